package app.tv;

import android.view.View;

import com.bumptech.glide.request.transition.ViewPropertyTransition;

/** The animation an image view runs when its image arrives from a load (Glide skips it for memory-cache hits); every kind fades the view in. */
public final class ImageTransition implements ViewPropertyTransition.Animator {
    public final int kind;

    public ImageTransition(int kind) {
        this.kind = kind;
    }

    @Override
    public void animate(View view) {
        view.setAlpha(0.0f);
        view.animate().alpha(1.0f).setDuration(200L).start();
    }
}
