/*
 * Computes the target index from the host view's current item, then applies it with animation to
 * the stored pager only while that pager accepts user input; accepts always returns true, moved or
 * not.
 */
package app.tv;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Moves the pager one page forward (direction 0) or back (any other direction).
 */
public final class PageStepListener implements ViewFilter {
    public final int direction; public final ViewPager2 pager;
    public PageStepListener(ViewPager2 h, int dir) { this.direction = dir; pager = h; }
    @Override public final boolean accepts(View host) {
        int newItem = ((ViewPager2) host).getCurrentItem() + ((direction == 0) ? 1 : -1);
        ViewPager2 vp = pager;
        if (vp.isUserInputEnabled()) vp.setCurrentItem(newItem, true);
        return true;
    }
}
