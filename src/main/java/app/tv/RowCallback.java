/*
 * One Callback2 serves two actions on LiveAndEpgActivity, chosen by mode. Mode 0 receives a newly
 * created inner programme RecyclerView, configures it and hooks it into the activity's shared
 * scroll state. Every other mode receives an adapter position and moves focus to that row's logo
 * container. Both branches return kotlin.Unit.
 */
package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.util.WeakHashMap;

public final class RowCallback implements Callback2 {
    public final int mode;

    public final LiveAndEpgActivity activity;

    public RowCallback(LiveAndEpgActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        LiveAndEpgActivity liveAndEpgActivity = this.activity;
        switch (mode) {
            case 0:
                // Sets up a newly created inner program row and keeps it in step with the timeline scroll
                RecyclerView innerRv = (RecyclerView) obj;
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                Checks.checkParameterNotNull("innerRv", innerRv);
                innerRv.setClipChildren(false);
                innerRv.setClipToPadding(false);
                // Value 2 is View.OVER_SCROLL_NEVER, so rows show no overscroll glow.
                innerRv.setOverScrollMode(2);
                innerRv.setItemAnimator(null);
                innerRv.setHasFixedSize(true);
                // Held in a WeakHashMap, so an entry goes away once the RecyclerView itself is no
                // longer referenced. The put happens only when the view is not already marked
                // TRUE.
                WeakHashMap weakHashMap = liveAndEpgActivity.innerRowsCache;
                if (!Checks.areEqual(weakHashMap.get(innerRv), Boolean.TRUE)) {
                    weakHashMap.put(innerRv, Boolean.TRUE);
                }
                liveAndEpgActivity.attachedInnerRows.add(innerRv);
                innerRv.addOnAttachStateChangeListener(new AttachStateListener(liveAndEpgActivity, innerRv));
                // Existing scroll listeners are removed first, so a RecyclerView passed in again
                // does not collect a second listener from the next line.
                innerRv.clearOnScrollListeners();
                // Brings the new row to the activity's current timelineScrollX, so it opens at the
                // same horizontal offset the timeline already has.
                LiveAndEpgActivity.scrollRecyclerBy(innerRv, liveAndEpgActivity.timelineScrollX, true);
                innerRv.setOnTouchListener(new RowTouchListener(1, liveAndEpgActivity));
                innerRv.addOnScrollListener(new RecyclerScrollListener(2, liveAndEpgActivity));
                return result;
            default:
                // Focuses the row at the given position, scrolling to it first when it is not bound yet
                int position = ((Integer) obj).intValue();
                RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                if (recyclerView == null) {
                    // throwUninitialized reports the missing view. The following throw null only
                    // ensures the branch never continues with a null RecyclerView.
                    Checks.throwUninitialized("rvRows");
                    throw null;
                }
                // Returns null when the row at that position is not currently laid out. The else
                // branch handles that case.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                ProgramRowViewHolder programRowViewHolder = viewHolder instanceof ProgramRowViewHolder ? (ProgramRowViewHolder) viewHolder : null;
                if (programRowViewHolder != null) {
                    programRowViewHolder.logoContainer.requestFocus();
                } else {
                    RecyclerView recyclerView2 = liveAndEpgActivity.rvRows;
                    if (recyclerView2 == null) {
                        Checks.throwUninitialized("rvRows");
                        throw null;
                    }
                    // The row does not exist yet, so the list scrolls to it first. Focus is
                    // requested in a runnable posted to rvRows, which runs after the scroll has
                    // been queued.
                    recyclerView2.scrollToPosition(position);
                    View view = liveAndEpgActivity.rvRows;
                    if (view == null) {
                        Checks.throwUninitialized("rvRows");
                        throw null;
                    }
                    view.post(new RowFocusRunnable(liveAndEpgActivity, position, 9));
                }
                return result;
        }
    }
}
