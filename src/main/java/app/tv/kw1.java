package app.tv;

import androidx.media3.common.TrackGroup;

/** media3's TrackGroup under a short name: group is the real one, a its track count. */
public final class kw1 {
    public final TrackGroup group;
    public final int a;

    public kw1(TrackGroup group) {
        this.group = group;
        this.a = group.length;
    }
}
