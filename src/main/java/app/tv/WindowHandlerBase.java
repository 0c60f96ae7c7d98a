package app.tv;

import android.view.Window;

/** Base of the per-API window handlers (androidx.activity's edge-to-edge base): by default leaves the window as it is. */
public class WindowHandlerBase {
    public void applyWindowAttributes(Window window) {
    }
}
