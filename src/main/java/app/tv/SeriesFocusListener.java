/*
 * Focus listener for SerieInfoActivity whose mode picks one target: mode 0 favorite, 2 play, 3
 * more seasons and any other value the trailer button. Each of these buttons is restyled through
 * styleButton both when it gains and when it loses focus. Mode 1 instead scrolls to the selected
 * item when focus arrives and ignores the loss of focus. The activity's view fields are read at
 * event time, so they must be assigned before the first focus change.
 */
package app.tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.SerieInfoActivity;

public final class SeriesFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final SerieInfoActivity activity;

    public SeriesFocusListener(SerieInfoActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                // A missing button or label is reported through Checks.throwUninitialized with its
                // view name. The throw null after it raises a NullPointerException only if that
                // call returns.
                LinearLayout linearLayout = this.activity.favoriteButton;
                if (linearLayout != null) {
                    TextView textView = this.activity.txtFavorite;
                    if (textView != null) {
                        this.activity.styleButton(linearLayout, textView, hasFocus);
                        return;
                    } else {
                        Checks.throwUninitialized("txtFavorite");
                        throw null;
                    }
                }
                // The button is checked before its label, so when both are unset the button's name
                // is the one reported.
                Checks.throwUninitialized("btnFavorite");
                throw null;
            case 1:
                int defaultIndex = SerieInfoActivity.DEFAULT_INDEX;
                if (hasFocus) {
                    this.activity.scrollToSelected();
                    return;
                }
                return;
            case 2:
                // The names passed to throwUninitialized, such as btnPlay and txtPlay, are fixed
                // strings and are not derived from the fields read.
                LinearLayout linearLayout2 = this.activity.playButton;
                if (linearLayout2 != null) {
                    TextView textView2 = this.activity.playText;
                    if (textView2 != null) {
                        this.activity.styleButton(linearLayout2, textView2, hasFocus);
                        return;
                    } else {
                        Checks.throwUninitialized("txtPlay");
                        throw null;
                    }
                }
                Checks.throwUninitialized("btnPlay");
                throw null;
            case 3:
                LinearLayout linearLayout3 = this.activity.moreSeasonsButton;
                if (linearLayout3 != null) {
                    TextView textView3 = this.activity.txtMoreSeasons;
                    if (textView3 != null) {
                        this.activity.styleButton(linearLayout3, textView3, hasFocus);
                        return;
                    } else {
                        Checks.throwUninitialized("txtMoreSeasons");
                        throw null;
                    }
                }
                Checks.throwUninitialized("btnMoreSeasons");
                throw null;
            default:
                // Every mode value outside 0 to 3 lands here, so an unexpected mode drives the
                // trailer button.
                LinearLayout linearLayout4 = this.activity.trailerButton;
                if (linearLayout4 != null) {
                    TextView textView4 = this.activity.txtTrailer;
                    if (textView4 != null) {
                        this.activity.styleButton(linearLayout4, textView4, hasFocus);
                        return;
                    } else {
                        Checks.throwUninitialized("txtTrailer");
                        throw null;
                    }
                }
                Checks.throwUninitialized("btnTrailer");
                throw null;
        }
    }
};
