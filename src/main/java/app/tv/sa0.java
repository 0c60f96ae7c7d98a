package app.tv;

import java.io.File;

/** kotlin.io's file text helpers under a short name (readText / writeText, UTF-8). */
public final class sa0 {
    private sa0() {
    }

    public static String p0(File file) {
        return kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
    }

    public static void r0(File file, String text) {
        kotlin.io.FilesKt.writeText(file, text, kotlin.text.Charsets.UTF_8);
    }
}
