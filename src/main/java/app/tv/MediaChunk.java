package app.tv;

/**
 * Base for one loadable media chunk covering startTimeUs to endTimeUs for one track type.
 */
public abstract class MediaChunk implements ResourceLoader {

    public final CountingSource dataSource;
    public final ChunkSpec format;
    public final int trackType;
    public final Object trackData;
    public final long startTimeUs;
    public final long endTimeUs;
    public final long loadId;

    public final int trackSelectionReason;

    public final TrackFormat trackSelection;

    public MediaChunk(UpstreamSource upstream, ChunkSpec spec, int trackType, TrackFormat trackFormat, int trackSelectionReason, Object trackData, long startTimeUs, long endTimeUs) {
        // Reads go through a CountingSource wrapped around the upstream.
        this.dataSource = new CountingSource(upstream);
        this.format = spec;
        this.trackType = trackType;
        this.trackSelection = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackData = trackData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        // Each chunk takes the next value of a shared atomic counter, so ids rise in construction
        // order.
        this.loadId = LoadIdCounter.b.getAndIncrement();
    }
}
