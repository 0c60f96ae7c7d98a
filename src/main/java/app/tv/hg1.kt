package app.tv

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** Glide target bound to a view, used only to clear the view's load (Glide's ClearTarget). */
class hg1(view: View) : CustomViewTarget<View, Any>(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun onResourceCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {}
}
