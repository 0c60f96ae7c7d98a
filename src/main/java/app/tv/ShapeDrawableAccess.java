package app.tv;

import com.google.android.material.shape.Shapeable;

/** A drawable whose shape can be set (Material's Shapeable), as the button's ripple mask is read. */
public interface ShapeDrawableAccess extends Shapeable {
}
