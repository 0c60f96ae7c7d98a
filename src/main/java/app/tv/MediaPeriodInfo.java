package app.tv;

import androidx.media3.exoplayer.source.MediaSource;

public final class MediaPeriodInfo {
    public boolean finished;
    public long lastTimeUs;
    public final String mediaId;
    public final PlaybackQueue queue;
    public MediaSource.MediaPeriodId periodId;
    public boolean started;
    public int periodIndex;

    public MediaPeriodInfo(PlaybackQueue mediaSourceList, String mediaId, int initialWindowIndex, MediaSource.MediaPeriodId initialMediaPeriodId) {
        this.queue = mediaSourceList;
        this.mediaId = mediaId;
        this.periodIndex = initialWindowIndex;
        // lastTimeUs is -1 when no initial period id is given.
        this.lastTimeUs = initialMediaPeriodId == null ? -1L : initialMediaPeriodId.windowSequenceNumber;
        // periodId is kept only when it is an ad (isAd()).
        if (initialMediaPeriodId == null || !initialMediaPeriodId.isAd()) {
            return;
        }
        this.periodId = initialMediaPeriodId;
    }

    /**
     * Maps periodIndex from oldTimeline to newTimeline. Returns false if it cannot be mapped
     * (index set to -1) or if the stored periodId's periodUid is missing from newTimeline.
     */
    public final boolean updateAfterTimelineChange(MediaFormat2 oldTimeline, MediaFormat2 newTimeline) {
        int i = this.periodIndex;
        mapped:
        {
            // For an index inside the old timeline, the first period of its window that still
            // exists in the new one decides the new window index. If none exists, the index
            // becomes -1.
            if (i < oldTimeline.getWindowCount()) {
                PlaybackQueue queue = this.queue;
                androidx.media3.common.Timeline.Window mediaTimelineWindow = queue.window;
                oldTimeline.getWindow(i, mediaTimelineWindow);
                for (int i2 = mediaTimelineWindow.firstPeriodIndex; i2 <= mediaTimelineWindow.lastPeriodIndex; i2++) {
                    int newPeriodIndex = newTimeline.getIndexOfPeriod(oldTimeline.getUidOfPeriod(i2));
                    if (newPeriodIndex != -1) {
                        i = newTimeline.getPeriod(newPeriodIndex, queue.period, false).windowIndex;
                        break mapped;
                    }
                }
                i = -1;
            } else {
                // An index beyond the old timeline is kept only if it is valid in the new one.
                if (i >= newTimeline.getWindowCount()) {
                    i = -1;
                }
            }
        }
        this.periodIndex = i;
        if (i == -1) {
            return false;
        }
        MediaSource.MediaPeriodId mediaPeriodId = this.periodId;
        return mediaPeriodId == null || newTimeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1;
    }

    /**
     * With no source, accepts only when trackIndex differs from periodIndex.
     */
    public final boolean canAccept(PlaybackSnapshot playbackSnapshot) {
        MediaSource.MediaPeriodId mediaPeriodId = playbackSnapshot.source == null ? null : playbackSnapshot.source.id;
        MediaFormat2 mediaFormat2 = playbackSnapshot.format;
        if (mediaPeriodId == null) {
            return this.periodIndex != playbackSnapshot.trackIndex;
        }
        long lastTimeUs = this.lastTimeUs;
        // With no recorded time, every event that has a source is rejected.
        if (lastTimeUs == -1) {
            return false;
        }
        // An event whose windowSequenceNumber is later than lastTimeUs is always accepted.
        if (mediaPeriodId.windowSequenceNumber <= lastTimeUs) {
            MediaSource.MediaPeriodId currentPeriodId = this.periodId;
            if (currentPeriodId == null) {
                return false;
            }
            int currentGroupIndex = currentPeriodId.adGroupIndex;
            int eventPeriodIndex = mediaFormat2.getIndexOfPeriod(mediaPeriodId.periodUid);
            int currentPeriodIndex = mediaFormat2.getIndexOfPeriod(currentPeriodId.periodUid);
            // Rejects events with an earlier windowSequenceNumber, or in an earlier period, than periodId.
            if (mediaPeriodId.windowSequenceNumber < currentPeriodId.windowSequenceNumber || eventPeriodIndex < currentPeriodIndex) {
                return false;
            }
            if (eventPeriodIndex <= currentPeriodIndex) {
                if (mediaPeriodId.isAd()) {
                    int groupIndex = mediaPeriodId.adGroupIndex;
                    int indexInGroup = mediaPeriodId.adIndexInAdGroup;
                    // In the same period, the (adGroupIndex, adIndexInAdGroup) pair must come after periodId's. Example:
                    // with current (1, 2), (1, 3) is accepted and (1, 2) is rejected.
                    if (groupIndex <= currentGroupIndex && (groupIndex != currentGroupIndex || indexInGroup <= currentPeriodId.adIndexInAdGroup)) {
                        return false;
                    }
                } else {
                    int nextGroupIndex = mediaPeriodId.nextAdGroupIndex;
                    // When isAd() is false, the event is rejected if nextAdGroupIndex is set and is not after the
                    // current adGroupIndex.
                    if (nextGroupIndex != -1 && nextGroupIndex <= currentGroupIndex) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
