/*
 * Builds a shape outline as two parallel lists while tracking the current point and heading.
 * segments holds the path operations that applyTo replays onto an Android Path. operations holds
 * the corner arcs and line shadows created alongside them. Each lineTo first turns the heading to
 * the new line's direction and then records the line, and reset clears both lists.
 */
package app.tv;

import android.graphics.Matrix;
import android.graphics.Path;

import com.google.android.material.shape.ShapePath.PathOperation;

import java.util.ArrayList;

public final class ShapePathBuilder {
    public float startAngle;
    public float currentX;
    public float currentY;
    public float currentAngle;
    public float endAngle;
    public final ArrayList segments = new ArrayList();
    public final ArrayList operations = new ArrayList();

    {
        // Every new builder starts at point (0, 0), heading 270, with an end angle of 270.
        reset(0.0f, 270.0f, 0.0f);
    }

    // Adds an arc turning to the given angle; turns of more than 180 degrees add nothing.
    public final void rotateTo(float f) {
        float f2 = this.currentAngle;
        if (f2 == f) {
            return;
        }
        // The turn is normalised into the range [0, 360). From 270 to 90 the turn is 180, so an
        // arc is added. From 10 to 300 the turn is 290, so nothing is added and the heading stays
        // at 10.
        float f3 = ((f - f2) + 360.0f) % 360.0f;
        if (!(f3 > 180.0f)) {
            float f4 = this.currentX;
            float f5 = this.currentY;
            // The arc bounds have zero size at the current point, so the arc records a corner
            // there rather than a curve.
            ArcBounds arcBounds = new ArcBounds(f4, f5, f4, f5);
            arcBounds.startAngle = this.currentAngle;
            arcBounds.sweepAngle = f3;
            RadialArcDrawable radialArcDrawable = new RadialArcDrawable(arcBounds);
            this.operations.add(radialArcDrawable);
            this.currentAngle = f;
        }
    }

    public final void applyTo(Matrix matrix, Path path) {
        ArrayList segments = this.segments;
        int size = segments.size();
        // Only segments are drawn onto the path. The arcs and shadows in operations are not
        // applied here.
        for (int i = 0; i < size; i++) {
            ((PathOperation) segments.get(i)).applyToPath(matrix, path);
        }
    }

    public final void lineTo(float x, float y) {
        LineOperation line = new LineOperation();
        line.x = x;
        line.y = y;
        this.segments.add(line);
        LineShadowOperation shadow = new LineShadowOperation(line, this.currentX, this.currentY);
        // The new heading is the line's angle plus 270. Setting currentAngle again after rotateTo
        // keeps the heading in step even when a turn over 180 degrees was skipped.
        float angle = shadow.getAngle() + 270.0f;
        float nextAngle = shadow.getAngle() + 270.0f;
        rotateTo(angle);
        this.operations.add(shadow);
        this.currentAngle = nextAngle;
        this.currentX = x;
        this.currentY = y;
    }

    public final void reset(float start, float angle, float sweep) {
        this.startAngle = start;
        this.currentX = 0.0f;
        // After reset the current point is (0, start), and endAngle wraps around. For example,
        // angle 270 with sweep 180 gives 90.
        this.currentY = start;
        this.currentAngle = angle;
        this.endAngle = (angle + sweep) % 360.0f;
        this.segments.clear();
        this.operations.clear();
    }
}
