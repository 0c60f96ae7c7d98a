package app.tv;

import android.view.View;
import android.widget.ImageView;

/** Holder of item_header_image (the view is the ImageView itself) showing the stream icon. */
public final class HeaderIconViewHolder extends ViewHolderBase {
    public final ImageView imageView;

    public HeaderIconViewHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView;
    }
}
