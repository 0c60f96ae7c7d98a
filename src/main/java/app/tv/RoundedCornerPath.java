/*
 * Corner shape that draws a single quarter-circle arc into a ShapePathBuilder, with a radius
 * scaled by an interpolation factor.
 */
package app.tv;

public final class RoundedCornerPath extends CornerPathBase {
    public RoundedCornerPath() {
        super(0);
    }

    @Override
    public final void drawCorner(ShapePathBuilder shapePathBuilder, float f, float f2) {
        // Radius is size times factor, e.g. f 10 and f2 0.5 give radius 5, so the arc's bounding
        // box is 10 by 10.
        float f3 = f * f2;
        shapePathBuilder.reset(f3, 180.0f, 90.0f);
        float f4 = f3 * 2;
        ArcBounds segment = new ArcBounds(0.0f, 0.0f, f4, f4);
        segment.startAngle = 180.0f;
        segment.sweepAngle = 90.0f;
        shapePathBuilder.segments.add(segment);
        RadialArcDrawable radialArcDrawable = new RadialArcDrawable(segment);
        shapePathBuilder.rotateTo(180.0f);
        shapePathBuilder.operations.add(radialArcDrawable);
        shapePathBuilder.currentAngle = 270.0f;
        float f6 = (0.0f + f4) * 0.5f;
        float f7 = (f4 - 0.0f) / 2.0f;
        double d = 270.0f;
        // The pen ends at 270° on a circle of radius r centred at (r, r), which is (r, 0). With r
        // 5 the centre is 5 and cos 270° is about 0, giving x 5 and y 5 − 5 = 0.
        shapePathBuilder.currentX = (((float) Math.cos(Math.toRadians(d))) * f7) + f6;
        shapePathBuilder.currentY = (f7 * ((float) Math.sin(Math.toRadians(d)))) + f6;
    }
}
