/*
 * Static helpers that move bytes between files, streams and ByteBuffers. mapFile maps a whole file
 * read-only, readToDirectBuffer drains a stream into a direct buffer, and writeBuffer writes a
 * buffer to a file. readToDirectBuffer reuses one read array across calls through bufferCache.
 * rewind resets the position so results and writes start at byte 0.
 */
package app.tv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public abstract class MappedFiles {
    // Read buffer reused between calls of readToDirectBuffer
    public static final AtomicReference bufferCache = new AtomicReference();

    public static MappedByteBuffer mapFile(File file) throws IOException {
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            long length = file.length();
            // A MappedByteBuffer is int-indexed, so lengths above Integer.MAX_VALUE cannot be
            // mapped. Zero length is rejected too, and File.length also reports zero for a missing
            // file.
            if (length > 2147483647L) {
                throw new IOException("File too large to map into memory");
            }
            if (length == 0) {
                throw new IOException("File unsuitable for memory mapping");
            }
            randomAccessFile = new RandomAccessFile(file, "r");
            fileChannel = randomAccessFile.getChannel();
            // load() asks the OS to page the contents in now. The mapping stays valid after the
            // channel and file are closed below, so the returned buffer outlives them.
            MappedByteBuffer load = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, length).load();
            try {
                fileChannel.close();
            } catch (IOException unused) {
            }
            try {
                randomAccessFile.close();
            } catch (IOException unused2) {
            }
            return load;
        } catch (Throwable th) {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException unused3) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException unused4) {
                }
            }
            throw th;
        }
    }

    public static ByteBuffer readToDirectBuffer(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(16384);

        // getAndSet(null) takes the cached array exclusively, so two concurrent callers never fill
        // the same array. A caller that finds the cache empty allocates a fresh 16 KiB array.
        byte[] fetchBuffer = (byte[]) MappedFiles.bufferCache.getAndSet(null);

        if (fetchBuffer == null) {
            fetchBuffer = new byte[0x4000];
        }

        while (true) {
            int readCount = input.read(fetchBuffer);

            if (readCount < 0) {
                break;
            }

            out.write(fetchBuffer, 0, readCount);
        }

        // Returning the array lets the next call skip the allocation. If read throws, this line is
        // not reached and a later call allocates afresh.
        MappedFiles.bufferCache.set(fetchBuffer);

        byte[] bytes = out.toByteArray();
        // The bytes are copied into off-heap memory. put leaves the position at the end, which is
        // why the buffer is rewound before it is returned.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);

        buffer.put(bytes);
        return rewind(buffer);
    }

    public static ByteBuffer rewind(ByteBuffer buffer) {
        // Calling position through Buffer binds to the method that every runtime has, rather than
        // the covariant ByteBuffer override.
        return (ByteBuffer) ((Buffer) buffer).position(0);
    }

    public static void writeBuffer(ByteBuffer buffer, File destination) throws IOException {
        // Rewinding first makes the write cover bytes 0 to the limit, whatever position the caller
        // left.
        rewind(buffer);

        RandomAccessFile accessFile = null;
        FileChannel channel = null;

        try {
            accessFile = new RandomAccessFile(destination, "rw");
            channel = accessFile.getChannel();

            channel.write(buffer);
            // force(false) flushes the file content to storage without forcing metadata updates.
            channel.force(false);

            channel.close();
            accessFile.close();
        } catch (Throwable e) {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) { }
            }
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException ignored) { }
            }
            throw e;
        }
        try {
            channel.close();
        } catch (IOException ignored) { }
        try {
            accessFile.close();
        } catch (IOException ignored) { }
    }
}
