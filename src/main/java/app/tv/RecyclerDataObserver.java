/*
 * An adapter data observer with two modes chosen by kind. Kind 0 wraps a ChannelGroup. It marks
 * the group dirty only on a full change, or on a range change whose payload is not "playing", and
 * it ignores inserts and removals. Any non-zero kind drives a RecyclerView on change events, and
 * kind 1 also does so on inserts and removals. A full change flags a structural change and asks
 * for a layout. Range events are queued as pending update operations, and one update is scheduled
 * when the queue grows from empty to a single entry.
 */
package app.tv;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class RecyclerDataObserver extends ChangeCallback {
    public final int kind;
    public final Object recyclerView;

    public RecyclerDataObserver(int kind, Object recyclerView) {
        this.kind = kind;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0:
                ((ChannelGroup) this.recyclerView).dirty = true;
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) this.recyclerView;
                // Data changes made during a layout or scroll pass are rejected before any state
                // is touched.
                recyclerView.assertNotInLayoutOrScroll(null);
                recyclerView.mState.mStructureChanged = true;
                recyclerView.processDataSetCompletelyChanged(true);
                if (!recyclerView.mAdapterHelper.hasPendingOps()) {
                    recyclerView.requestLayout();
                }
        }
    }

    @Override
    public final void onRangeChanged(int positionStart, int itemCount, Object payload) {
        switch (kind) {
            case 0:
                // A change that carries the "playing" payload leaves the group unmarked, unlike
                // any other range change.
                if (!Checks.areEqual(payload, "playing")) {
                    ((ChannelGroup) this.recyclerView).dirty = true;
                }
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) this.recyclerView;
                recyclerView.assertNotInLayoutOrScroll(null);
                PendingUpdateQueue updateQueue = recyclerView.mAdapterHelper;
                ArrayList arrayListB = (ArrayList) updateQueue.pendingOps;
                // Empty ranges, with itemCount below 1, are dropped without queueing anything.
                if (itemCount < 1) {
                    return;
                }
                arrayListB.add(updateQueue.obtainOp(4, positionStart, itemCount, payload));
                // Each op's type code is also ORed into opTypes, so the helper knows which kinds
                // of op are waiting.
                updateQueue.opTypes |= 4;
                // postUpdate runs only for the first op in the queue. Later ops join the pass that
                // is already scheduled.
                if (arrayListB.size() == 1) {
                    postUpdate();
                }
        }
    }

    @Override
    public void onRangeInserted(int insertedCount, int totalCount) {
        switch (kind) {
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.recyclerView;
                recyclerView.assertNotInLayoutOrScroll(null);
                PendingUpdateQueue updateQueue = recyclerView.mAdapterHelper;
                ArrayList arrayListB = (ArrayList) updateQueue.pendingOps;
                // Equal arguments queue nothing.
                if (insertedCount == totalCount) {
                    return;
                }
                arrayListB.add(updateQueue.obtainOp(8, insertedCount, totalCount, null));
                updateQueue.opTypes |= 8;
                if (arrayListB.size() == 1) {
                    postUpdate();
                }
        }
    }

    @Override
    public void onRangeRemoved(int positionStart) {
        switch (kind) {
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.recyclerView;
                recyclerView.assertNotInLayoutOrScroll(null);
                PendingUpdateQueue updateQueue = recyclerView.mAdapterHelper;
                ArrayList arrayListB = (ArrayList) updateQueue.pendingOps;
                // Each call queues one op covering a single item at positionStart.
                arrayListB.add(updateQueue.obtainOp(2, positionStart, 1, null));
                updateQueue.opTypes |= 2;
                if (arrayListB.size() == 1) {
                    postUpdate();
                }
        }
    }

    /**
     * Casts the wrapped object to RecyclerView. It is called only from the branches for non-zero
     * kinds.
     */
    public void postUpdate() {
        RecyclerView recyclerView = (RecyclerView) this.recyclerView;
        // Posting on the next animation frame happens only when the global flag is on and the view
        // has a fixed size and is attached. Otherwise the update is folded into the next measure
        // and a layout is requested.
        if (RecyclerView.POST_UPDATES_ON_ANIMATION && recyclerView.mHasFixedSize && recyclerView.mIsAttached) {
            UpdateRunnable updateRunnable = recyclerView.mUpdateChildViewsRunnable;
            WeakHashMap viewMap = ViewCompatUtils.viewMap;
            recyclerView.postOnAnimation(updateRunnable);
        } else {
            recyclerView.mAdapterUpdateDuringMeasure = true;
            recyclerView.requestLayout();
        }
    }
}
