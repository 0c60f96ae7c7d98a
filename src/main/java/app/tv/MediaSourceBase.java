package app.tv;

import java.util.List;

/** An HLS playlist's common part (media3's HlsPlaylist; the hls module is not in the build): base URI, tags, independent segments, and a copy filtered by stream keys. */
public abstract class MediaSourceBase {
    public final String id;
    public final List tracks;
    public final boolean enabled;

    public MediaSourceBase(String id, List tracks, boolean enabled) {
        this.id = id;
        this.tracks = tracks != null ? java.util.Collections.unmodifiableList(tracks) : java.util.Collections.emptyList();
        this.enabled = enabled;
    }

    /** A copy keeping only the entries the stream keys (media3 StreamKey) select. */
    public abstract Object filter(List streamKeys);
}
