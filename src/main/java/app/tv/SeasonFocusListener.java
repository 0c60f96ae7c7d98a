package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.SeasonsActivity;

/** A season row's focus change: the row is restyled for its selected and focused state. */
public final class SeasonFocusListener implements View.OnFocusChangeListener {
    public final int position;
    public final SeasonsActivity activity;

    public SeasonFocusListener(int position, SeasonsActivity activity) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EpisodeCardStyler.applySeasonRowStyle(view, this.position == this.activity.selectedSeasonIndex, hasFocus);
    }
}
