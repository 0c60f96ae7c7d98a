package app.tv;

import android.view.View;

/** A settings tile's click: runs its action with the chip's refresh, then redraws the chip. */
public final class TileClickListener implements View.OnClickListener {
    public final int kind;
    public final ParamCallback action;
    public final LabelUpdater refresh;

    public TileClickListener(int kind, ParamCallback action, LabelUpdater refresh) {
        this.kind = kind;
        this.action = action;
        this.refresh = refresh;
    }

    @Override
    public final void onClick(View v) {
        this.action.call(this.refresh);
        this.refresh.invoke();
    }
}
