package app.tv;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Local name of RecyclerView.LayoutManager, kept for its static helpers. It is an interface so a
 * value of this type may be tested with instanceof against LinearLayoutManager or
 * GridLayoutManager; a layout manager read from RecyclerView.getLayoutManager() is a
 * RecyclerView.LayoutManager.
 */
public interface LayoutManagerBase {

    /** Adapter layout position of a child of a RecyclerView (LayoutManager.getPosition). */
    static int getPosition(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
    }

    /** Top edge of a child including its item decoration (LayoutManager.getDecoratedTop). */
    static int getDecoratedTop(View child) {
        ViewParent parent = child.getParent();
        if (parent instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
            if (manager != null) {
                return manager.getDecoratedTop(child);
            }
        }
        return child.getTop();
    }
}
