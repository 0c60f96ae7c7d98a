package app.tv;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** One shadow-drawing step of a shape outline (Material's ShapePath keeps its form private). */
public abstract class Painter {
    public abstract void draw(Matrix matrix, ShadowPaint paint, int offset, Canvas canvas);
}
