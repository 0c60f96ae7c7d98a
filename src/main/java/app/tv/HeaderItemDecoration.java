/*
 * Paints a header drawable across the list at the row index held by HeaderState and moves it with
 * the scroll so it stays over that row. The position comes from HeaderState's row height and the
 * first visible child, not from a bound view, so the arithmetic treats every row as having that
 * height.
 */
package app.tv;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// be1 is RecyclerView.ItemDecoration, ee1 RecyclerView.LayoutManager.

/**
 * Draws the state's drawable over the list at its header row, offset by the current scroll.
 */
public final class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    public final HeaderState headerState;

    public HeaderItemDecoration(final HeaderState headerState) {
        this.headerState = headerState;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable drawable = headerState.drawable;
        HeaderState headerState = this.headerState;
        // When the state is disabled, or the row height is 0 or less, nothing is drawn.
        if (!headerState.enabled) {
            return;
        }
        int headerHeight = headerState.getRowHeight();
        if (headerHeight <= 0) {
            return;
        }
        float basePosition = parent.getPaddingTop() + (float) (headerHeight * headerState.headerRow);
        RecyclerView recyclerView = headerState.recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager linearLayoutManager =
                (layoutManager instanceof LinearLayoutManager)
                        ? (LinearLayoutManager) layoutManager
                        : null;
        // The scroll offset is how far the content has moved: the rows above the first visible one
        // times the row height, plus how far that row sits above the padding. Example: height 100,
        // headerRow 3, padding 10, first visible row 2 with top -20: offset = 200 + 30 = 230, so
        // the header top = 10 + 300 - 230 = 80. Without a LinearLayoutManager or a laid-out first
        // view, the offset stays 0.
        int scrollOffset = 0;
        if (linearLayoutManager != null) {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View findViewByPosition = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
            if (findViewByPosition != null) {
                scrollOffset = (headerState.getRowHeight() * firstVisibleItemPosition)
                        - (findViewByPosition.getTop() - recyclerView.getPaddingTop());
            }
        }

        int top = (int) (basePosition - scrollOffset);
        if (drawable != null) {
            drawable.setBounds(0, top, parent.getWidth(), top + headerHeight);
        }
        if (drawable != null) {
            drawable.draw(c);
        }
    }
}
