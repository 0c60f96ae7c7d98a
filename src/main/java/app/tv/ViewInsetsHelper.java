package app.tv;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** androidx ViewCompat's insets listener under the name VodActivity uses (InsetsSupport elsewhere). */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
