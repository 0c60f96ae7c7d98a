package app.tv;

import android.view.View;

/** A host of one content view (the view whose parent AnimatorRedrawListener invalidates). */
public class ViewHost {
    public final View contentView;

    public ViewHost(View contentView) {
        this.contentView = contentView;
    }
}
