package app.tv;

import android.view.KeyEvent;
import android.view.View;

/** Key listener of the players' versions icon (QueryBuilder.addVersionsIcon): up (kind 1) runs onUp and is consumed. */
public final class FileKeyListenerPlaceholder implements View.OnKeyListener {
    public final int kind;
    public final ActionCallback onUp;

    public FileKeyListenerPlaceholder(int kind, ActionCallback onUp) {
        this.kind = kind;
        this.onUp = onUp;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            onUp.invoke();
            return true;
        }
        return false;
    }
}
