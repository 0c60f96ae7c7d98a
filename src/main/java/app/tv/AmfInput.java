package app.tv;

import androidx.media3.common.util.ParsableByteArray;

/**
 * media3's ParsableByteArray under a local name. Callers read and move data, position and limit as
 * fields, so those stay here; every read hands on to the real ParsableByteArray over the same bytes.
 */
public class AmfInput {
    public byte[] data;
    public int position;
    public int limit;
    private final ParsableByteArray array;

    public AmfInput() {
        this(new ParsableByteArray());
    }

    public AmfInput(int limit) {
        this(new ParsableByteArray(limit));
    }

    public AmfInput(ParsableByteArray array) {
        this.array = array;
        pull();
    }

    /** The real array, set to this holder's bytes, limit and position. */
    public final ParsableByteArray array() {
        if (array.getData() != data || array.limit() != limit) {
            array.reset(data, limit);
        }
        array.setPosition(position);
        return array;
    }

    private void pull() {
        data = array.getData();
        limit = array.limit();
        position = array.getPosition();
    }

    public final int bytesLeft() {
        return limit - position;
    }

    public final void setData(byte[] bytes, int limit) {
        this.data = bytes;
        this.limit = limit;
        this.position = 0;
    }

    public final void ensureCapacity(int capacity) {
        array().ensureCapacity(capacity);
        pull();
    }

    public final void setLimit(int limit) {
        array().setLimit(limit);
        pull();
    }

    public final void setPosition(int position) {
        array().setPosition(position);
        pull();
    }

    public final void seek(int position) {
        setPosition(position);
    }

    public final void skipBytes(int count) {
        array().skipBytes(count);
        pull();
    }

    public final void skip(int count) {
        skipBytes(count);
    }

    public final void readBytes(byte[] buffer, int offset, int length) {
        array().readBytes(buffer, offset, length);
        pull();
    }

    public final int readUnsignedByte() {
        int value = array().readUnsignedByte();
        pull();
        return value;
    }

    public final int readUnsignedShort() {
        int value = array().readUnsignedShort();
        pull();
        return value;
    }

    public final int readUnsignedInt24() {
        int value = array().readUnsignedInt24();
        pull();
        return value;
    }

    public final long readUnsignedInt() {
        long value = array().readUnsignedInt();
        pull();
        return value;
    }

    public final long readUInt32() {
        return readUnsignedInt();
    }

    public final int readInt() {
        int value = array().readInt();
        pull();
        return value;
    }

    /** A signed 32-bit read (media3 reads the stsc version/flags word this way); it moves on 4 bytes. */
    public final int peekInt32() {
        return readInt();
    }

    /** A 32-bit read for a frame header check; it moves on 4 bytes like readInt. */
    public final int peekInt() {
        return readInt();
    }

    /** An unsigned 32-bit count that must fit an int. */
    public final int readInt32() {
        int value = array().readUnsignedIntToInt();
        pull();
        return value;
    }

    public final long readLong() {
        long value = array().readLong();
        pull();
        return value;
    }

    public final long readUInt64() {
        long value = array().readUnsignedLongToLong();
        pull();
        return value;
    }

    public final int readSynchSafeInt() {
        int value = array().readSynchSafeInt();
        pull();
        return value;
    }

    public final int readSynchsafeInt() {
        return readSynchSafeInt();
    }
}
