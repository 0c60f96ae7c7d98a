package app.tv;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

/** Glide's transition options under the app's name: transition is the animation run on the image view when a load arrives. */
public final class ImageOptions {
    public ViewPropertyTransition.Animator transition;

    public GenericTransitionOptions<Drawable> toGlide() {
        return transition != null ? GenericTransitionOptions.<Drawable>with(transition) : GenericTransitionOptions.<Drawable>withNoTransition();
    }
}
