package app.tv;

import com.bumptech.glide.util.Util;

// Glide's Util checks under a local name.
public final class GlideUtil {
    private GlideUtil() {
    }

    // Each size positive or Target.SIZE_ORIGINAL.
    public static boolean isValidDimensions(int width, int height) {
        return Util.isValidDimensions(width, height);
    }
}
