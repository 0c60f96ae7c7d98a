/*
 * Returns a directory's direct children one by one from next(), then the directory itself once,
 * then null on every later call.
 */
package app.tv;

import java.io.File;

public final class FileIterator extends FileBackedEntry {
    public File[] entries;
    public int index;
    public boolean listingFailed;
    public boolean returnedSelf;

    @Override
    public File next() {
        // Lists lazily on the first call. A null listing, such as for a non-directory or an I/O
        // error, is remembered so listFiles is not retried, and the file itself comes back first.
        if (!this.listingFailed && this.entries == null) {
            File[] listFiles = this.file.listFiles();
            this.entries = listFiles;
            if (listFiles == null) {
                this.listingFailed = true;
            }
        }
        File[] fileArr = this.entries;
        if (fileArr != null && this.index < fileArr.length) {
            Checks.checkNotNull(fileArr);
            File[] fileArr2 = this.entries;
            int i = this.index;
            this.index = i + 1;
            return fileArr2[i];
        } else if (this.returnedSelf) {
            return null;
        } else {
            this.returnedSelf = true;
            return this.file;
        }
    }

    public FileIterator(File file) {
        super(file);
    }
}
