package app.tv;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shared state of the player's EPG strip as DeferredAction kinds 0 and 1 read it: the strip view,
 * the screen hosting it, and the refresh run once focus has left the tiles for a second.
 */
public final class PlayerFragment {
    /** The index strip hidden by DeferredAction(0). */
    public static View index;
    /** Main-thread handler for the strip's delayed refreshes. */
    public static final Handler scrollUpdate = new Handler(Looper.getMainLooper());
    /** The activity showing the strip; its focused view is checked before refreshing. */
    public static Activity currentContext;
    /** The tile container: while focus is inside it, no refresh runs. */
    public static View tileBinding;
    /** Time (ms) of the last user move in the strip; refreshes wait 1000 ms after it. */
    public static long autoPlayRetryCount;
    /** True while the strip is fading out; a refresh cancels the fade. */
    public static boolean fadeOut;
    /** Reloads the strip's EPG data; does nothing until a screen installs its own. */
    public static Runnable handleEpgResponse = new Runnable() {
        @Override
        public void run() {
        }
    };

    private PlayerFragment() {
    }
}
