/*
 * Hide-on-scroll strategy that slides a view off an edge chosen by an int. Edge 0 moves it down
 * along Y, edge 1 moves it left along X, and any other value moves it right along X. All three
 * overrides switch on the same field, so size, direction and animation agree for each edge.
 */
package app.tv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class EdgeSlide extends HideOnScrollDelegate {
    public final int edge;

    public EdgeSlide(int edge) {
        this.edge = edge;
    }

    @Override
    public final int getSizeWithMargin(View view, ViewGroup.MarginLayoutParams layoutParams) {
        int edge = this.edge;
        if (edge != 0) {
            if (edge != 1) {
                return view.getMeasuredWidth() + layoutParams.rightMargin;
            }
            return view.getMeasuredWidth() + layoutParams.leftMargin;
        }
        return view.getMeasuredHeight() + layoutParams.bottomMargin;
    }

    @Override
    public final int getDirection() {
        // Maps edge 0 to 1, edge 1 to 2 and any other edge to 0.
        int edge = this.edge;
        if (edge != 0) {
            return edge != 1 ? 0 : 2;
        }
        return 1;
    }

    @Override
    public final ViewPropertyAnimator animateSlide(View view, int distance) {
        int edge = this.edge;
        if (edge != 0) {
            // Edge 1 negates the distance, so the view travels toward negative X.
            return edge != 1 ? view.animate().translationX(distance) : view.animate().translationX(-distance);
        }
        return view.animate().translationY(distance);
    }
}
