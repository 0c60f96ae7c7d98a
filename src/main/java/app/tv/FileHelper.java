/*
 * Static helpers that read and write whole files as UTF-8 text through Kotlin's file extension
 * functions.
 */
package app.tv;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/** Kotlin's File.readText / writeText (UTF-8) under a local name. */
public final class FileHelper {
    private FileHelper() {
    }

    public static String readText(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    public static void writeText(File file, String text) {
        // Any existing content is replaced.
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }
}
