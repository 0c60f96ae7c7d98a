package app.tv;

import android.util.StateSet;

import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape per drawable state (Material 1.13's StateListShapeAppearanceModel; material 1.12 in the
 * build lacks it): the first state spec matching the drawable's state picks the shape, otherwise
 * the default shape.
 */
public final class ShapeAppearance {
    public final ShapeAppearanceModel defaultShape;
    public final List<int[]> stateSpecs = new ArrayList<>();
    public final List<ShapeAppearanceModel> shapes = new ArrayList<>();

    public ShapeAppearance(ShapeAppearanceModel defaultShape) {
        this.defaultShape = defaultShape;
    }

    public ShapeAppearanceModel shapeForState(int[] state) {
        for (int i = 0; i < this.stateSpecs.size(); i++) {
            if (StateSet.stateSetMatches(this.stateSpecs.get(i), state)) {
                return this.shapes.get(i);
            }
        }
        return this.defaultShape;
    }
}
