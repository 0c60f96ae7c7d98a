package app.tv;

import android.view.View;
import android.widget.TextView;

/** Holder of a titled tile (FocusListener kind 0 styles its itemView and labelView on focus). */
public final class TileViewHolder extends BaseViewHolder {
    public final TextView labelView;

    public TileViewHolder(View itemView, TextView labelView) {
        super(itemView);
        this.labelView = labelView;
    }
}
