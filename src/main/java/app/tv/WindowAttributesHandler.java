/*
 * Rejects a null window, then has WindowParamsHelper adjust the window's layout attributes.
 */
package app.tv;

import android.view.Window;

public class WindowAttributesHandler extends WindowHandlerBase {

    @Override
    public void applyWindowAttributes(Window window) {
        NullChecks.checkParameter("window", window);
        WindowParamsHelper.adjust(window.getAttributes());
    }
}
