package app.tv;

import android.view.View;

/** Holder of TimelineAdapter's leading spacer cell (view type 0): a plain view, nothing bound. */
public final class SpacerHolder extends BaseViewHolder {

    public SpacerHolder(View itemView) {
        super(itemView);
    }
}
