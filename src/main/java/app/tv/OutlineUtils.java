/*
 * Static helper that sets an Outline's shape from a convex Path.
 */
package app.tv;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineUtils {
    public static void applyConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
