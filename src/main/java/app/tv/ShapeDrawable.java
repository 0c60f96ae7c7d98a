package app.tv;

import android.graphics.Matrix;

/** A shadow piece of a shape path (an arc or an edge): a Painter that a CompositePainter can hold. */
public abstract class ShapeDrawable extends Painter {
    public final Matrix renderMatrix = new Matrix();
}
