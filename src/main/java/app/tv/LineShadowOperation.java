/*
 * Draws the shadow along one straight path edge, which runs from a stored start point to its
 * LineOperation's end; draw turns that span into a flat rectangle that ShadowPaint shades.
 */
package app.tv;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/** The edge shadow along one LineOperation, from the point the line started at. */
public final class LineShadowOperation extends ShapeDrawable {
    public final LineOperation line;
    public final float startX;
    public final float startY;

    public LineShadowOperation(LineOperation line, float startX, float startY) {
        this.line = line;
        this.startX = startX;
        this.startY = startY;
    }

    /** The line's heading in degrees. */
    public final float getAngle() {
        return (float) Math.toDegrees(Math.atan((this.line.y - this.startY) / (this.line.x - this.startX)));
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaint paint, int tileSize, Canvas canvas) {
        // The rectangle lies on the x axis and is as long as the edge. Translating it to the start
        // and rotating it by the heading lays it along the edge: (0,0) to (3,4) gives length 5 at
        // about 53.13°.
        RectF rect = new RectF(0.0f, 0.0f, (float) Math.hypot(this.line.y - this.startY, this.line.x - this.startX), 0.0f);
        this.renderMatrix.set(matrix);
        this.renderMatrix.preTranslate(this.startX, this.startY);
        this.renderMatrix.preRotate(getAngle());
        paint.drawEdgeShadow(canvas, this.renderMatrix, rect, tileSize);
    }
}
