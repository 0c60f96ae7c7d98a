package app.tv;

/**
 * Timeline with no windows or periods: counts are zero, period lookup returns -1, and every
 * indexed access throws IndexOutOfBoundsException.
 */
public final class EmptyTimeline extends Timeline {
    @Override
    public final int getIndexOfPeriod(Object obj) {
        return -1;
    }

    @Override
    public final PlaybackState getPeriod(int index, PlaybackState period, boolean setIds) {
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

    @Override
    public final MediaTimelineWindow getWindow(int index, MediaTimelineWindow mediaTimelineWindow, long positionProjection) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getWindowCount() {
        return 0;
    }
}
