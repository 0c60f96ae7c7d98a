package app.tv;

import android.content.Context;

/**
 * Smooth scroller the app's layout managers start for smoothScrollToPosition. kind names the
 * caller: 1 FixedCenterLayoutManager (live channels), 3 TimeShiftLayoutManager,
 * 4 CustomLayoutManager (movies), 5 CustomLayoutManagerSeries. Kind 1 brings the target row to
 * the middle of the list; every other kind lines the target up with the list's start.
 */
public final class PositionScroller extends LinearScroller {
    public final int kind;

    public PositionScroller(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (kind == 1) {
            // Distance from the view's centre to the box's centre.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
    }

    @Override
    public int snapPreference() {
        return SNAP_TO_START;
    }
}
