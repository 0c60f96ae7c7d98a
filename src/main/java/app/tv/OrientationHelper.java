/*
 * Adapts androidx's OrientationHelper to OrientationBase: the constructor builds the androidx
 * helper for the given layout manager and axis, and both decorated-edge queries hand the view
 * straight to that helper.
 */
package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** An OrientationBase for one axis (0 horizontal, 1 vertical), handing on to androidx's OrientationHelper. */
public final class OrientationHelper extends OrientationBase {
    public final androidx.recyclerview.widget.OrientationHelper helper;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        super(layoutManager);
        this.helper = androidx.recyclerview.widget.OrientationHelper.createOrientationHelper(layoutManager, orientation);
    }

    @Override
    public int getDecoratedStart(View view) {
        // Both edges are measured along the chosen axis, in the layout manager's coordinates.
        return helper.getDecoratedStart(view);
    }

    @Override
    public int getDecoratedEnd(View view) {
        return helper.getDecoratedEnd(view);
    }
}
