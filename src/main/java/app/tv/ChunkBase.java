/*
 * Base media chunk that records its chunk index and passes a fixed type value of 1 to MediaChunk,
 * together with the source, spec and timing.
 */
package app.tv;

import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

public abstract class ChunkBase extends MediaChunk {

    public final long chunkIndex;

    public ChunkBase(DataSource dataSource, DataSpec dataSpec, Format channel, int reason, Object data, long startTime, long endTime, long chunkIndex) {
        super(dataSource, dataSpec, 1, channel, reason, data, startTime, endTime);
        // Throws NullPointerException for a null format.
        channel.getClass();
        this.chunkIndex = chunkIndex;
    }
}
