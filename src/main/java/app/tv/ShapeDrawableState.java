package app.tv;

import android.content.res.ColorStateList;

/** The stroke part of a ButtonShapeDrawable's state, written by ButtonBackgroundHelper and applied on invalidateSelf / onStateChange. */
public final class ShapeDrawableState {
    public float strokeWidth;
    public ColorStateList strokeColor;
}
