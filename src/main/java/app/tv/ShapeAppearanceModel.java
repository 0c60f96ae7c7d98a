package app.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Four corner treatments, four corner sizes and four edges. The no-arg form uses mh1 corners, zero
 * sizes and m40(0) edges.
 */
public final class ShapeAppearanceModel
{
    public xt bottomLeftCornerSize;
    public yf0 bottomLeftCorner;
    public xt bottomRightCornerSize;
    public yf0 bottomRightCorner;
    public m40 bottomEdge;
    public m40 leftEdge;
    public m40 rightEdge;
    public m40 topEdge;
    public xt topLeftCornerSize;
    public yf0 topLeftCorner;
    public xt topRightCornerSize;
    public yf0 topRightCorner;

    public ShapeAppearanceModel() {
        this.topLeftCorner = new mh1();
        this.topRightCorner = new mh1();
        this.bottomRightCorner = new mh1();
        this.bottomLeftCorner = new mh1();
        this.topLeftCornerSize = new o(0.0f);
        this.topRightCornerSize = new o(0.0f);
        this.bottomRightCornerSize = new o(0.0f);
        this.bottomLeftCornerSize = new o(0.0f);
        this.topEdge = new m40(0);
        this.rightEdge = new m40(0);
        this.bottomEdge = new m40(0);
        this.leftEdge = new m40(0);
    }

    /**
     * The overlay is applied with force=true, so its values win over the base style. overlayResId
     * 0 means no overlay.
     */
    public static vm1 createFromStyle(final Context context, final int styleResId, final int overlayResId, final o defaultCornerSize) {
        final Context contextThemeWrapper = new ContextThemeWrapper(context, styleResId);
        if (overlayResId != 0) {
            contextThemeWrapper.getTheme().applyStyle(overlayResId, true);
        }
        // The array is recycled in finally, even when a read throws.
        final TypedArray obtainStyledAttributes = contextThemeWrapper.obtainStyledAttributes(sc1.y);
        vm1 builder;
        try {
            // Each corner type falls back to the shared type at index 0. Indices 3, 4, 2, 1 are
            // top-left, top-right, bottom-right, bottom-left.
            final int cornerType = obtainStyledAttributes.getInt(0, 0);
            final int topLeftType = obtainStyledAttributes.getInt(3, cornerType);
            final int topRightType = obtainStyledAttributes.getInt(4, cornerType);
            final int bottomRightType = obtainStyledAttributes.getInt(2, cornerType);
            final int bottomLeftType = obtainStyledAttributes.getInt(1, cornerType);
            // Sizes chain the same way: corner index 8, 9, 7 or 6, then shared index 5, then
            // defaultCornerSize.
            final xt cornerSize = getCornerSize(obtainStyledAttributes, 5, defaultCornerSize);
            final xt topLeftSize = getCornerSize(obtainStyledAttributes, 8, cornerSize);
            final xt topRightSize = getCornerSize(obtainStyledAttributes, 9, cornerSize);
            final xt bottomRightSize = getCornerSize(obtainStyledAttributes, 7, cornerSize);
            final xt bottomLeftSize = getCornerSize(obtainStyledAttributes, 6, cornerSize);
            // Only corners and sizes are set here; edges keep the builder's defaults.
            builder = new vm1();
            builder.a = z62.k(topLeftType);
            builder.e = topLeftSize;
            builder.b = z62.k(topRightType);
            builder.f = topRightSize;
            builder.c = z62.k(bottomRightType);
            builder.g = bottomRightSize;
            builder.d = z62.k(bottomLeftType);
            builder.h = bottomLeftSize;
        }
        finally {
            obtainStyledAttributes.recycle();
        }
        return builder;
    }

    public static vm1 fromAttributeSet(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        // With no size in the style, corners get size 0.
        final o defaultCornerSize = new o(0);
        final TypedArray array = context.obtainStyledAttributes(set, sc1.r, defStyleAttr, defStyleRes);
        final int styleResId = array.getResourceId(0, 0);
        final int overlayResId = array.getResourceId(1, 0);
        // Recycled before createFromStyle obtains a second array.
        array.recycle();
        return createFromStyle(context, styleResId, overlayResId, defaultCornerSize);
    }

    public static xt getCornerSize(final TypedArray typedArray, final int index, final xt fallback) {
        final TypedValue peekValue = typedArray.peekValue(index);
        if (peekValue != null) {
            final int type = peekValue.type;
            // Type 5 is TypedValue.TYPE_DIMENSION and becomes pixels for this display. For
            // example, 8dp at density 2 gives 16. Other types use the fallback.
            if (type == 5) {
                return new o(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
            }
            if (type == 6) {
                // Type 6 is TYPE_FRACTION. With base 1, "50%" yields 0.5, kept relative.
                return new qf1(peekValue.getFraction(1.0f, 1.0f));
            }
        }
        return fallback;
    }

    public final boolean hasAllCornerTreatments() {
        return this.topRightCorner instanceof mh1 && this.topLeftCorner instanceof mh1 && this.bottomRightCorner instanceof mh1 && this.bottomLeftCorner instanceof mh1;
    }

    public final boolean isUniformRect(final RectF rectF) {
        // getClass().equals means m40 subclasses do not count as plain edges.
        final boolean b = this.leftEdge.getClass().equals(m40.class) && this.rightEdge.getClass().equals(m40.class) && this.topEdge.getClass().equals(m40.class) && this.bottomEdge.getClass().equals(m40.class);
        final float size = this.topLeftCornerSize.a(rectF);
        boolean b2;
        // Sizes are resolved against this rect and compared with exact float equality.
        if (this.topRightCornerSize.a(rectF) == size && this.bottomLeftCornerSize.a(rectF) == size && this.bottomRightCornerSize.a(rectF) == size) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        return b && b2 && this.hasAllCornerTreatments();
    }

    public final vm1 toBuilder() {
        // The builder shares these objects rather than copying them.
        final vm1 builder = new vm1(0);
        builder.a = this.topLeftCorner;
        builder.b = this.topRightCorner;
        builder.c = this.bottomRightCorner;
        builder.d = this.bottomLeftCorner;
        builder.e = this.topLeftCornerSize;
        builder.f = this.topRightCornerSize;
        builder.g = this.bottomRightCornerSize;
        builder.h = this.bottomLeftCornerSize;
        builder.i = this.topEdge;
        builder.j = this.rightEdge;
        builder.k = this.bottomEdge;
        builder.l = this.leftEdge;
        return builder;
    }

    @Override
    public final String toString() {
        return "[" + this.topLeftCornerSize + ", " + this.topRightCornerSize + ", " + this.bottomRightCornerSize + ", " + this.bottomLeftCornerSize + "]";
    }

    // leaves every field unset
    public ShapeAppearanceModel(final int marker) {
    }
}
