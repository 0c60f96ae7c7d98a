package app.tv;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// What HeaderItemDecoration draws: the drawable, the header row of the list and the row height.
public class HeaderState {
    public final RecyclerView recyclerView;
    public Drawable drawable;
    public boolean enabled = true;
    public int headerRow;
    public int rowHeight;

    public HeaderState(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    // The set row height, or else the height of the first laid-out row (0 before layout).
    public int getRowHeight() {
        if (rowHeight > 0) {
            return rowHeight;
        }
        View first = recyclerView.getChildAt(0);
        return first == null ? 0 : first.getHeight();
    }
}
