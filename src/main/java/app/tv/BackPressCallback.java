package app.tv;

import androidx.activity.OnBackPressedCallback;

// androidx OnBackPressedCallback under the local name.
public abstract class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }
}
