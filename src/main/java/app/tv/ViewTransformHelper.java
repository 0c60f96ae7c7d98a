/*
 * Chooses one view-transform implementation when the class loads, by SDK level, and forwards
 * bounds and alpha calls to it through static methods.
 */
package app.tv;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewTransformHelper {
    public static ViewTransformImpl impl;
    public static final PropertyKey translationAlphaProperty;

    static {
        // API 29 and above get ViewTransformImplApi29; older devices get the base implementation.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewTransformImplApi29();
        } else {
            impl = new ViewTransformImpl();
        }
        translationAlphaProperty = new PropertyKey(Float.class, "translationAlpha", 5);
        new PropertyKey(Rect.class, "clipBounds", 6);
    }

    public static void setViewBounds(View view, int left, int top, int right, int bottom) {
        impl.setBounds(view, left, top, right, bottom);
    }

    /**
     * The alpha arrives as an int and is passed unchanged to the chosen implementation.
     */
    public static void setTransitionAlpha(View view, int i) {
        impl.setAlpha(view, i);
    }
}
