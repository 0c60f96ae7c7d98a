package app.tv;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted by SnapScroller once the home sections stop scrolling with focus not yet placed: focuses
 * the visible poster of the section at position whose center is nearest centerX, then clears
 * PosterAdapter2.scrollPending (as CenterFocusScroller does at its stop).
 */
public final class FocusCenteredItemRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;
    public final PosterAdapter2 adapter;
    public final int centerX;

    public FocusCenteredItemRunnable(RecyclerView recyclerView, int position, PosterAdapter2 adapter, int centerX) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.adapter = adapter;
        this.centerX = centerX;
    }

    @Override
    public void run() {
        focusNearest(this.recyclerView, this.position, this.centerX);
        PosterAdapter2.scrollPending = false;
    }

    /**
     * Focuses the visible poster of the section at position whose center is nearest centerX; true
     * when one took focus. CenterFocusScroller uses it at its stop too.
     */
    public static boolean focusNearest(RecyclerView recyclerView, int position, int centerX) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        RecyclerView postersView = holder instanceof SectionViewHolder ? ((SectionViewHolder) holder).postersView : null;
        RecyclerView.LayoutManager manager = postersView != null ? postersView.getLayoutManager() : null;
        if (!(manager instanceof LinearLayoutManager)) {
            return false;
        }
        View closest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int index = 0; index < manager.getChildCount(); index++) {
            View child = manager.getChildAt(index);
            if (child != null && child.getRight() > 0 && child.getLeft() < postersView.getWidth()) {
                int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centerX);
                if (distance < minDistance) {
                    minDistance = distance;
                    closest = child;
                }
            }
        }
        return closest != null && closest.requestFocus();
    }
}
