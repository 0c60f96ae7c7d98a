package app.tv;

import android.content.Context;

import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Material's shape drawable as ButtonBackgroundHelper drives it: stroke written into drawableState
 * (applied on invalidateSelf / onStateChange), a per-state shape, elevation overlay. The corner
 * spring and the corner-size listener are kept for the newer Material API; material 1.12 animates
 * no corners.
 */
public final class ButtonShapeDrawable extends MaterialShapeDrawable implements ShapeDrawableAccess {
    public final ShapeDrawableState drawableState = new ShapeDrawableState();
    public ShapeAppearance stateShapes;
    public SpringForce cornerSpring;
    public MultiCallback multiCallback;

    public ButtonShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel);
        this.drawableState.strokeWidth = getStrokeWidth();
        this.drawableState.strokeColor = getStrokeColor();
    }

    public void applyShapeAppearance(ShapeAppearance shapeAppearance) {
        this.stateShapes = shapeAppearance;
        setShapeAppearanceModel(shapeAppearance.shapeForState(getState()));
    }

    public void applyShapeTint(SpringForce springForce) {
        this.cornerSpring = springForce;
    }

    public void initWithContext(Context context) {
        initializeElevationOverlay(context);
    }

    public void applyElevation(int elevation) {
        setElevation(elevation);
    }

    @Override
    public void invalidateSelf() {
        // setStrokeWidth invalidates again, then with equal widths.
        if (this.drawableState != null && getStrokeWidth() != this.drawableState.strokeWidth) {
            setStrokeWidth(this.drawableState.strokeWidth);
            return;
        }
        super.invalidateSelf();
    }

    @Override
    public boolean onStateChange(int[] state) {
        if (this.drawableState != null && getStrokeColor() != this.drawableState.strokeColor) {
            setStrokeColor(this.drawableState.strokeColor);
        }
        if (this.stateShapes != null) {
            ShapeAppearanceModel shape = this.stateShapes.shapeForState(state);
            if (shape != getShapeAppearanceModel()) {
                setShapeAppearanceModel(shape);
            }
        }
        return super.onStateChange(state);
    }
}
