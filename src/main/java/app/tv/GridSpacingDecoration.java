/*
 * Item decoration that spaces a grid evenly: spanIndex is the number of columns and spacing the
 * gap in pixels. Each item gets left and right insets sized so every column loses the same width,
 * and items after the first row get a top gap. The column is derived from the adapter position, so
 * each item must fill exactly one column in adapter order.
 */
package app.tv;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int switching_field;
    public final int spanIndex;
    public final int spacing;

    public GridSpacingDecoration(int spanIndex, int spacing, int type) {
        this.switching_field = type;
        this.spanIndex = spanIndex;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Every branch below runs the same computation, so the type given to the constructor does
        // not change the offsets.
        switch (this.switching_field) {
            case 0:
                {
                    int position = recyclerView.getChildAdapterPosition(view);
                    // RecyclerView.NO_POSITION (-1), e.g. for an item being removed, leaves
                    // outRect untouched.
                    if (position != -1) {
                        // spanIndex must be positive, or the modulo throws ArithmeticException.
                        // With 3 columns and spacing 30: column 0 gets left 0 and right 20, column
                        // 1 left 10 and right 10, column 2 left 20 and right 0, so each column
                        // loses 20 px and neighbours sit 30 px apart.
                        int column = position % this.spanIndex;
                        outRect.left = (column * this.spacing) / this.spanIndex;
                        outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanIndex);
                        // The first row gets no top gap, so the grid starts flush with the list's
                        // top edge.
                        if (position >= this.spanIndex) {
                            outRect.top = this.spacing;
                        }
                    }
                    return;
                }
            case 1:
                {
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (position != -1) {
                        int column = position % this.spanIndex;
                        outRect.left = (column * this.spacing) / this.spanIndex;
                        outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanIndex);
                        if (position >= this.spanIndex) {
                            outRect.top = this.spacing;
                        }
                    }
                    return;
                }
            case 2:
                {
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (position != -1) {
                        int column = position % this.spanIndex;
                        outRect.left = (column * this.spacing) / this.spanIndex;
                        outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanIndex);
                        if (position >= this.spanIndex) {
                            outRect.top = this.spacing;
                        }
                    }
                    return;
                }
            case 3:
                {
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (position != -1) {
                        int column = position % this.spanIndex;
                        outRect.left = (column * this.spacing) / this.spanIndex;
                        outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanIndex);
                        if (position >= this.spanIndex) {
                            outRect.top = this.spacing;
                        }
                    }
                    return;
                }
            default:
                {
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (position != -1) {
                        int column = position % this.spanIndex;
                        outRect.left = (column * this.spacing) / this.spanIndex;
                        outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanIndex);
                        if (position >= this.spanIndex) {
                            outRect.top = this.spacing;
                        }
                    }
                    return;
                }
        }
    }
}
