package app.tv;

import android.view.View;

/** The holder of one poster card in MovieInfoActivity's similar-titles row (PosterAdapter3). */
public final class MovieCardSource extends BaseViewHolder {

    public MovieCardSource(View itemView) {
        super(itemView);
    }
}
