package app.tv;

import android.view.View;

/**
 * The bounds a view is moved to during a bounds change: top-left and bottom-right are set apart
 * and the view is laid out once both have arrived (ViewBoundsListener keeps it alive meanwhile).
 */
public final class ViewBounds {
    public final View view;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int topLeftCalls;
    public int bottomRightCalls;

    public ViewBounds(View view) {
        this.view = view;
    }

    public void setTopLeft(int left, int top) {
        this.left = left;
        this.top = top;
        this.topLeftCalls++;
        if (this.topLeftCalls == this.bottomRightCalls) {
            apply();
        }
    }

    public void setBottomRight(int right, int bottom) {
        this.right = right;
        this.bottom = bottom;
        this.bottomRightCalls++;
        if (this.topLeftCalls == this.bottomRightCalls) {
            apply();
        }
    }

    private void apply() {
        this.view.layout(this.left, this.top, this.right, this.bottom);
        this.topLeftCalls = 0;
        this.bottomRightCalls = 0;
    }
}
