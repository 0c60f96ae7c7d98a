package app.tv

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bridatia.tv.myandroidtv.Profile
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Receives one popular-movie backdrop of Profile (item = image URL, title): the hidden one of the
 * two background images takes it and the two cross-fade (they keep their place under the profile
 * cards and the caption), the caption shows the title, and the backdrop becomes the selected one
 * (the auto-advance goes on from there).
 */
class ProfileImageTarget(
    private val profile: Profile,
    private val index: Int,
    private val item: KeyValuePair
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (profile.isFinishing || profile.isDestroyed) return
        val a = profile.bgImageA
        val b = profile.bgImageB
        // The image in front is the one fully shown; the other one takes the new backdrop.
        val (front, back) = if (a.alpha >= b.alpha) a to b else b to a
        back.setImageDrawable(resource)
        back.alpha = 0f
        back.visibility = View.VISIBLE
        back.animate().alpha(1f).setDuration(800L).start()
        front.animate().alpha(0f).setDuration(800L).start()
        profile.captionTitle.text = item.value as? String ?: ""
        profile.captionBox.visibility = View.VISIBLE
        profile.selectedIndex = index
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    /** A failed load still moves the selection on, so the next turn tries the next backdrop. */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        profile.selectedIndex = index
    }
}
