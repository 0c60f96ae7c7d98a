package app.tv;

/** The way a shape's corner is drawn into a ShapePathBuilder (RoundedCornerPath rounds it). */
public abstract class CornerPathBase {
    public CornerPathBase(int kind) {
    }

    /** Draws the corner of the given size, scaled by interpolation; a plain corner adds nothing. */
    public void drawCorner(ShapePathBuilder shapePathBuilder, float size, float interpolation) {
    }
}
