/*
 * Layout manager for a ViewPager2 that sizes its off-screen layout from the pager's page limit. It
 * also passes accessibility setup and actions to the base class unchanged and refuses
 * child-rectangle scroll requests.
 */
package app.tv;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerLayoutManager extends LinearLayoutManager {
    public final ViewPager2 pager;

    public PagerLayoutManager(ViewPager2 pager) {
        // Passes orientation value 1, not reversed, to LinearLayoutManager.
        super(pager.getContext(), 1, false);
        this.pager = pager;
    }

    @Override
    public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        ViewPager2 vp = this.pager;
        int limit = vp.getOffscreenPageLimit();
        // With a limit of -1 the base class decides the extra space. Otherwise the pager's inner
        // height, without top and bottom padding, times the limit is laid out on both sides. For
        // example, a height of 1080, no padding and a limit of 2 give 2160 pixels each way.
        if (limit == -1) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            return;
        }
        int pageSize = (vp.getHeight() - vp.getPaddingTop() - vp.getPaddingBottom()) * limit;
        extraLayoutSpace[0] = pageSize;
        extraLayoutSpace[1] = pageSize;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(recycler, state, info);
    }

    @Override
    public final boolean performAccessibilityAction(RecyclerView.Recycler recycler, RecyclerView.State state, int action, Bundle args) {
        return super.performAccessibilityAction(recycler, state, action, args);
    }

    /**
     * Always returns false, so focus changes or child requests never scroll the pager to show a
     * child rectangle.
     */
    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return false;
    }
}
