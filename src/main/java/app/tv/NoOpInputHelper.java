/*
 * Shared InputTarget that, for any InputMethodManager, reports no root view and no client token,
 * and says text is not being accepted.
 */
package app.tv;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class NoOpInputHelper extends InputTarget {
    public static final NoOpInputHelper INSTANCE = new NoOpInputHelper();

    @Override
    public final View getRootView(InputMethodManager m) {
        return null;
    }

    @Override
    public final boolean isAcceptingText(InputMethodManager m) {
        return false;
    }

    @Override
    public final Object getClientToken(InputMethodManager m) {
        return null;
    }
}
