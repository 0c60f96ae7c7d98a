package app.tv;

import android.view.View;

// Moves a view and sets its transition visibility (androidx ViewUtils, before API 29).
public class ViewTransformImpl {
    public void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setAlpha(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
