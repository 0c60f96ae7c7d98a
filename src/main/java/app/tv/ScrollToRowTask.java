package app.tv;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Posted after a programme strip was put at the timeline offset: focuses the first programme
 * cell shown. Mode 0 tries once more 100 ms later while the strip is not laid out yet (as mode
 * 1); mode 1 falls back to the row's channel cell.
 */
public final class ScrollToRowTask implements Runnable {
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public final ProgramRowViewHolder holder;
    public final int mode;

    public ScrollToRowTask(LinearLayoutManager layoutManager, RecyclerView recyclerView, ProgramRowViewHolder holder, int mode) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        int first = layoutManager.findFirstVisibleItemPosition();
        View cell = first == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(first);
        if (cell != null) {
            cell.requestFocus();
        } else if (mode == 0) {
            recyclerView.postDelayed(new ScrollToRowTask(layoutManager, recyclerView, holder, 1), 100L);
        } else {
            holder.channelView.requestFocus();
        }
    }
}
