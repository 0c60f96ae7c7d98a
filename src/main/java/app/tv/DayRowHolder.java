package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of TimeShiftActivity's days list: rowList holds the row's broadcasts side by side. */
public abstract class DayRowHolder extends RecyclerView.ViewHolder {
    public final RecyclerView rowList;

    public DayRowHolder(View itemView, RecyclerView rowList) {
        super(itemView);
        this.rowList = rowList;
    }

    /** The row's adapter position, or -1 while it has none. */
    public final int rowPosition() {
        return getBindingAdapterPosition();
    }
}
