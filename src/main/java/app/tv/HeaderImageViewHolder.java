package app.tv;

import android.view.View;
import android.widget.ImageView;

/** Holder of item_header_image (the view is the ImageView itself) showing the cover. */
public final class HeaderImageViewHolder extends ViewHolderBase {
    public final ImageView imageView;

    public HeaderImageViewHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView;
    }
}
