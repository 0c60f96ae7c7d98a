/*
 * Helpers that read colours from the current theme. getThemeColor and getThemeColorStateList
 * resolve one attribute through a shared one-element attribute array. getDisabledThemeColor uses a
 * stateful list's disabled colour if one exists; otherwise it scales the plain theme colour's
 * alpha by the theme's disabledAlpha. checkAppCompatTheme logs an error, without throwing, when
 * the AppCompat theme lacks the attribute it checks. Every TypedArray obtained here is recycled in
 * a finally block, even when reading throws.
 */
package app.tv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {

    /**
     * State sets for ColorStateList lookups; a negative id means that state must be absent, which
     * is how DISABLED_STATE_SET expresses a disabled state.
     */
    public static final int[] CHECKED_STATE_SET = {16842912};
    public static final int[] DISABLED_STATE_SET = {-16842910};
    public static final int[] EMPTY_STATE_SET = new int[0];
    public static final int[] FOCUSED_STATE_SET = {16842908};
    public static final int[] PRESSED_STATE_SET = {16842919};
    /**
     * Reused for each single-attribute lookup; its one slot is overwritten before every
     * obtainStyledAttributes call.
     */
    public static final int[] SINGLE_ATTR_BUFFER = new int[1];
    /**
     * Holds one TypedValue per thread, created on first use, so disabledAlpha lookups do not
     * allocate each time.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal();

    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
        try {
            if (!obtainStyledAttributes.hasValue(117)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static int getDisabledThemeColor(Context context, int attribute) {
        ColorStateList themeColorStateList = getThemeColorStateList(context, attribute);
        // A stateful list already defines its disabled colour; if no state matches, its default
        // colour is used.
        if (themeColorStateList != null && themeColorStateList.isStateful()) {
            return themeColorStateList.getColorForState(DISABLED_STATE_SET, themeColorStateList.getDefaultColor());
        }
        ThreadLocal threadLocal = typedValueCache;
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        // true resolves references, so the float read next is the final disabledAlpha value.
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
        float disabledAlpha = typedValue.getFloat();
        int themeColor = getThemeColor(context, attribute);
        // Example: a colour with alpha 255 and disabledAlpha 0.5 gives round(127.5) = 128 as the
        // new alpha, with RGB unchanged.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(themeColor, Math.round(Color.alpha(themeColor) * disabledAlpha));
    }

    public static int getThemeColor(Context context, int attribute) {
        int[] iArr = SINGLE_ATTR_BUFFER;
        iArr[0] = attribute;
        // A null attribute set means the value comes from the context's theme alone.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            // An unset attribute yields 0, a fully transparent colour.
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static ColorStateList getThemeColorStateList(Context context, int attribute) {
        int[] iArr = SINGLE_ATTR_BUFFER;
        iArr[0] = attribute;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            // A colour resource is first loaded through AppCompatResources; if that yields
            // nothing, the TypedArray's own list is returned, which is null when the attribute is
            // unset.
            if (obtainStyledAttributes.hasValue(0)) {
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }
            return obtainStyledAttributes.getColorStateList(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
}
