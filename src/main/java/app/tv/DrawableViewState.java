package app.tv;

import android.graphics.drawable.ColorDrawable;
import android.transition.Transition;

/**
 * Mutable holder for a view's size, scale, alpha, visibility and background.
 */
public final class DrawableViewState {
    public android.animation.Animator animator;
    public int width;
    public int height;
    public float alpha;
    public float scaleX;
    public float scaleY;
    public boolean visible;
    public ColorDrawable background;
    public Transition transition;
}
