/*
 * Timeline with no windows and no periods. Both counts are zero, and a lookup of a period by uid
 * returns -1. Every index-based accessor throws IndexOutOfBoundsException, because no index is
 * valid.
 */
package app.tv;

public final class EmptyTimeline extends MediaFormat2 {
    @Override
    public final int getIndexOfPeriod(Object obj) {
        return -1;
    }

    @Override
    public final androidx.media3.common.Timeline.Period getPeriod(int index, androidx.media3.common.Timeline.Period period, boolean setIds) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getPeriodCount() {
        return 0;
    }

    @Override
    public final Object getUidOfPeriod(int index) {
        throw new IndexOutOfBoundsException();
    }

    /**
     * The window object and position projection are ignored; every index fails.
     */
    @Override
    public final androidx.media3.common.Timeline.Window getWindow(int index, androidx.media3.common.Timeline.Window mediaTimelineWindow, long positionProjection) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getWindowCount() {
        return 0;
    }
}
