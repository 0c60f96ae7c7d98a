package app.tv;

import com.google.android.material.shape.ShapePath;

/** An arc segment of a shape path: material's ShapePath.PathArcOperation (bounds, start and sweep angles). */
public final class ArcBounds extends ShapePath.PathArcOperation {
    public ArcBounds(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }
}
