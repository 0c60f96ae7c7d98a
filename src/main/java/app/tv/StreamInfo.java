/*
 * Mutable description of one stream. The url and header map are fixed at construction, while the
 * optional URIs, labels, flags, long time fields and lists of tracks, chapters and markers are
 * filled in afterwards.
 */
package app.tv;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

public final class StreamInfo {
    public Uri uri;
    public Uri fallbackUri;
    public boolean enabled;
    /**
     * forced is a boxed Boolean left null until set, so "not decided" differs from false, unlike
     * enabled.
     */
    public Boolean forced;
    public String title;
    public String subtitle;
    public String label;
    public final String url;
    public final HashMap headers;
    public long startTime;
    public long endTime;
    public long duration;
    public long position;
    public ArrayList tracks;
    public long bufferedUntil;
    public long lastUpdate;
    public ArrayList chapters;
    public ArrayList markers;
    public long seekOffset;
    public long seekTarget;

    public StreamInfo(String url) {
        this.url = url;
        this.headers = new HashMap();
        // Every long field starts at Long.MIN_VALUE + 1 instead of 0, so a field that was never
        // assigned can be told apart from a genuine zero.
        this.startTime = -9223372036854775807L;
        this.endTime = -9223372036854775807L;
        this.duration = -9223372036854775807L;
        this.position = -9223372036854775807L;
        this.tracks = new ArrayList();
        this.bufferedUntil = -9223372036854775807L;
        this.lastUpdate = -9223372036854775807L;
        this.chapters = new ArrayList();
        this.markers = new ArrayList();
        this.seekOffset = -9223372036854775807L;
        this.seekTarget = -9223372036854775807L;
    }
}
