package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted to move focus into a list. Kind 1 (Settings' category list): the first row takes focus,
 * or the list itself when no row is laid out yet.
 */
public final class RecyclerFocusRunnable implements Runnable {
    public final RecyclerView list;
    public final int kind;

    public RecyclerFocusRunnable(RecyclerView list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RecyclerView.ViewHolder first = this.list.findViewHolderForAdapterPosition(0);
        View target = first != null ? first.itemView : this.list.getChildAt(0);
        if (target != null) {
            target.requestFocus();
        } else {
            this.list.requestFocus();
        }
    }
}
