/*
 * A mutable description of one playback timeline window: its media item, uid, start time,
 * positions, durations, seekable, dynamic and placeholder flags, and its first and last period
 * indices. set overwrites every field in one call and resets windowTag, manifest, the period
 * indices and isPlaceholder. equals and hashCode cover every field except manifest, so two windows
 * differing only in manifest compare equal.
 */
package app.tv;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MediaTimelineWindow {

    /**
     * A shared sentinel object, equal only to itself. It is the default windowTag and is restored
     * by each set call.
     */
    public static final Object PLACEHOLDER_UID = new Object();

    /**
     * Used wherever no media item is given. Because of it, mediaItem is not null after
     * construction or set.
     */
    public static final MediaItemHolder PLACEHOLDER_MEDIA_ITEM;

    public Object uid;

    public MediaItemHolder mediaItem = PLACEHOLDER_MEDIA_ITEM;

    public Object manifest;

    public PlaybackSegment liveConfiguration;

    public long windowStartTimeMs;

    public long defaultPositionUs;

    public long durationUs;

    public long windowDurationUs;

    public long positionInFirstPeriodUs;

    public long ptsOffsetUs;

    public boolean isSeekable;

    public boolean isDynamic;

    public boolean isPlaceholder;

    public int firstPeriodIndex;

    public int lastPeriodIndex;

    public Object windowTag = PLACEHOLDER_UID;

    static {
        EmptyValues emptyValues = EmptyValues.EMPTY;
        List list = Collections.EMPTY_LIST;
        EmptyValues emptyValues2 = EmptyValues.EMPTY;
        WindowBuilder windowBuilder = new WindowBuilder();
        Uri uri = Uri.EMPTY;
        // Built once with a fixed media id and an empty Uri, so every placeholder window shares
        // this one item.
        PLACEHOLDER_MEDIA_ITEM = new MediaItemHolder(new androidx.media3.common.MediaItem.Builder().setMediaId("androidx.media3.common.Timeline").setUri(uri).build());
        StringUtils2.initKeys(1, 2, 3, 4, 5);
        StringUtils2.initKeys(6, 7, 8, 9, 10);
        AppConstants.keyOf(11);
        AppConstants.keyOf(12);
        AppConstants.keyOf(13);
    }

    /**
     * A window counts as live exactly when it carries a liveConfiguration.
     */
    public final boolean isLive() {
        return this.liveConfiguration != null;
    }

    /**
     * Reinitialises this object for reuse rather than creating a new window. Values the caller
     * does not pass are reset: windowTag, manifest, both period indices and isPlaceholder.
     */
    public final void set(MediaItemHolder mediaItemHolder, Object uid, long windowStartTimeMs, long positionInFirstPeriodUs, long defaultPositionUs, boolean isSeekable, boolean isDynamic, PlaybackSegment liveConfiguration, long durationUs, long windowDurationUs, long ptsOffsetUs) {
        this.windowTag = PLACEHOLDER_UID;
        this.mediaItem = mediaItemHolder != null ? mediaItemHolder : PLACEHOLDER_MEDIA_ITEM;
        if (mediaItemHolder != null) {
            androidx.media3.common.MediaItem.LocalConfiguration mediaItemBuilder = mediaItemHolder.mediaItem.localConfiguration;
        }
        this.manifest = null;
        this.uid = uid;
        this.windowStartTimeMs = windowStartTimeMs;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        this.defaultPositionUs = defaultPositionUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        this.durationUs = durationUs;
        this.windowDurationUs = windowDurationUs;
        // Both indices become 0, so after set the window spans only period 0 until a caller
        // changes them.
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = 0;
        this.ptsOffsetUs = ptsOffsetUs;
        this.isPlaceholder = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, not only an instanceof match.
        if (obj == null || !MediaTimelineWindow.class.equals(obj.getClass())) {
            return false;
        }
        MediaTimelineWindow mediaTimelineWindow = (MediaTimelineWindow) obj;
        if (!Objects.equals(this.windowTag, mediaTimelineWindow.windowTag) || !Objects.equals(this.mediaItem, mediaTimelineWindow.mediaItem)) {
            return false;
        }
        Object ownUid = this.uid;
        if (!(ownUid == null ? mediaTimelineWindow.uid == null : ownUid.equals(mediaTimelineWindow.uid))) {
            return false;
        }
        PlaybackSegment playbackSegment = this.liveConfiguration;
        return Objects.equals(playbackSegment, mediaTimelineWindow.liveConfiguration) && this.windowStartTimeMs == mediaTimelineWindow.windowStartTimeMs && this.positionInFirstPeriodUs == mediaTimelineWindow.positionInFirstPeriodUs && this.defaultPositionUs == mediaTimelineWindow.defaultPositionUs && this.isSeekable == mediaTimelineWindow.isSeekable && this.isDynamic == mediaTimelineWindow.isDynamic && this.isPlaceholder == mediaTimelineWindow.isPlaceholder && this.durationUs == mediaTimelineWindow.durationUs && this.windowDurationUs == mediaTimelineWindow.windowDurationUs && this.firstPeriodIndex == mediaTimelineWindow.firstPeriodIndex && this.lastPeriodIndex == mediaTimelineWindow.lastPeriodIndex && this.ptsOffsetUs == mediaTimelineWindow.ptsOffsetUs;
    }

    @Override
    public final int hashCode() {
        // windowTag and mediaItem are dereferenced without null checks. This relies on them
        // staying non-null, as set and the field defaults ensure. The seed 217 equals 7 * 31.
        int hashCode = (this.mediaItem.hashCode() + ((this.windowTag.hashCode() + 217) * 31)) * 31;
        Object obj = this.uid;
        int hashCode2 = (hashCode + (obj == null ? 0 : obj.hashCode())) * 31;
        PlaybackSegment playbackSegment = this.liveConfiguration;
        int hashCode3 = (hashCode2 + (playbackSegment != null ? playbackSegment.hashCode() : 0)) * 31;
        long startTime = this.windowStartTimeMs;
        long firstPeriodPosition = this.positionInFirstPeriodUs;
        long defaultPosition = this.defaultPositionUs;
        // Each long is folded to an int as x ^ (x >>> 32). For example, 0x100000005 gives low bits
        // 5 ^ 1 = 4. Each boolean adds 1 or 0.
        int flagsHash = (((((((((((hashCode3 + ((int) (startTime ^ (startTime >>> 32)))) * 31) + ((int) (firstPeriodPosition ^ (firstPeriodPosition >>> 32)))) * 31) + ((int) (defaultPosition ^ (defaultPosition >>> 32)))) * 31) + (this.isSeekable ? 1 : 0)) * 31) + (this.isDynamic ? 1 : 0)) * 31) + (this.isPlaceholder ? 1 : 0)) * 31;
        long duration = this.durationUs;
        long windowDuration = this.windowDurationUs;
        int periodsHash = (((((((flagsHash + ((int) (duration ^ (duration >>> 32)))) * 31) + ((int) (windowDuration ^ (windowDuration >>> 32)))) * 31) + this.firstPeriodIndex) * 31) + this.lastPeriodIndex) * 31;
        long ptsOffset = this.ptsOffsetUs;
        return periodsHash + ((int) (ptsOffset ^ (ptsOffset >>> 32)));
    }
}
