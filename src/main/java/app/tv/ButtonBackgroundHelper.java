/*
 * Builds a MaterialButton's background as a RippleDrawable and keeps it up to date. The ripple's
 * content is an InsetDrawable around a two-layer LayerDrawable: a surface shape at index 0 and the
 * tinted, stroked background shape above it. A third, opaque-white shape is the ripple mask.
 * Callers fill the public styling fields before setupBackground reads them. updateInsets calls
 * setupBackground while hasBackground is false. updateShapeAppearance and updateTint reapply the
 * current fields to the existing shapes, which they reach through getMaterialShapeDrawable,
 * instead of rebuilding anything.
 */
package app.tv;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.Baydeck.Baytv.R;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class ButtonBackgroundHelper {
    public final MaterialButton button;
    public ShapeAppearanceModel shapeModel;
    /**
     * The four insets are handed to the InsetDrawable in setupBackground. Changing them later has
     * no effect on an already built background unless setupBackground runs again.
     */
    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public int cornerRadius;
    public int strokeWidth;
    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    /**
     * Despite the name, this is the stroke colour of the background shape, used both in
     * setupBackground and in updateTint.
     */
    public ColorStateList rippleTint;
    /**
     * Converted by ColorStateHelper.toRippleColor into the colour list given to the
     * RippleDrawable.
     */
    public ColorStateList rippleColor;
    public ShapeAppearance shapeAppearanceModel;
    public SpringForce shapeDrawableColor;
    public MultiCallback strokeTint;
    /**
     * The ripple mask shape. It is tinted -1, i.e. every ARGB bit set, which is opaque white.
     */
    public ButtonShapeDrawable backgroundShape;
    /**
     * When true, the surface shape's stroke uses the theme's colorSurface. When false, it uses
     * colour 0 (fully transparent).
     */
    public boolean useSurfaceColor = false;
    /**
     * While false, every updateInsets call rebuilds the whole background through setupBackground.
     */
    public boolean hasBackground = false;
    public boolean hasStroke = false;
    public boolean isToggleable;
    public boolean isClickable = true;
    public RippleDrawable rippleDrawable;
    /**
     * Applied only to the background shape, once, at the end of setupBackground.
     */
    public int elevation;

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearanceModel shapeModel) {
        this.button = button;
        this.shapeModel = shapeModel;
    }

    // Layer 1 holds the background shape, layer 0 the surface shape
    public final ButtonShapeDrawable getMaterialShapeDrawable(boolean surface) {
        // Null until setupBackground has run. In that case there is nothing to return and callers
        // skip their updates.
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // Relies on the exact structure built in setupBackground: ripple layer 0 is an
        // InsetDrawable wrapping a LayerDrawable. Any other content here fails the casts.
        LayerDrawable layerDrawable2 = (LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable();
        return (ButtonShapeDrawable) layerDrawable2.getDrawable(!surface ? 1 : 0);
    }

    /**
     * Shifts the vertical padding by the change in each inset, so the content keeps its position
     * relative to the visible background. Example: paddingTop 12, old insetTop 6, new top 10 gives
     * 12 + 10 - 6 = 16.
     */
    public final void updateInsets(int top, int bottom) {
        int paddingStart = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();
        // The old insets must be captured before the fields are overwritten. The fields must then
        // be set before setupBackground, which reads them.
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.hasBackground) {
            setupBackground();
        }
        this.button.setPaddingRelative(paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    /**
     * Creates three fresh shapes from shapeModel, each with the optional appearance and tint
     * overlays applied. The first is the tinted background shape with stroke width strokeWidth and
     * stroke colour rippleTint. The second is a transparent surface shape with the same stroke
     * width. The third is the white ripple mask. The first two are stacked inside the inset,
     * wrapped in a RippleDrawable and installed as the button's background.
     */
    public final void setupBackground() {
        ButtonShapeDrawable materialShapeDrawable = new ButtonShapeDrawable(this.shapeModel);
        ShapeAppearance shapeAppearance = this.shapeAppearanceModel;
        if (shapeAppearance != null) {
            materialShapeDrawable.applyShapeAppearance(shapeAppearance);
        }
        SpringForce shapeTint = this.shapeDrawableColor;
        if (shapeTint != null) {
            materialShapeDrawable.applyShapeTint(shapeTint);
        }
        MultiCallback multiCallback = this.strokeTint;
        if (multiCallback != null) {
            materialShapeDrawable.multiCallback = multiCallback;
        }
        materialShapeDrawable.initWithContext(this.button.getContext());
        materialShapeDrawable.setTintList(this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }
        float width = this.strokeWidth;
        ColorStateList colorStateList = this.rippleTint;
        ShapeDrawableState shapeDrawableState = materialShapeDrawable.drawableState;
        shapeDrawableState.strokeWidth = width;
        // The stroke width was written straight into the shared state, so the drawable is
        // invalidated to redraw with it.
        materialShapeDrawable.invalidateSelf();
        // Compared by reference. onStateChange runs only when a different list object is stored,
        // so that the stroke colour is resolved against the current state.
        if (shapeDrawableState.strokeColor != colorStateList) {
            shapeDrawableState.strokeColor = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        ButtonShapeDrawable materialShapeDrawable2 = new ButtonShapeDrawable(this.shapeModel);
        ShapeAppearance shapeAppearance2 = this.shapeAppearanceModel;
        if (shapeAppearance2 != null) {
            materialShapeDrawable2.applyShapeAppearance(shapeAppearance2);
        }
        SpringForce shapeTint2 = this.shapeDrawableColor;
        if (shapeTint2 != null) {
            materialShapeDrawable2.applyShapeTint(shapeTint2);
        }
        // Colour 0 gives the surface layer a fully transparent fill. Only its stroke can show.
        materialShapeDrawable2.setTint(0);
        float surfaceWidth = this.strokeWidth;
        int surfaceColor = this.useSurfaceColor ? Checks.resolveColor(this.button, R.attr.colorSurface) : 0;
        ShapeDrawableState shapeDrawableState2 = materialShapeDrawable2.drawableState;
        shapeDrawableState2.strokeWidth = surfaceWidth;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
        if (shapeDrawableState2.strokeColor != valueOf) {
            shapeDrawableState2.strokeColor = valueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        ButtonShapeDrawable materialShapeDrawable3 = new ButtonShapeDrawable(this.shapeModel);
        this.backgroundShape = materialShapeDrawable3;
        ShapeAppearance shapeAppearance3 = this.shapeAppearanceModel;
        if (shapeAppearance3 != null) {
            materialShapeDrawable3.applyShapeAppearance(shapeAppearance3);
        }
        SpringForce shapeTint3 = this.shapeDrawableColor;
        if (shapeTint3 != null) {
            this.backgroundShape.applyShapeTint(shapeTint3);
        }
        this.backgroundShape.setTint(-1);
        ColorStateList rippleColors = ColorStateHelper.toRippleColor(this.rippleColor);
        // Surface shape at index 0 is drawn first and the background shape on top. The surface's
        // stroke is therefore painted underneath the background's own stroke.
        this.rippleDrawable = new RippleDrawable(rippleColors, new InsetDrawable(new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.backgroundShape);
        this.button.setBackground(this.rippleDrawable);
        // Must follow the assignment to rippleDrawable, because getMaterialShapeDrawable reads
        // that field. setState copies the button's current drawable state so colours match, for
        // example, a pressed or focused button.
        ButtonShapeDrawable materialShapeDrawable4 = getMaterialShapeDrawable(false);
        if (materialShapeDrawable4 != null) {
            materialShapeDrawable4.applyElevation(this.elevation);
            materialShapeDrawable4.setState(this.button.getDrawableState());
        }
    }

    /**
     * Re-syncs the shapes with the current fields. The shapeAppearanceModel overlay is used when
     * set; otherwise each layered shape is reset to the plain shapeModel. The tint overlay is
     * reapplied when present. The mask is then handled the same way.
     */
    public final void updateShapeAppearance() {
        ButtonShapeDrawable materialShapeDrawable = getMaterialShapeDrawable(false);
        if (materialShapeDrawable != null) {
            ShapeAppearance shapeAppearance = this.shapeAppearanceModel;
            if (shapeAppearance != null) {
                materialShapeDrawable.applyShapeAppearance(shapeAppearance);
            } else {
                materialShapeDrawable.setShapeAppearanceModel(this.shapeModel);
            }
            SpringForce shapeTint = this.shapeDrawableColor;
            if (shapeTint != null) {
                materialShapeDrawable.applyShapeTint(shapeTint);
            }
        }
        ButtonShapeDrawable materialShapeDrawable2 = getMaterialShapeDrawable(true);
        if (materialShapeDrawable2 != null) {
            ShapeAppearance shapeAppearance2 = this.shapeAppearanceModel;
            if (shapeAppearance2 != null) {
                materialShapeDrawable2.applyShapeAppearance(shapeAppearance2);
            } else {
                materialShapeDrawable2.setShapeAppearanceModel(this.shapeModel);
            }
            SpringForce shapeTint2 = this.shapeDrawableColor;
            if (shapeTint2 != null) {
                materialShapeDrawable2.applyShapeTint(shapeTint2);
            }
        }
        boolean hasMaskLayer = true;
        ShapeDrawableAccess maskDrawable = null;
        LayerDrawable layerDrawable = this.rippleDrawable;
        // The RippleDrawable built here has two layers, content and mask. With one layer or none
        // there is no mask to update.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            hasMaskLayer = false;
        }
        if (hasMaskLayer) {
            // Index 2 is chosen only when the ripple has more than two layers. Otherwise the mask
            // is taken from index 1.
            maskDrawable = this.rippleDrawable.getNumberOfLayers() > 2 ? (ShapeDrawableAccess) this.rippleDrawable.getDrawable(2) : (ShapeDrawableAccess) this.rippleDrawable.getDrawable(1);
        }
        if (maskDrawable != null) {
            // The mask always receives shapeModel first. The appearance and tint overlays are
            // added only when the mask is a ButtonShapeDrawable.
            maskDrawable.setShapeAppearanceModel(this.shapeModel);
            if (maskDrawable instanceof ButtonShapeDrawable) {
                ButtonShapeDrawable materialShapeDrawable3 = (ButtonShapeDrawable) maskDrawable;
                ShapeAppearance shapeAppearance3 = this.shapeAppearanceModel;
                if (shapeAppearance3 != null) {
                    materialShapeDrawable3.applyShapeAppearance(shapeAppearance3);
                }
                SpringForce shapeTint3 = this.shapeDrawableColor;
                if (shapeTint3 != null) {
                    materialShapeDrawable3.applyShapeTint(shapeTint3);
                }
            }
        }
    }

    /**
     * Reapplies strokeWidth and stroke colours without rebuilding anything. The surface shape is
     * updated only when the background shape exists, so a missing background layer leaves both
     * untouched.
     */
    public final void updateTint() {
        ButtonShapeDrawable materialShapeDrawable = getMaterialShapeDrawable(false);
        ButtonShapeDrawable materialShapeDrawable2 = getMaterialShapeDrawable(true);
        if (materialShapeDrawable != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.rippleTint;
            ShapeDrawableState shapeDrawableState = materialShapeDrawable.drawableState;
            shapeDrawableState.strokeWidth = width;
            materialShapeDrawable.invalidateSelf();
            if (shapeDrawableState.strokeColor != colorStateList) {
                shapeDrawableState.strokeColor = colorStateList;
                materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
            }
            if (materialShapeDrawable2 != null) {
                float surfaceWidth = this.strokeWidth;
                // Resolved again on each call, so a change to useSurfaceColor or to the theme's
                // colorSurface takes effect here.
                int surfaceColor = this.useSurfaceColor ? Checks.resolveColor(this.button, R.attr.colorSurface) : 0;
                ShapeDrawableState shapeDrawableState2 = materialShapeDrawable2.drawableState;
                shapeDrawableState2.strokeWidth = surfaceWidth;
                materialShapeDrawable2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
                if (shapeDrawableState2.strokeColor != valueOf) {
                    shapeDrawableState2.strokeColor = valueOf;
                    materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
                }
            }
        }
    }
}
