/*
 * Caches the views of one poster cell, found once when the holder is created.
 */
package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.Baydeck.Baytv.R;

public final class PosterViewHolder extends BaseViewHolder {

    public final View focusBorder;
    public final ImageView posterImage;
    public final ImageView rankImage;

    public final TextView badgeView;

    public final ProgressBar progressBar;

    public PosterViewHolder(View view) {
        super(view);
        // The poster image and the focus border are required. The Kotlin null checks throw at once
        // if the layout lacks either view.
        View viewFindViewById = view.findViewById(R.id.imgPoster);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.posterImage = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.focusBorder);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.focusBorder = viewFindViewById2;
        // The rank image, progress bar and badge are looked up without checks, so they are null
        // when the item layout does not include them. Code that uses them must allow for that.
        this.rankImage = (ImageView) view.findViewById(R.id.imgRank);
        this.progressBar = (ProgressBar) view.findViewById(R.id.posterProgress);
        this.badgeView = (TextView) view.findViewById(R.id.posterBadge);
    }
}
