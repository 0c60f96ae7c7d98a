package app.tv;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

/** Run once a row's programmes are loaded: focuses the programme on screen in that row, or the rows. */
public final class RowFocusCallback implements Runnable {
    public final LiveAndEpgActivity activity;
    public final int row;

    public RowFocusCallback(LiveAndEpgActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void run() {
        RecyclerView rows = activity.rvRows;
        RecyclerView.ViewHolder viewHolder = rows.findViewHolderForAdapterPosition(row);
        if (viewHolder instanceof ProgramRowViewHolder) {
            activity.focusProgram((ProgramRowViewHolder) viewHolder, row, 0);
        } else {
            rows.requestFocus();
        }
    }
}
