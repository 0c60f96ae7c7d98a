package app.tv;

import java.io.File;

// HistoryClearListener's name for FileUtils (whole-file UTF-8 text read and write).
public final class FileUtil {
    public static String readText(File file) {
        return FileUtils.readText(file);
    }

    public static void writeText(File file, String text) {
        FileUtils.writeText(file, text);
    }
}
