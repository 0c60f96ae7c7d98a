/*
 * Paints a shadow-like corner: a pie slice filled with a radial gradient that runs from
 * transparent through three ShadowPaint colors. It is drawn under a matrix and stretched to the
 * aspect ratio of the bounds. A negative sweep reverses the color order and skips both the wedge
 * path and the outward inset.
 */
package app.tv;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class RadialArcDrawable extends ShapeDrawable {

    public final ArcBounds bounds;

    public RadialArcDrawable(final ArcBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Draws the radial gradient arc on the provided canvas.
     */
    @Override
    public final void draw(final Matrix matrix,
                final ShadowPaint paint,
                final int tileSize,
                final Canvas canvas) {
        final float startAngle = this.bounds.startAngle;
        final float sweepAngle = this.bounds.sweepAngle;
        final RectF arcBounds = new RectF(this.bounds.left,
                this.bounds.top, this.bounds.right, this.bounds.bottom);

        final Paint gradientPaint = (Paint) paint.gradientPaint;
        final boolean reverse = sweepAngle < 0.0f;
        final Path path = (Path) paint.scratchPath;
        // These color and stop arrays are static and shared, so each call overwrites them before
        // building its gradient. Only stops 1 and 2 are set here.
        final int[] colors = ShadowPaint.cornerColors;

        if (reverse) {
            colors[0] = 0;
            colors[1] = paint.endColor;
            colors[2] = paint.middleColor;
            colors[3] = paint.startColor;
        } else {
            path.rewind();
            path.moveTo(arcBounds.centerX(), arcBounds.centerY());
            path.arcTo(arcBounds, startAngle, sweepAngle);
            path.close();
            // Growing the bounds by tileSize on every side makes the gradient band tileSize wide
            // beyond the original arc.
            arcBounds.inset(-tileSize, -tileSize);
            colors[0] = 0;
            colors[1] = paint.startColor;
            colors[2] = paint.middleColor;
            colors[3] = paint.endColor;
        }

        final float radius = arcBounds.width() / 2.0f;
        // Returns before save, so a zero or negative width leaves the canvas untouched and avoids
        // dividing by zero below.
        if (radius <= 0.0f) return;

        // Puts the first colored stop tileSize inside the edge: radius 20 with tileSize 5 gives
        // 0.75, and the midpoint stop becomes 0.875.
        final float innerStop = 1.0f - tileSize / radius;
        final float[] stops = ShadowPaint.cornerPositions;
        stops[1] = innerStop;
        stops[2] = innerStop + (1.0f - innerStop) / 2.0f;

        final RadialGradient gradient = new RadialGradient(arcBounds.centerX(), arcBounds.centerY(), radius, colors, stops, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        canvas.save();
        canvas.concat(matrix);
        // Scaling y by height over width turns the circular gradient into an ellipse that fits the
        // bounds.
        canvas.scale(1.0f, arcBounds.height() / arcBounds.width());

        if (!reverse) {
            // The DIFFERENCE clip keeps the later arc from painting over the wedge area.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, (Paint) paint.pathPaint);
        }
        canvas.drawArc(arcBounds, startAngle, sweepAngle, true, gradientPaint);
        // Undoes the concat, the scale and the clip together.
        canvas.restore();
    }
}
