/*
 * Handles D-pad key presses for a settings category editor. In every mode, a left press on
 * key-down closes the editor through ItemAdapter.closeCategoryEditor with the four views and
 * consumes the event. mode decides which other direction, if any, is also swallowed.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;

import com.bridatia.tv.myandroidtv.Settings;

public final class MenuKeyListener implements View.OnKeyListener {

    /**
     * 0 consumes nothing besides left, 1 also consumes DPAD_DOWN, and any other value also
     * consumes DPAD_UP.
     */
    public final int mode;

    public final Settings settings;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;

    public MenuKeyListener(Settings settings, View firstView, View secondView, View thirdView, View fourthView, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0: {
                boolean handled;
                // Action 0 is ACTION_DOWN and key 21 is KEYCODE_DPAD_LEFT; key-up events fall
                // through unhandled, so the editor closes once per press.
                if (keyEvent.getAction() == 0 && i == 21) {
                    ItemAdapter.closeCategoryEditor(this.settings, this.firstView, this.secondView, this.thirdView, this.fourthView);
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
            case 1:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                // Key 20 is KEYCODE_DPAD_DOWN; returning true consumes it so it does not move
                // focus from this view.
                if (i == 20) {
                    return true;
                }
                if (i == 21) {
                    ItemAdapter.closeCategoryEditor(this.settings, this.firstView, this.secondView, this.thirdView, this.fourthView);
                    return true;
                }
                return false;
            default:
                if (keyEvent.getAction() == 0) {
                    // Key 19 is KEYCODE_DPAD_UP, consumed the same way so focus stays put.
                    if (i == 19) {
                        return true;
                    }
                    if (i == 21) {
                        ItemAdapter.closeCategoryEditor(this.settings, this.firstView, this.secondView, this.thirdView, this.fourthView);
                        return true;
                    }
                }
                return false;
        }
    }
}
