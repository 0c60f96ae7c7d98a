package app.tv;

import java.io.File;

// One level of a file tree walk: the file it stands for and the next file it yields.
public abstract class FileEntryBase {
    public final File file;

    public FileEntryBase(File file) {
        this.file = file;
    }

    public abstract File next();
}
