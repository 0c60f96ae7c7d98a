package app.tv;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

/** Touch on an EPG programme strip (kind 1): a press stops the strips' running scrolls; the touch itself passes on. */
public final class RowTouchListener implements View.OnTouchListener {
    public final int kind;
    public final LiveAndEpgActivity activity;

    public RowTouchListener(int kind, LiveAndEpgActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (RecyclerView row : activity.attachedInnerRows) {
                row.stopScroll();
            }
        }
        return false;
    }
}
