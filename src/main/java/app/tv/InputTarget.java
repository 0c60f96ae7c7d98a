/*
 * Abstract hooks, each given an InputMethodManager, that return a client token, a root view and
 * whether text is accepted.
 */
package app.tv;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class InputTarget {
    public abstract Object getClientToken(InputMethodManager imm);

    public abstract View getRootView(InputMethodManager imm);

    public abstract boolean isAcceptingText(InputMethodManager imm);
}
