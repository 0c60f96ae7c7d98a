package app.tv;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.Buffer;

// An in-memory okio Buffer as BufferedData; write copies the remaining bytes of a ByteBuffer.
public final class DataBuffer extends BufferedData {
    public DataBuffer() {
        super(new Buffer());
    }

    public void write(ByteBuffer byteBuffer) {
        try {
            ((Buffer) source).write(byteBuffer);
        } catch (IOException e) {
            // An in-memory buffer does not fail on write.
            throw new IllegalStateException(e);
        }
    }
}
