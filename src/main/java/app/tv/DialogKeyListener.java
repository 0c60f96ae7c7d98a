package app.tv;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on one of the two buttons of a yes/cancel dialog laid out side by side: kind 0 is the left
 * button (right moves to the other), kind 1 the right button (left moves to the other); back closes.
 */
public final class DialogKeyListener implements View.OnKeyListener {
    public final View other;
    public final Dialog dialog;
    public final int kind;

    public DialogKeyListener(View other, Dialog dialog, int kind) {
        this.other = other;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            return true;
        }
        int towardOther = this.kind == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        if (keyCode == towardOther) {
            this.other.requestFocus();
            return true;
        }
        // Moving outward or vertically would leave the two buttons, so those keys are kept here.
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }
}
