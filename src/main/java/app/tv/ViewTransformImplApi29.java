package app.tv;

import android.view.View;

// API 29 and up: the framework's own setLeftTopRightBottom and setTransitionVisibility.
public class ViewTransformImplApi29 extends ViewTransformImpl {
    @Override
    public void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setAlpha(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }
}
