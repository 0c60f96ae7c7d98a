package app.tv;

import android.view.View;

/** The holder of one poster card in SerieInfoActivity's recommendations row (PosterAdapter); rootView is the card frame. */
public final class SeriesCardSource extends BaseViewHolder {
    public final View rootView;

    public SeriesCardSource(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
