package app.tv;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** A shadow piece of a shape path (an arc or an edge), drawn with a ShadowPaint. */
public abstract class ShapeDrawable {
    public final Matrix renderMatrix = new Matrix();

    public abstract void draw(Matrix matrix, ShadowPaint paint, int tileSize, Canvas canvas);
}
