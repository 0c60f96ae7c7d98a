package app.tv;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The InputTarget used when InputMethodManager lacks the hidden fields: nothing to read or clear. */
public final class NoOpInputTarget extends InputTarget {
    public static final NoOpInputTarget INSTANCE = new NoOpInputTarget();

    private NoOpInputTarget() {
    }

    @Override
    public Object getClientToken(InputMethodManager imm) {
        return null;
    }

    @Override
    public View getRootView(InputMethodManager imm) {
        return null;
    }

    @Override
    public boolean isAcceptingText(InputMethodManager imm) {
        return false;
    }
}
