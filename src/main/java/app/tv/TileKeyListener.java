/*
 * Key listener whose kind decides when the stored callback runs and whether the key is consumed.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;

public final class TileKeyListener implements View.OnKeyListener {
    public final int kind;
    public final ActionCallback callback;

    public TileKeyListener(int i, ActionCallback callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                // 0 is ACTION_DOWN and 21 is KEYCODE_DPAD_LEFT; only that press runs the callback
                // and is consumed.
                if (event.getAction() == 0 && keyCode == 21) {
                    this.callback.invoke();
                    return true;
                }
                return false;
            default:
                // Any key press runs the callback but returns false, so normal key handling still
                // goes on.
                if (event.getAction() == 0) {
                    this.callback.invoke();
                    return false;
                }
                return false;
        }
    }
}
