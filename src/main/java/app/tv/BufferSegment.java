/*
 * Fixed 8192-byte byte chunk that links into a circular, doubly linked ring through next and prev,
 * with pos and limit marking the readable bytes. pop and push unlink this node or insert a node
 * after it, and both expect every neighbour to be linked. share returns a non-owning view over the
 * same array and marks this node as shared. writeTo copies bytes into an owning sink and slides
 * the sink's data to the front of its buffer when the tail lacks room.
 */
package app.tv;

public final class BufferSegment {
    public final byte[] bytes;
    public boolean shared;
    public final boolean owner;
    public int pos;
    public int limit;

    public BufferSegment next;

    public BufferSegment prev;

    public BufferSegment() {
        this.bytes = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public BufferSegment(byte[] bArr, int i, int i2, boolean z, boolean z2) {
        NullChecks.checkParameter("data", bArr);
        this.bytes = bArr;
        this.pos = i;
        this.limit = i2;
        this.shared = z;
        this.owner = z2;
    }

    /**
     * Unlinks this node from its ring and returns its successor, or null when next points back to
     * itself because this was the only node. Both links are cleared afterward, so the node can be
     * pushed elsewhere.
     */
    public final BufferSegment pop() {
        BufferSegment bufferSegment;
        BufferSegment bufferSegment2 = this.next;
        if (bufferSegment2 == this) {
            bufferSegment = null;
        } else {
            bufferSegment = bufferSegment2;
        }
        BufferSegment bufferSegment3 = this.prev;
        NullChecks.checkNotNull(bufferSegment3);
        bufferSegment3.next = this.next;
        BufferSegment bufferSegment4 = this.next;
        NullChecks.checkNotNull(bufferSegment4);
        bufferSegment4.prev = this.prev;
        this.next = null;
        this.prev = null;
        return bufferSegment;
    }

    /**
     * Inserts segment directly after this node. This node's next must already be set, even if only
     * to itself in a one-node ring.
     */
    public final void push(BufferSegment segment) {
        NullChecks.checkParameter("segment", segment);
        segment.prev = this;
        segment.next = this.next;
        BufferSegment bufferSegment = this.next;
        NullChecks.checkNotNull(bufferSegment);
        bufferSegment.prev = segment;
        this.next = segment;
    }

    /**
     * The view gets owner false, so writeTo into it throws. Setting shared on this node stops a
     * later writeTo from compacting bytes the view still reads.
     */
    public final BufferSegment share() {
        this.shared = true;
        byte[] bArr = this.bytes;
        int i = this.pos;
        return new BufferSegment(bArr, i, this.limit, true, false);
    }

    /**
     * Moves i bytes from this.pos into the sink at sink.limit and advances both cursors. Example:
     * sink pos 8000, limit 8100, i 200 gives 8300 > 8192, and 8300 − 8000 = 300 fits, so the sink
     * is compacted to pos 0, limit 100, then filled to limit 300.
     */
    public final void writeTo(BufferSegment bufferSegment, int i) {
        NullChecks.checkParameter("sink", bufferSegment);
        byte[] bArr = bufferSegment.bytes;
        if (bufferSegment.owner) {
            int i2 = bufferSegment.limit;
            if (i2 + i > 8192) {
                // A shared sink cannot have its bytes moved, so a write that needs compaction is
                // rejected.
                if (bufferSegment.shared) {
                    throw new IllegalArgumentException();
                }
                int i3 = bufferSegment.pos;
                // Even after compaction the unread bytes plus the new ones must fit in 8192.
                if ((i2 + i) - i3 > 8192) {
                    throw new IllegalArgumentException();
                }
                // Compact the sink's data to the start of its buffer
                ByteArrays.copyInto(0, i3, i2, bArr, bArr);
                bufferSegment.limit -= bufferSegment.pos;
                bufferSegment.pos = 0;
            }
            byte[] bArr2 = this.bytes;
            int i4 = bufferSegment.limit;
            int i5 = this.pos;
            ByteArrays.copyInto(i4, i5, i5 + i, bArr2, bArr);
            bufferSegment.limit += i;
            this.pos += i;
            return;
        }
        throw new IllegalStateException("only owner can write");
    }
}
