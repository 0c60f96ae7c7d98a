package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

/** Keeps an EPG programme strip in the activity's attached set (and on the timeline offset) while it is attached. */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final LiveAndEpgActivity activity;
    public final RecyclerView row;

    public AttachStateListener(LiveAndEpgActivity activity, RecyclerView row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        activity.attachedInnerRows.add(row);
        LiveAndEpgActivity.scrollRecyclerBy(row, activity.timelineScrollX, true);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        activity.attachedInnerRows.remove(row);
    }
}
