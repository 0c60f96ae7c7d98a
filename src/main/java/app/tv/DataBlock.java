package app.tv;

// A block of memory handed out by SegmentPool: the array and the offset of the block in it.
public final class DataBlock {
    public final byte[] data;
    public final int offset;

    public DataBlock(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}
