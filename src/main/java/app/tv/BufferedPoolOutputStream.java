/*
 * Buffers bytes for a file stream in a 65536-byte array borrowed from a BufferPool, and passes
 * them to the file only when the array fills, on flush, or on close. All write paths share the
 * array and the count of bytes pending in it. Close flushes, closes the file stream even if
 * flushing throws, and then hands the array back to the pool.
 */
package app.tv;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BufferedPoolOutputStream extends OutputStream {
    public final BufferPool bytePool;
    public byte[] buffer;
    /**
     * Number of pending bytes at the front of buffer. After every write it stays below
     * buffer.length, because a full buffer is written out at once.
     */
    public int count;
    public final FileOutputStream out;

    public BufferedPoolOutputStream(FileOutputStream fileOutputStream, BufferPool bufferPool) {
        this.out = fileOutputStream;
        this.bytePool = bufferPool;
        this.buffer = (byte[]) bufferPool.get(byte[].class, 65536);
    }

    @Override
    public final void close() throws IOException {
        OutputStream outputStream = this.out;
        try {
            flush();
        } finally {
            outputStream.close();
        }
        byte[] buffer = this.buffer;
        if (buffer != null) {
            // The array goes back to the pool only once. Nulling buffer makes a second close skip
            // the return; flush then has count 0 and does not touch the array.
            this.bytePool.put(buffer);
            this.buffer = null;
        }
    }

    @Override
    public final void flush() throws IOException {
        int i = this.count;
        FileOutputStream fileOutputStream = this.out;
        if (i > 0) {
            fileOutputStream.write(this.buffer, 0, i);
            this.count = 0;
        }
        // The file stream is flushed even when nothing was pending.
        fileOutputStream.flush();
    }

    @Override
    public final void write(int i) throws IOException {
        byte[] bArr = this.buffer;
        int i2 = this.count;
        int i3 = i2 + 1;
        this.count = i3;
        bArr[i2] = (byte) i;
        if (i3 == bArr.length && i3 > 0) {
            this.out.write(bArr, 0, i3);
            this.count = 0;
        }
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        int i3 = 0;
        do {
            int i4 = i2 - i3;
            int i5 = i + i3;
            int i6 = this.count;
            FileOutputStream fileOutputStream = this.out;
            // Large writes into an empty buffer go straight to the stream
            if (i6 == 0 && i4 >= this.buffer.length) {
                fileOutputStream.write(bArr, i5, i4);
                return;
            }
            // Copies as much as fits. For example, with count 60000 and 10000 bytes to go, 5536
            // bytes are copied and the full buffer is written out. The loop then continues with
            // the remaining 4464 bytes, which land in an empty buffer because they are smaller
            // than it.
            int min = Math.min(i4, this.buffer.length - i6);
            System.arraycopy(bArr, i5, this.buffer, this.count, min);
            int i7 = this.count + min;
            this.count = i7;
            i3 += min;
            byte[] bArr4 = this.buffer;
            if (i7 == bArr4.length && i7 > 0) {
                fileOutputStream.write(bArr4, 0, i7);
                this.count = 0;
            }
        } while (i3 < i2);
    }

    @Override
    public final void write(byte[] bArr) throws IOException {
        write(bArr, 0, bArr.length);
    }
}
