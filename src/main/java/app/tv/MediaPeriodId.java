package app.tv;

import androidx.media3.exoplayer.source.MediaSource;

/** media3's MediaSource.MediaPeriodId under the app's name: holds the real id, equality hands on to it. */
public final class MediaPeriodId {
    public final MediaSource.MediaPeriodId id;

    public MediaPeriodId(MediaSource.MediaPeriodId id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MediaPeriodId && java.util.Objects.equals(this.id, ((MediaPeriodId) obj).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(this.id);
    }
}
