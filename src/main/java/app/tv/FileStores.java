package app.tv;

import okio.FileSystem;

/** The file systems in use: a is okio's system file system. */
public final class FileStores {
    public static final FileStore a = new FileStore(FileSystem.SYSTEM);

    private FileStores() {
    }
}
