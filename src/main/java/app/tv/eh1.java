package app.tv;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** androidx ResourcesCompat under its short name: b = getFont. */
public final class eh1 {
    private eh1() {
    }

    public static Typeface b(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }
}
