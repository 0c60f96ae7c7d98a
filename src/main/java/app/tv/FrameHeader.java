package app.tv;

import java.nio.ByteBuffer;

/** A frame's type and its bytes, as a frame-header check reads them. */
public final class FrameHeader {
    public int type;
    public ByteBuffer buffer;

    public FrameHeader(int type, ByteBuffer buffer) {
        this.type = type;
        this.buffer = buffer;
    }
}
