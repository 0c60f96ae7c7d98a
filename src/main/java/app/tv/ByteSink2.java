/*
 * Declares a byte sink that is also a NIO WritableByteChannel and exposes its okio Buffer. The
 * write, emit and flushSegments methods return ByteSink2, so calls can be chained, while writeAll
 * returns a long count.
 */
package app.tv;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;
import okio.Source;

public interface ByteSink2 extends ByteSink, WritableByteChannel {

    okio.Buffer buffer();

    ByteSink2 emit();

    ByteSink2 flushSegments();

    long writeAll(Source source);

    ByteSink2 write(byte[] source);

    ByteSink2 write(byte[] source, int offset, int byteCount);

    ByteSink2 writeText(String text);

    @Override
    void flush();

    ByteSink2 writeByteString(ByteString byteString);

    ByteSink2 writeByte(int b);

    ByteSink2 writeShort(int s);

    ByteSink2 writeInt(int i);

    ByteSink2 writeDecimalLong(long v);

    ByteSink2 writeHexLong(long v);
}
