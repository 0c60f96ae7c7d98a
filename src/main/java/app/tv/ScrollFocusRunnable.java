/*
 * Moves focus to a row of ShiftActivity's channel or category list, chosen by mode. Modes 0 and 1
 * are first attempts that schedule a follow-up: mode 0 focuses the channel row now or retries once
 * via mode 2 after 80 ms; mode 1 scrolls the category list and then posts mode 3, which focuses
 * the row or else the list itself. Each mode throws if its RecyclerView field was never set.
 */
package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.ShiftActivity;

public final class ScrollFocusRunnable implements Runnable {
    /**
     * 0 and 2 act on rvChannels. 1 and any other value act on rvCategories.
     */
    public final int mode;
    public final ShiftActivity activity;
    public final int position;

    public ScrollFocusRunnable(ShiftActivity shiftActivity, int position, int mode) {
        this.mode = mode;
        this.activity = shiftActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ShiftActivity shiftActivity = this.activity;
                RecyclerView recyclerView = shiftActivity.rvChannels;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvChannels");
                    throw null;
                }
                int i = this.position;
                // Returns null when the row at this position is not laid out, for example while it
                // is off-screen.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                RecyclerView recyclerView2 = shiftActivity.rvChannels;
                if (recyclerView2 != null) {
                    // Mode 2 does not reschedule itself, so a missing row gets only one retry.
                    recyclerView2.postDelayed(new ScrollFocusRunnable(shiftActivity, i, 2), 80L);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rvChannels");
                    throw null;
                }
            case 1:
                ShiftActivity shiftActivity2 = this.activity;
                RecyclerView recyclerView3 = shiftActivity2.rvCategories;
                if (recyclerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                    throw null;
                }
                int i2 = this.position;
                // scrollToPosition only requests a scroll; the row exists only after the next
                // layout, so focusing is posted rather than done now.
                recyclerView3.scrollToPosition(i2);
                RecyclerView recyclerView4 = shiftActivity2.rvCategories;
                if (recyclerView4 != null) {
                    recyclerView4.post(new ScrollFocusRunnable(shiftActivity2, i2, 3));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                    throw null;
                }
            case 2:
                RecyclerView recyclerView5 = this.activity.rvChannels;
                if (recyclerView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvChannels");
                    throw null;
                }
                RecyclerView.ViewHolder holder2 = recyclerView5.findViewHolderForAdapterPosition(this.position);
                // If the row is still missing after the delay, the request is dropped without
                // changing focus.
                if (holder2 == null) {
                    return;
                }
                View view = holder2.itemView;
                if (view != null) {
                    view.requestFocus();
                    return;
                } else {
                    return;
                }
            default:
                ShiftActivity shiftActivity3 = this.activity;
                RecyclerView recyclerView6 = shiftActivity3.rvCategories;
                if (recyclerView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                    throw null;
                }
                RecyclerView.ViewHolder holder3 = recyclerView6.findViewHolderForAdapterPosition(this.position);
                if (holder3 != null) {
                    View view2 = holder3.itemView;
                    if (view2 != null) {
                        view2.requestFocus();
                        return;
                    }
                }
                // Focusing the list itself keeps focus inside the category pane when the row is
                // unavailable.
                RecyclerView recyclerView7 = shiftActivity3.rvCategories;
                if (recyclerView7 != null) {
                    recyclerView7.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                    throw null;
                }
        }
    }
}
