package app.tv;

import android.os.Build;
import android.view.WindowManager;

/** Window attribute helper of WindowAttributesHandler: content may extend into the short-edge display cutout (API 28+). */
public final class WindowParamsHelper {
    private WindowParamsHelper() {
    }

    public static void adjust(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= 28) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
