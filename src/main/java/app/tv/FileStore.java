package app.tv;

import java.io.IOException;
import java.io.UncheckedIOException;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

/** okio's FileSystem under a local name: l opens a file as a buffered source. */
public final class FileStore {
    public final FileSystem fileSystem;

    public FileStore(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public BufferedData l(Path file) {
        try {
            return new BufferedData(Okio.buffer(this.fileSystem.source(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
