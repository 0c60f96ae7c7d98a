/*
 * Describes a shape by four corner treatments, four corner sizes and four edge treatments,
 * defaulting to rounded corners of size 0 and plain edges. The static methods read Material
 * ShapeAppearance attributes from a style, optionally through an overlay, into the library's
 * ShapeAppearanceModel.Builder. getCornerSize turns a single attribute into a corner size.
 * Instance methods test whether the shape is a plain rounded rectangle with equal corners, and
 * copy all twelve fields into a library builder.
 */
package app.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;

public final class ShapeAppearanceModel
{
    public CornerSize bottomLeftCornerSize;
    public CornerTreatment bottomLeftCorner;
    public CornerSize bottomRightCornerSize;
    public CornerTreatment bottomRightCorner;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment topEdge;
    public CornerSize topLeftCornerSize;
    public CornerTreatment topLeftCorner;
    public CornerSize topRightCornerSize;
    public CornerTreatment topRightCorner;

    /**
     * Rounded treatments with size 0 draw square corners until a size is set.
     */
    public ShapeAppearanceModel() {
        this.topLeftCorner = new RoundedCornerTreatment();
        this.topRightCorner = new RoundedCornerTreatment();
        this.bottomRightCorner = new RoundedCornerTreatment();
        this.bottomLeftCorner = new RoundedCornerTreatment();
        this.topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topEdge = new EdgeTreatment();
        this.rightEdge = new EdgeTreatment();
        this.bottomEdge = new EdgeTreatment();
        this.leftEdge = new EdgeTreatment();
    }

    /**
     * Reads the shape from styleResId, with overlayResId layered on top, and returns a builder;
     * defaultCornerSize is used wherever the style sets no size.
     */
    public static com.google.android.material.shape.ShapeAppearanceModel.Builder createFromStyle(final Context context, final int styleResId, final int overlayResId, final AbsoluteCornerSize defaultCornerSize) {
        final Context contextThemeWrapper = new ContextThemeWrapper(context, styleResId);
        // 0 means no overlay; otherwise the overlay's values replace the style's, because force is
        // true.
        if (overlayResId != 0) {
            contextThemeWrapper.getTheme().applyStyle(overlayResId, true);
        }
        final TypedArray obtainStyledAttributes = contextThemeWrapper.obtainStyledAttributes(com.google.android.material.R.styleable.ShapeAppearance);
        com.google.android.material.shape.ShapeAppearanceModel.Builder builder;
        try {
            // The generic corner family defaults to 0, and each corner's own family attribute
            // falls back to it.
            final int cornerType = obtainStyledAttributes.getInt(0, 0);
            final int topLeftType = obtainStyledAttributes.getInt(3, cornerType);
            final int topRightType = obtainStyledAttributes.getInt(4, cornerType);
            final int bottomRightType = obtainStyledAttributes.getInt(2, cornerType);
            final int bottomLeftType = obtainStyledAttributes.getInt(1, cornerType);
            // Sizes cascade the same way: a corner's own size, else the generic size, else
            // defaultCornerSize. A style with a generic size of 8dp and only top-left set to 0
            // gives 0 at top-left and 8dp elsewhere.
            final CornerSize cornerSize = getCornerSize(obtainStyledAttributes, 5, defaultCornerSize);
            final CornerSize topLeftSize = getCornerSize(obtainStyledAttributes, 8, cornerSize);
            final CornerSize topRightSize = getCornerSize(obtainStyledAttributes, 9, cornerSize);
            final CornerSize bottomRightSize = getCornerSize(obtainStyledAttributes, 7, cornerSize);
            final CornerSize bottomLeftSize = getCornerSize(obtainStyledAttributes, 6, cornerSize);
            builder = new com.google.android.material.shape.ShapeAppearanceModel.Builder();
            builder.setTopLeftCorner(topLeftType, topLeftSize);
            builder.setTopLeftCornerSize(topLeftSize);
            builder.setTopRightCorner(topRightType, topRightSize);
            builder.setTopRightCornerSize(topRightSize);
            builder.setBottomRightCorner(bottomRightType, bottomRightSize);
            builder.setBottomRightCornerSize(bottomRightSize);
            builder.setBottomLeftCorner(bottomLeftType, bottomLeftSize);
            builder.setBottomLeftCornerSize(bottomLeftSize);
        }
        finally {
            // The TypedArray is recycled even if reading throws; the exception still propagates
            // and no builder is returned.
            obtainStyledAttributes.recycle();
        }
        return builder;
    }

