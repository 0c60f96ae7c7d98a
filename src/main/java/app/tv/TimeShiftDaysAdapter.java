package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of TimeShiftActivity's days adapter (DayAdapter). focusRow moves focus from a broadcast to
 * the one in the same column of another row (the row's last one when it is shorter).
 */
public abstract class TimeShiftDaysAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static void focusRow(RecyclerView daysList, int row, View from) {
        RecyclerView.Adapter adapter = daysList.getAdapter();
        if (adapter == null || row < 0 || row >= adapter.getItemCount()) {
            return;
        }
        int column = 0;

        {
            if (from.getParent() instanceof RecyclerView) {
                int position = ((RecyclerView) from.getParent()).getChildAdapterPosition(from);
                column = Math.max(position, 0);
            }
        }
        RecyclerView.ViewHolder holder = daysList.findViewHolderForAdapterPosition(row);
        if (!(holder instanceof DayRowHolder)) {
            // The row is not laid out yet: bring it in, then try again.
            daysList.scrollToPosition(row);
            final int targetColumn = column;
            daysList.post(() -> focusColumn(daysList, row, targetColumn));
            return;
        }
        daysList.smoothScrollToPosition(row);
        focusColumn(daysList, row, column);
    }

    static void focusColumn(RecyclerView daysList, int row, int column) {
        RecyclerView.ViewHolder holder = daysList.findViewHolderForAdapterPosition(row);
        if (!(holder instanceof DayRowHolder)) {
            return;
        }
        RecyclerView rowList = ((DayRowHolder) holder).rowList;
        RecyclerView.Adapter rowAdapter = rowList.getAdapter();
        if (rowAdapter == null || rowAdapter.getItemCount() == 0) {
            return;
        }
        int target = Math.min(column, rowAdapter.getItemCount() - 1);
        RecyclerView.ViewHolder cell = rowList.findViewHolderForAdapterPosition(target);
        if (cell != null) {
            cell.itemView.requestFocus();
        } else {
            rowList.scrollToPosition(target);
            rowList.post(() -> {
                RecyclerView.ViewHolder later = rowList.findViewHolderForAdapterPosition(target);
                if (later != null) {
                    later.itemView.requestFocus();
                }
            });
        }
    }
}
