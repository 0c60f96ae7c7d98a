/*
 * Contract for reading an image's type and orientation from either a ByteBuffer or an InputStream,
 * with the orientation reads also taking a BufferPool.
 */
package app.tv;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParserCompat {
    int getOrientation(ByteBuffer byteBuffer, BufferPool bufferPool) throws IOException;

    int getOrientationFromStream(InputStream inputStream, BufferPool bufferPool) throws IOException;

    ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer) throws IOException;

    ImageHeaderParser.ImageType getTypeFromStream(InputStream inputStream) throws IOException;
}
