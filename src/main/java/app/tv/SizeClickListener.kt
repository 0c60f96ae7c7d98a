package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.ESPlayer

/** A size option of the episode player's subtitle settings (kind 1): takes [size] as the subtitle size. */
class SizeClickListener(
    val player: ESPlayer,
    val index: Int,
    val size: Float,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        player.sizeRowIndex = index
        player.subtitleSize = size
        player.updateSubtitlePreview(player.subtitleSizeIndex, size)
        ESPlayer.findSubtitleView(player.playerView)?.setFractionalTextSize(size)
    }
}
