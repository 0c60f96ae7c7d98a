package app.tv;

import androidx.media3.exoplayer.source.MediaSource;

/** media3's MediaSource.MediaPeriodId under a short name: a periodUid, b adGroupIndex, c adIndexInAdGroup, d windowSequenceNumber, e nextAdGroupIndex, b() isAd. */
public final class uy0 {
    public final MediaSource.MediaPeriodId id;
    public final Object a;
    public final int b;
    public final int c;
    public final long d;
    public final int e;

    public uy0(MediaSource.MediaPeriodId id) {
        this.id = id;
        this.a = id.periodUid;
        this.b = id.adGroupIndex;
        this.c = id.adIndexInAdGroup;
        this.d = id.windowSequenceNumber;
        this.e = id.nextAdGroupIndex;
    }

    /** The short-named view of the app's MediaPeriodId holder; null stays null. */
    public static uy0 of(MediaPeriodId holder) {
        return holder == null || holder.id == null ? null : new uy0(holder.id);
    }

    public boolean b() {
        return this.id.isAd();
    }
}
