package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.TimeShiftActivity;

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
        // The move selects the broadcast it lands on and shows it; selectDefaultProgram (the column
        // clamped to the row) scrolls to it and focuses it (DeferredAction2 kind 1). A cell the
        // window focused during the scroll's layout selected nothing (DayAdapter), and asking it
        // for focus again runs no listener.
        TimeShiftActivity activity = (TimeShiftActivity) daysList.getContext();
        activity.setSelectedDayIndex(row);
        activity.setSelectedProgramIndex(column);
        activity.selectDefaultProgram();
    }
}
