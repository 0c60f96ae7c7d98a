/*
 * Uses one ByteBuffer both to feed a MessageDigest with a key followed by a boxed number and to
 * read the buffer back byte by byte. Mode 2 hashes Long values and every other mode hashes Integer
 * values. Digest writes and reads move the same buffer position.
 */
package app.tv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class BufferHasher implements ResultSource, DataReader3, Resettable {
    public final int mode;
    public final ByteBuffer buffer;

    private final void updateLong(byte[] bArr, Object obj, MessageDigest messageDigest) {
        Long l = (Long) obj;
        messageDigest.update(bArr);
        // Locking the buffer keeps two digest updates from interleaving their writes. The whole
        // backing array is hashed, so its full length follows the key.
        synchronized (this.buffer) {
            ByteBuffer byteBuffer = this.buffer;
            byteBuffer.position(0);
            byteBuffer.putLong(l.longValue());
            messageDigest.update(byteBuffer.array());
        }
    }

    public BufferHasher(int i) {
        this.mode = i;
        // Mode 3 needs only 4 bytes for an int; every other mode gets 8, enough for a long.
        switch (i) {
            case 3:
                this.buffer = ByteBuffer.allocate(4);
                return;
            default:
                this.buffer = ByteBuffer.allocate(8);
                return;
        }
    }

    public BufferHasher(int i, ByteBuffer byteBuffer) {
        this.mode = i;
        switch (i) {
            case 1:
                this.buffer = byteBuffer;
                // Mode 1 forces big-endian so the high byte is written first; other modes keep the
                // buffer's existing order.
                byteBuffer.order(ByteOrder.BIG_ENDIAN);
                return;
            default:
                this.buffer = byteBuffer;
                return;
        }
    }

    @Override
    public void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest) {
        switch (this.mode) {
            case 2:
                updateLong(bArr, obj, messageDigest);
                return;
            default:
                Integer num = (Integer) obj;
                // A null Integer adds nothing, not even the key bytes. With a 4-byte big-endian
                // buffer, value 1 hashes the key, then 00 00 00 01.
                if (num != null) {
                    messageDigest.update(bArr);
                    synchronized (this.buffer) {
                        ByteBuffer byteBuffer = this.buffer;
                        byteBuffer.position(0);
                        byteBuffer.putInt(num.intValue());
                        messageDigest.update(byteBuffer.array());
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public short readShort() throws EndOfBufferException {
        if (this.buffer.remaining() >= 1) {
            // Returns the byte unsigned, so 0xFF reads as 255 rather than -1.
            return (short) (this.buffer.get() & 255);
        }
        throw new EndOfBufferException();
    }

    @Override
    public long skip(long j) {
        ByteBuffer byteBuffer = this.buffer;
        // Clamps to what is left: with 5 bytes remaining, a request for 10 advances and returns 5.
        int min = (int) Math.min(byteBuffer.remaining(), j);
        ByteBuffer byteBuffer2 = this.buffer;
        byteBuffer2.position(byteBuffer2.position() + min);
        return min;
    }

    @Override
    public int readInt() throws EndOfBufferException {
        // Java evaluates the left call first, so the first byte is the high one: 0x12 then 0x34
        // gives 0x1234.
        return (readShort() << 8) | readShort();
    }

    @Override
    public Object getResult() {
        ByteBuffer byteBuffer = this.buffer;
        // Returns the buffer itself, so the caller shares its position with this reader.
        byteBuffer.position(0);
        return byteBuffer;
    }

    @Override
    public int read(byte[] bArr, int i) {
        int min = Math.min(i, this.buffer.remaining());
        // Gives -1 once no bytes remain, and also when i is 0; otherwise it copies into bArr from
        // index 0.
        if (min == 0) {
            return -1;
        }
        this.buffer.get(bArr, 0, min);
        return min;
    }
}
