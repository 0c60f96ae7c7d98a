/*
 * Abstract base that only passes its file on to the parent constructor.
 */
package app.tv;

import java.io.File;

public abstract class FileBackedEntry extends FileEntryBase {
    public FileBackedEntry(File file) {
        super(file);
    }
}
