package app.tv;

import android.view.View;
import android.widget.ImageView;

/** Holder of item_header_image (the view is the ImageView itself) showing the cover (stream_icon as fallback). */
public final class HeaderCoverViewHolder extends ViewHolderBase {
    public final ImageView imageView;

    public HeaderCoverViewHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView;
    }
}
