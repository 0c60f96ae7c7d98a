/*
 * A focus listener for a single label, with the styling chosen by kind. Kinds 0 through 6, and any
 * kind not listed, only switch the text between black when focused and white when not. Kinds 7 and
 * 8 also swap the background: on focus they set white behind black text, and when focus leaves
 * they set a fixed color of their own behind white text. The constructor stores kind without
 * checking it.
 */
package app.tv;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.PlaylistsActivity;

public final class FocusBorderListener implements View.OnFocusChangeListener {
    /**
     * Chooses the branch in onFocusChange; 7 and 8 are the only values that change the background.
     */
    public final int kind;
    public final TextView label;

    public FocusBorderListener(TextView label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0: {
                int focusedBg = LiveActivity.defaultMode;
                label.setTextColor(z ? Color.BLACK : Color.WHITE);
                return;
            }
            case 2: {
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                // The ARGB ints -16777216 and -1 are the same black and white that case 0 names
                // through Color.
                label.setTextColor(z ? -16777216 : -1);
                return;
            }
            case 1: {
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                label.setTextColor(z ? -16777216 : -1);
                return;
            }
            case 4: {
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                label.setTextColor(z ? -16777216 : -1);
                return;
            }
            case 5: {
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                label.setTextColor(z ? -16777216 : -1);
                return;
            }
            case 3: {
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                label.setTextColor(z ? -16777216 : -1);
                return;
            }
            case 6: {
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                label.setTextColor(z ? -16777216 : -1);
                return;
            }
            case 7: {
                int noFlags = PlaylistsActivity.NO_FLAGS;
                // Both branches set the background and the text color, so the label never keeps
                // colors from its earlier state.
                if (z) {
                    label.setBackgroundColor(-1);
                    label.setTextColor(-16777216);
                    return;
                } else {
                    label.setBackgroundColor(Color.parseColor("#99FF4444"));
                    label.setTextColor(-1);
                    return;
                }
            }
            case 8: {
                int noFlags = PlaylistsActivity.NO_FLAGS;
                if (z) {
                    label.setBackgroundColor(-1);
                    label.setTextColor(-16777216);
                    return;
                } else {
                    label.setBackgroundColor(Color.parseColor("#555555"));
                    label.setTextColor(-1);
                    return;
                }
            }
            // Any kind not listed behaves like kinds 0 through 6.
            default: {
                int noFlags = PlaylistsActivity.NO_FLAGS;
                label.setTextColor(z ? -16777216 : -1);
            }
        }
    }
}
