/*
 * Groups Painter objects so they draw as one: draw forwards the same paint, offset and canvas to
 * each child in list order, handing each the stored matrix rather than the matrix the caller
 * passed in.
 */
package app.tv;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class CompositePainter extends Painter {
    public final ArrayList<Painter> children;
    public final Matrix matrix;

    /**
     * Both references are stored as given, so later changes the caller makes to the list show up
     * in the next draw.
     */
    public CompositePainter(ArrayList<Painter> children, Matrix matrix) {
        this.children = children;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix parentMatrix, ShadowPaint paint, int offset, Canvas canvas) {
        // Children are drawn with this painter's own matrix, not the parent's.
        ArrayList<Painter> children = this.children;
        int size = children.size();
        for (int index = 0; index < size; index++) {
            children.get(index).draw(this.matrix, paint, offset, canvas);
        }
    }
}
