package app.tv;

import androidx.activity.OnBackPressedCallback;

/** Base of the screens' back-press callbacks: an androidx OnBackPressedCallback whose press runs handleBack(). */
public abstract class BackCallback extends OnBackPressedCallback {
    public BackCallback(boolean enabled) {
        super(enabled);
    }

    public abstract void handleBack();

    @Override
    public final void handleOnBackPressed() {
        handleBack();
    }
}
