package app.tv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/** Material's hide-view-on-scroll delegate (package-private there): per edge, how far a view slides out and the animator that slides it. */
public abstract class HideOnScrollDelegate {
    public abstract int getSizeWithMargin(View view, ViewGroup.MarginLayoutParams layoutParams);

    public abstract int getDirection();

    public abstract ViewPropertyAnimator animateSlide(View view, int distance);
}
