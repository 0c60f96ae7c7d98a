package app.tv;

import android.view.KeyEvent;
import android.view.View;

import com.bridatia.tv.myandroidtv.TimeShifPlayer;

/**
 * TimeShifPlayer's key listeners: kind 0 on play/pause (down goes to the progress bar), kind 1 on the
 * progress bar (up goes back to play/pause, center/enter is consumed). Every key keeps the controls up.
 */
public final class KeyRouter implements View.OnKeyListener {
    public final TimeShifPlayer owner;
    public final int kind;

    public KeyRouter(TimeShifPlayer owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        owner.showControlsTemporarily();
        if (kind == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                owner.progressBar.requestFocus();
                return true;
            }
            // Center/enter falls through to the button's click listener (play/pause).
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            owner.playPauseButton.requestFocus();
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
