/*
 * Holds one sample for a decoder as a growable ByteBuffer with its timestamp and flag bits.
 * ensureCapacity enlarges the buffer while keeping the bytes already written, and clear() resets
 * it for reuse.
 */
package app.tv;

import java.nio.ByteBuffer;

/** A decoder input buffer (media3's DecoderInputBuffer): sample data, its time and flags (4 = end of stream). */
public class BufferBase {
    public ByteBuffer data;
    public long timeUs;
    public int flags;
    public final int bufferReplacementMode;
    public final int paddingSize;

    public BufferBase(int bufferReplacementMode, int paddingSize) {
        this.bufferReplacementMode = bufferReplacementMode;
        this.paddingSize = paddingSize;
    }

    public final boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }

    public void clear() {
        this.flags = 0;
        if (this.data != null) {
            this.data.clear();
        }
    }

    /** Makes room for at least length more bytes, copying what the buffer already holds. */
    public void ensureCapacity(int length) {
        // The padding is added on every request; with length 100 and padding 8, 108 bytes must fit
        // after the current position.
        int required = length + this.paddingSize;
        ByteBuffer current = this.data;
        if (current == null) {
            // Mode 2 allocates a direct buffer, and any other mode a heap buffer.
            this.data = this.bufferReplacementMode == 2 ? ByteBuffer.allocateDirect(required) : ByteBuffer.allocate(required);
            return;
        }
        int position = current.position();
        // With position 50 and 108 required, 158 is needed: a capacity of 200 keeps the buffer,
        // while 120 replaces it.
        int needed = position + required;
        if (current.capacity() >= needed) {
            this.data = current;
            return;
        }
        ByteBuffer grown = this.bufferReplacementMode == 2 ? ByteBuffer.allocateDirect(needed) : ByteBuffer.allocate(needed);
        grown.order(current.order());
        if (position > 0) {
            // The flip limits the copy to the bytes written so far, so the new buffer resumes at
            // the old position.
            current.flip();
            grown.put(current);
        }
        this.data = grown;
    }
}
