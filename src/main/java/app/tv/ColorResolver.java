package app.tv;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/** A colour resource as a ColorStateList, so selector colours (focused / pressed tile) keep their states. */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static ColorStateList resolve(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }
}
