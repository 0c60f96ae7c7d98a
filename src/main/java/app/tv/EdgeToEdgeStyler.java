/*
 * Styles the window bars for edge-to-edge drawing: it stops the decor from fitting system windows,
 * picks the status bar colour from its pair by the dark flag, always takes the navigation bar's
 * second colour, and requests a light status-bar appearance only when the status bar is not dark.
 */
package app.tv;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public final class EdgeToEdgeStyler extends MathUtils {
    @Override
    public void applyBarStyles(IntPair statusBarStyle, IntPair navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        WindowInsetsControllerCompat insetsController;
        // Nulls fail fast here, before any window state is changed.
        NullChecks.checkParameterNotNull("statusBarStyle", statusBarStyle);
        NullChecks.checkParameterNotNull("navigationBarStyle", navigationBarStyle);
        NullChecks.checkParameterNotNull("window", window);
        NullChecks.checkParameterNotNull("view", view);
        UiUtils.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarDark ? statusBarStyle.second : statusBarStyle.first);
        window.setNavigationBarColor(navigationBarStyle.second);
        boolean lightStatusBar = !statusBarDark;
        View cache = view;
        int i = Build.VERSION.SDK_INT;
        if (i >= 35) {
            insetsController = new WindowInsetsControllerCompat(window, cache);
        } else if (i >= 30) {
            insetsController = new WindowInsetsControllerCompat(window, cache);
        } else {
            insetsController = new WindowInsetsControllerCompat(window, cache);
        }
        // A light appearance makes the status bar icons dark, so they stay readable over the light
        // colour chosen when statusBarDark is false.
        insetsController.setAppearanceLightStatusBars(lightStatusBar);
    }
}
