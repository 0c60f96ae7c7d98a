/*
 * Holds the fixed parameters of one media load: the data spec, track type, format, selection
 * reason, extra track data and a start and end time in microseconds.
 */
package app.tv;

import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.StatsDataSource;
import androidx.media3.exoplayer.source.LoadEventInfo;

public abstract class MediaChunk implements ResourceLoader {

    /**
     * Wraps the upstream source in a StatsDataSource, which counts bytes read and records the last
     * URI and response headers for reporting after the load.
     */
    public final StatsDataSource dataSource;
    /**
     * Holds the DataSpec that describes what to load, despite the field's name.
     */
    public final DataSpec format;
    public final int trackType;
    public final Object trackData;
    public final long startTimeUs;
    public final long endTimeUs;
    /**
     * Taken from LoadEventInfo.getNewId at construction, so each chunk carries its own id for load
     * event reporting.
     */
    public final long loadId;

    public final int trackSelectionReason;

    public final Format trackSelection;

    public MediaChunk(DataSource upstream, DataSpec spec, int trackType, Format trackFormat, int trackSelectionReason, Object trackData, long startTimeUs, long endTimeUs) {
        this.dataSource = new StatsDataSource(upstream);
        this.format = spec;
        this.trackType = trackType;
        this.trackSelection = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackData = trackData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.loadId = LoadEventInfo.getNewId();
    }
}
