package app.tv

import java.io.File

/** Small file helpers: whole-file UTF-8 text read and write, directory clearing. */
object FileUtils {

    /** The whole file as UTF-8 text. */
    @JvmStatic
    fun readFile(file: File): String = file.readText(kotlin.text.Charsets.UTF_8)

    @JvmStatic
    fun readText(file: File): String = file.readText(kotlin.text.Charsets.UTF_8)

    /** Replaces the file's content with the text (UTF-8); parent folders are created first. */
    @JvmStatic
    fun writeFile(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text, kotlin.text.Charsets.UTF_8)
    }

    @JvmStatic
    fun writeText(file: File, text: String) = writeFile(file, text)

    /** Deletes everything inside the directory and keeps the directory itself. */
    @JvmStatic
    fun clearDirectory(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** The folder of the image disk cache inside the app cache folder. */
    @JvmStatic
    fun resolveImageCacheDir(cacheDir: File): File = File(cacheDir, "image_cache")

    /** Deletes the file or directory with all its content; true when everything went. */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
}
