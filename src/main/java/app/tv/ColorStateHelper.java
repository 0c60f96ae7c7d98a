package app.tv;

import android.content.res.ColorStateList;

import com.google.android.material.ripple.RippleUtils;

/** Ripple colours for a MaterialButton background: hands on to Material's RippleUtils. */
public final class ColorStateHelper {
    private ColorStateHelper() {
    }

    public static ColorStateList toRippleColor(ColorStateList rippleColor) {
        return RippleUtils.sanitizeRippleDrawableColor(rippleColor);
    }
}
