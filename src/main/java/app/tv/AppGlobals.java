package app.tv;

import java.util.List;

/** Lists shared across screens: the caller's current list as is, and a saved copy. */
public final class AppGlobals {
    public static List currentItems;
    public static List savedItems;

    private AppGlobals() {
    }
}
