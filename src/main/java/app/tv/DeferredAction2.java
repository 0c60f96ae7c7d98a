/*
 * Runnable that carries out a list-related step later, with kind deciding what target, position
 * and offset mean. Kind 0 preloads adapter items, kind 1 scrolls a day row of a TimeShiftActivity
 * to an entry, and any other kind posts a focus task onto a day row inside a RecyclerView.
 */
package app.tv;

import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.TimeShiftActivity;

public final class DeferredAction2 implements Runnable {
	public final int kind;
	public final int position;
	public final int offset;
	public final Object target;

	public DeferredAction2(int i, int i2, AdapterBase adapterBase) {
		this.kind = 0;
		this.position = i;
		this.offset = i2;
		this.target = adapterBase;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				int position = this.position;
				int offset = this.offset;
				AdapterBase adapterBase = (AdapterBase) this.target;
				// Skipped while GridScroller reports fast scrolling or when the range runs past
				// the adapter: position 10 with offset 5 preloads on 15 items but not on 14.
				if (!GridScroller.scrollingFast && position + offset <= adapterBase.getItemCount()) {
					adapterBase.preload(position, offset);
				}
				return;
			}
			case 1: {
				TimeShiftActivity activity = (TimeShiftActivity) this.target;
				int position = this.position;
				int offset = this.offset;
				RecyclerView recyclerView = activity.rvDays;
				DayViewHolder dayViewHolder = null;
				if (recyclerView == null) {
					Intrinsics.throwUninitializedPropertyAccessException("rvDays");
					throw null;
				}
				Object viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
				if (viewHolder instanceof DayViewHolder) {
					dayViewHolder = (DayViewHolder) viewHolder;
				}
				// If the day row is not bound yet, the activity refreshes the days instead of
				// scrolling. Otherwise the entry list jumps to offset and a follow-up
				// ScrollRunnable is posted.
				if (dayViewHolder == null) {
					activity.scheduleDaysRefresh();
				} else {
					RecyclerView recyclerView2 = dayViewHolder.rvEntries;
					recyclerView2.scrollToPosition(offset);
					recyclerView2.post(new ScrollRunnable(offset, 10, recyclerView2, activity));
				}
				return;
			}
			default: {
				RecyclerView recyclerView3 = (RecyclerView) this.target;
				int position = this.position;
				int offset = this.offset;
				Object viewHolder = recyclerView3.findViewHolderForAdapterPosition(position);
				if (!(viewHolder instanceof DayViewHolder)) {
					viewHolder = null;
				}
				DayViewHolder dayViewHolder2 = (DayViewHolder) viewHolder;
				if (dayViewHolder2 != null) {
					RecyclerView recyclerView4 = dayViewHolder2.rvEntries;
					RecyclerView.LayoutManager layoutManager = recyclerView4.getLayoutManager();
					if (!(layoutManager instanceof LinearLayoutManager)) {
						layoutManager = null;
					}
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
					if (linearLayoutManager != null) {
						recyclerView4.post(new FocusRunnable3(linearLayoutManager, offset, 2));
					}
				}
				return;
			}
		}
	}

	/**
	 * Takes a KeyEvent.Callback so one constructor accepts both an activity and a view. The target
	 * must match the kind, or run fails on its cast.
	 */
	public DeferredAction2(KeyEvent.Callback callback, int i, int i2, int i3) {
		this.kind = i3;
		this.target = callback;
		this.position = i;
		this.offset = i2;
	}
}