    /**
     * Reads the style and overlay resource ids from the view's MaterialShape attributes, using 0
     * when absent, and delegates with a default corner size of 0.
     */
    public static com.google.android.material.shape.ShapeAppearanceModel.Builder fromAttributeSet(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0);
        final TypedArray array = context.obtainStyledAttributes(set, com.google.android.material.R.styleable.MaterialShape, defStyleAttr, defStyleRes);
        final int styleResId = array.getResourceId(0, 0);
        final int overlayResId = array.getResourceId(1, 0);
        // Recycled before delegating, because createFromStyle obtains its own attributes.
        array.recycle();
        return createFromStyle(context, styleResId, overlayResId, defaultCornerSize);
    }

    public static CornerSize getCornerSize(final TypedArray typedArray, final int index, final CornerSize fallback) {
        // peekValue returns null for an unset attribute, which gives the fallback.
        final TypedValue peekValue = typedArray.peekValue(index);
        if (peekValue != null) {
            final int type = peekValue.type;
            // 5 is TypedValue.TYPE_DIMENSION, so a value such as 8dp becomes whole pixels using
            // the display metrics.
            if (type == 5) {
                return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
            }
            if (type == 6) {
                // 6 is TypedValue.TYPE_FRACTION; with base 1, a value of 50% gives a relative size
                // of 0.5 of the shape.
                return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
            }
        }
        // Any other type, such as a plain integer, also gives the fallback.
        return fallback;
    }

    public final boolean hasAllCornerTreatments() {
        // instanceof also accepts subclasses of RoundedCornerTreatment.
        return this.topRightCorner instanceof RoundedCornerTreatment && this.topLeftCorner instanceof RoundedCornerTreatment && this.bottomRightCorner instanceof RoundedCornerTreatment && this.bottomLeftCorner instanceof RoundedCornerTreatment;
    }

    public final boolean isUniformRect(final RectF rectF) {
        // Edges must be exactly EdgeTreatment; unlike the corner test, a subclass fails here.
        final boolean b = this.leftEdge.getClass().equals(EdgeTreatment.class) && this.rightEdge.getClass().equals(EdgeTreatment.class) && this.topEdge.getClass().equals(EdgeTreatment.class) && this.bottomEdge.getClass().equals(EdgeTreatment.class);
        final float size = this.topLeftCornerSize.getCornerSize(rectF);
        boolean b2;
        // Sizes are resolved against the given rectangle and compared with exact float equality. A
        // relative and an absolute size can therefore match for one rectangle but not for another.
        if (this.topRightCornerSize.getCornerSize(rectF) == size && this.bottomLeftCornerSize.getCornerSize(rectF) == size && this.bottomRightCornerSize.getCornerSize(rectF) == size) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        return b && b2 && this.hasAllCornerTreatments();
    }

    public final com.google.android.material.shape.ShapeAppearanceModel.Builder toBuilder() {
        final com.google.android.material.shape.ShapeAppearanceModel.Builder builder = new com.google.android.material.shape.ShapeAppearanceModel.Builder();
        builder.setTopLeftCorner(this.topLeftCorner);
        builder.setTopRightCorner(this.topRightCorner);
        builder.setBottomRightCorner(this.bottomRightCorner);
        builder.setBottomLeftCorner(this.bottomLeftCorner);
        builder.setTopLeftCornerSize(this.topLeftCornerSize);
        builder.setTopRightCornerSize(this.topRightCornerSize);
        builder.setBottomRightCornerSize(this.bottomRightCornerSize);
        builder.setBottomLeftCornerSize(this.bottomLeftCornerSize);
        builder.setTopEdge(this.topEdge);
        builder.setRightEdge(this.rightEdge);
        builder.setBottomEdge(this.bottomEdge);
        builder.setLeftEdge(this.leftEdge);
        return builder;
    }

    @Override
    public final String toString() {
        // Only the four corner sizes are printed, in the order top-left, top-right, bottom-right,
        // bottom-left.
        return "[" + this.topLeftCornerSize + ", " + this.topRightCornerSize + ", " + this.bottomRightCornerSize + ", " + this.bottomLeftCornerSize + "]";
    }

    // leaves every field unset
    public ShapeAppearanceModel(final int marker) {
    }
}
