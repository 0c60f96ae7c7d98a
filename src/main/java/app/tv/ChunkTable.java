/*
 * Steps in lockstep through two table readers: sizeReader supplies one 32- or 64-bit offset per
 * entry, and chunkReader supplies runs, each a 1-based start position, a value and a skipped
 * 4-byte field. The constructor reads both counts at byte 12 and requires the first run to start
 * at 1. Each advance() moves to the next entry, loads its offset and, when a run begins there,
 * loads chunkIndex and the next run's start. Fields are only valid after advance() has returned
 * true.
 */
package app.tv;

public final class ChunkTable {
    public int chunkIndex;
    public long sampleOffset;
    public int nextChunkStart;
    public final AmfInput chunkReader;
    public final AmfInput sizeReader;
    public final boolean is64Bit;
    public final int sampleCount;
    public int chunksRemaining;
    public int sampleIndex;

    public ChunkTable(AmfInput chunkReader, AmfInput sizeReader, boolean is64Bit) throws androidx.media3.common.ParserException {
        this.chunkReader = chunkReader;
        this.sizeReader = sizeReader;
        this.is64Bit = is64Bit;

        sizeReader.seek(12);
        this.sampleCount = sizeReader.readInt32();

        chunkReader.seek(12);
        this.chunksRemaining = chunkReader.readInt32();
        String msg = "first_chunk must be 1";
        // readInt32 consumes first_chunk, so the first advance starts at the next field.
        MathUtils.require(msg, chunkReader.readInt32() == 1);

        // Starting at -1 makes the first advance land on entry 0, which equals the initial
        // nextChunkStart of 0, so the first run is loaded.
        this.sampleIndex = -1;
    }

    public final boolean advance() {
        int i = this.sampleIndex + 1;
        this.sampleIndex = i;
        // Stops after sampleCount entries; with a count of 0 the first call already returns false.
        if (i == this.sampleCount) {
            return false;
        }

        this.sampleOffset = this.is64Bit
                ? this.sizeReader.readUInt64()
                : this.sizeReader.readUInt32();

        if (this.sampleIndex == this.nextChunkStart) {
            this.chunkIndex = this.chunkReader.readInt32();
            this.chunkReader.skip(4);
            this.chunksRemaining--;
            // The next start is turned 0-based, e.g. a stored 4 begins at entry 3; with no runs
            // left it becomes -1, which no entry index matches.
            this.nextChunkStart = this.chunksRemaining > 0
                    ? this.chunkReader.readInt32() - 1
                    : -1;
        }
        return true;
    }
}
