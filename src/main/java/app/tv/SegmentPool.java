/*
 * Recycles fixed 65536-byte DataBlocks. obtain hands out a pooled block or a new one, recycle and
 * recycleChain push blocks back onto the freeList stack, and trimToTarget drops pooled blocks
 * beyond a size target. bufferCount counts the blocks currently handed out.
 */
package app.tv;

import java.util.Arrays;

public final class SegmentPool {
    public final boolean canGrow;
    public final int segmentSize;
    public int bufferCount;
    public int maxBufferCount;
    public DataBlock[] freeList;
    public int freeCount;

    public SegmentPool() {
        this.canGrow = true;
        this.segmentSize = 65536;
        this.freeCount = 0;
        this.freeList = new DataBlock[100];
    }

    public final synchronized DataBlock obtain() {
        DataBlock dataBlock;
        this.bufferCount++;
        if (this.freeCount > 0) {
            DataBlock[] dataBlockArr = this.freeList;
            int i = this.freeCount - 1;
            this.freeCount = i;
            dataBlock = dataBlockArr[i];
            dataBlock.getClass();
            this.freeList[this.freeCount] = null;
        } else {
            dataBlock = new DataBlock(new byte[this.segmentSize], 0);
            int i2 = this.bufferCount;
            DataBlock[] dataBlockArr2 = this.freeList;
            // The stack grows whenever outstanding blocks exceed its length, so returning all of
            // them later cannot overflow it; the 101st live block doubles 100 slots to 200.
            if (i2 > dataBlockArr2.length) {
                this.freeList = (DataBlock[]) Arrays.copyOf(dataBlockArr2, dataBlockArr2.length * 2);
            }
        }
        return dataBlock;
    }

    public final synchronized void recycle(DataBlock dataBlock) {
        DataBlock[] dataBlockArr = this.freeList;
        int i = this.freeCount;
        this.freeCount = i + 1;
        dataBlockArr[i] = dataBlock;
        this.bufferCount--;
        notifyAll();
    }

    public final synchronized void recycleChain(ChainNode node) {
        while (node != null) {
            DataBlock[] dataBlockArr = this.freeList;
            int i = this.freeCount;
            this.freeCount = i + 1;
            DataBlock dataBlock = (DataBlock) node.value;
            dataBlock.getClass();
            dataBlockArr[i] = dataBlock;
            this.bufferCount--;
            node = (ChainNode) node.next;
            // The walk stops at the end of the chain or at the first node whose value is null.
            if (node != null && (DataBlock) node.value != null) {
                continue;
            }
            node = null;
        }
        notifyAll();
    }

    /**
     * Trims only when the target shrinks; raising it just stores the value.
     */
    public final synchronized void setTargetSize(int i) {
        boolean z = i < this.maxBufferCount;
        this.maxBufferCount = i;
        if (z) {
            trimToTarget();
        }
    }

    public final synchronized void trimToTarget() {
        // Keeps at most ceilDivide(maxBufferCount, segmentSize) minus the outstanding blocks. If
        // that gives 16 and 10 blocks are out, 6 stay pooled, so with 9 free, slots 6 to 8 are
        // nulled and freeCount becomes 6.
        int max = Math.max(0, AppConstants.ceilDivide(this.maxBufferCount, this.segmentSize) - this.bufferCount);
        int i = this.freeCount;
        if (max < i) {
            Arrays.fill(this.freeList, max, i, (Object) null);
            this.freeCount = max;
        }
    }
}
