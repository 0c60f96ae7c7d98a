/*
 * Snaps a RecyclerView so that the child whose decorated start lies nearest the start edge ends
 * flush with that edge, moving only along the vertical axis. findSnapView picks that child, and
 * calculateDistanceToFinalSnap turns its start offset into the remaining scroll.
 * findTargetSnapPosition converts a fling into an item delta through computeFlingDistance and
 * clamps it to the adapter range. The snapping OrientationHelper is built on first use and then
 * kept, while the per-axis fling helpers are rebuilt whenever a different layout manager arrives.
 */
package app.tv;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager; import androidx.recyclerview.widget.RecyclerView; import androidx.recyclerview.widget.SnapHelper;

public final class CenteredSnapHelper extends SnapHelper {
	public OrientationHelper verticalHelper;

	public OrientationHelper horizontalHelper;

	public OrientationHelper orientationHelper;

	public final int variant;

	public CenteredSnapHelper(int i) {
		this.variant = i;
	}

	@Override
	public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
		switch (this.variant) {
			case 0: {
				Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
				Intrinsics.checkNotNullParameter(targetView, "targetView");
				// The result is {dx, dy}: dx stays 0 and dy is the target's decorated start, so a
				// child starting at -40 gives dy -40, which scrolls back 40 px until its start
				// sits at 0.
				int[] iArr = new int[2];
				if (layoutManager.canScrollHorizontally()) {
					iArr[0] = 0;
				}
				if (layoutManager.canScrollVertically()) {
					// Built from the first layout manager seen and reused afterwards, even if a
					// different one is passed later.
					if (this.orientationHelper == null) {
						this.orientationHelper = new OrientationHelper(layoutManager, 1);
					}
					OrientationHelper orientationHelper = this.orientationHelper;
					Intrinsics.checkNotNull(orientationHelper);
					iArr[1] = orientationHelper.getDecoratedStart(targetView);
				} else {
					iArr[1] = 0;
				}
				return iArr;
			}
			default: {
				Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
				Intrinsics.checkNotNullParameter(targetView, "targetView");
				int[] iArr = new int[2];
				if (layoutManager.canScrollHorizontally()) {
					iArr[0] = 0;
				}
				if (layoutManager.canScrollVertically()) {
					if (this.orientationHelper == null) {
						this.orientationHelper = new OrientationHelper(layoutManager, 1);
					}
					OrientationHelper orientationHelper = this.orientationHelper;
					Intrinsics.checkNotNull(orientationHelper);
					iArr[1] = orientationHelper.getDecoratedStart(targetView);
				} else {
					iArr[1] = 0;
				}
				return iArr;
			}
		}
	}

	@Override
	public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
		switch (this.variant) {
			case 0: {
				if (!(layoutManager instanceof LinearLayoutManager)) {
					return null;
				}
				if (this.orientationHelper == null) {
					this.orientationHelper = new OrientationHelper(layoutManager, 1);
				}
				OrientationHelper orientationHelper = this.orientationHelper;
				Intrinsics.checkNotNull(orientationHelper);
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				View view = null;
				// When no item is visible there is no snap target, so null is returned before any
				// scan.
				if (linearLayoutManager.findFirstVisibleItemPosition() == -1) {
					return null;
				}
				// Holds the smallest distance so far; the strict < keeps the earlier child on a
				// tie, so starts of -30 and 30 pick the first child.
				int iAbs = Integer.MAX_VALUE;
				int childCount = linearLayoutManager.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childAt = layoutManager.getChildAt(i);
					if (childAt != null) {
						int iAbs2 = Math.abs(orientationHelper.getDecoratedStart(childAt));
						if (iAbs2 < iAbs) {
							view = childAt;
							iAbs = iAbs2;
						}
					}
				}
				return view;
			}
			default: {
				if (!(layoutManager instanceof LinearLayoutManager)) {
					return null;
				}
				if (this.orientationHelper == null) {
					this.orientationHelper = new OrientationHelper(layoutManager, 1);
				}
				OrientationHelper orientationHelper = this.orientationHelper;
				Intrinsics.checkNotNull(orientationHelper);
				int iAbs = Integer.MAX_VALUE;
				int childCount = ((LinearLayoutManager) layoutManager).getChildCount();
				View view = null;
				for (int i = 0; i < childCount; i++) {
					View childAt = layoutManager.getChildAt(i);
					if (childAt != null) {
						int iAbs2 = Math.abs(orientationHelper.getDecoratedStart(childAt));
						if (iAbs2 < iAbs) {
							view = childAt;
							iAbs = iAbs2;
						}
					}
				}
				return view;
			}
		}
	}

	@Override
	public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
		// Without PointLookup the direction toward the last item cannot be asked for, so -1
		// reports that there is no target position.
		if (!(layoutManager instanceof PointLookup)) {
			return -1;
		}
		int itemCount = layoutManager.getItemCount();
		if (itemCount == 0) {
			return -1;
		}
		View view = findSnapView(layoutManager);
		if (view == null) {
			return -1;
		}
		int position = LayoutManagerBase.getPosition(view);
		if (position == -1) {
			return -1;
		}
		PointLookup pointLookup = (PointLookup) layoutManager;
		// A negative x or y in this vector negates the item delta on that axis.
		PointF vectorForEnd = pointLookup.getPoint(itemCount - 1);
		if (vectorForEnd == null) {
			return -1;
		}
		if (layoutManager.canScrollHorizontally()) {
			OrientationBase orientationBase = this.horizontalHelper;
			// Rebuilt when missing or bound to another layout manager; 0 selects the horizontal
			// axis here and 1 selects the vertical one below.
			if (orientationBase == null || orientationBase.layoutManager != layoutManager) {
				this.horizontalHelper = new OrientationHelper(layoutManager, 0);
			}
			velocityX = computeFlingDistance(layoutManager, this.horizontalHelper, velocityX, 0);
			if (vectorForEnd.x < 0.0f) {
				velocityX = -velocityX;
			}
		} else {
			velocityX = 0;
		}
		if (layoutManager.canScrollVertically()) {
			OrientationBase orientationBase2 = this.verticalHelper;
			if (orientationBase2 == null || orientationBase2.layoutManager != layoutManager) {
				this.verticalHelper = new OrientationHelper(layoutManager, 1);
			}
			velocityY = computeFlingDistance(layoutManager, this.verticalHelper, 0, velocityY);
			if (vectorForEnd.y < 0.0f) {
				velocityY = -velocityY;
			}
		} else {
			velocityY = 0;
		}
		// Vertical wins when both axes scroll; a zero delta yields -1, meaning there is no snap
		// target.
		int i = layoutManager.canScrollVertically() ? velocityY : velocityX;
		if (i == 0) {
			return -1;
		}
		// Clamped to 0..itemCount-1: snap position 5 plus delta 3 with 7 items gives 8, which is
		// clamped to 6; position 1 plus delta -4 gives 0.
		int i2 = position + i;
		if (i2 < 0) {
			i2 = 0;
		}
		return i2 >= itemCount ? itemCount - 1 : i2;
	}

	/**
	 * Turns a velocity into a whole number of items by dividing SnapHelper's
	 * calculateScrollDistance result by the average pixel extent per attached item, measured from
	 * the lowest-positioned child to the highest-positioned one.
	 */
	public final int computeFlingDistance(RecyclerView.LayoutManager layoutManager, OrientationBase orientationHelper, int velocityX, int velocityY) {
		int[] iArr = calculateScrollDistance(velocityX, velocityY);
		int i = Integer.MAX_VALUE;
		int i2 = Integer.MIN_VALUE;
		int childCount = layoutManager.getChildCount();
		// Stays 1.0 when there are no children, no valid positions or a zero span, so the raw
		// pixel distance is then returned as the item count.
		float orientationStart = 1.0f;
		if (childCount != 0) {
			View child = null;
			View child2 = null;
			for (int i3 = 0; i3 < childCount; i3++) {
				View childAt = layoutManager.getChildAt(i3);
				int position = LayoutManagerBase.getPosition(childAt);
				if (position != -1) {
					if (position < i) {
						child2 = childAt;
						i = position;
					}
					if (position > i2) {
						child = childAt;
						i2 = position;
					}
				}
			}
			if (child2 != null && child != null) {
				int iMin = Math.min(orientationHelper.getDecoratedStart(child2), orientationHelper.getDecoratedStart(child));
				int iMax = Math.max(orientationHelper.getDecoratedEnd(child2), orientationHelper.getDecoratedEnd(child)) - iMin;
				if (iMax != 0) {
					// Positions 4 to 7 spanning 0 to 800 px give 800 / 4 = 200 px per item, so a
					// 650 px fling rounds to 3 items.
					orientationStart = (iMax * 1.0f) / ((i2 - i) + 1);
				}
			}
		}
		// Takes the distance component of larger magnitude, the y one on a tie; a non-positive
		// extent per item returns 0.
		return orientationStart <= 0.0f ? 0 : Math.round(((float) (Math.abs(iArr[0]) > Math.abs(iArr[1]) ? iArr[0] : iArr[1])) / orientationStart);
	}
}
