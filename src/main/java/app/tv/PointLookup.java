/*
 * Looks up a PointF by integer index.
 */
package app.tv;

import android.graphics.PointF;

public interface PointLookup {
    PointF getPoint(int index);
}
