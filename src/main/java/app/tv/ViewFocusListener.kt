package app.tv

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.EPlayer

/**
 * Focus styling of the movie player's controls, the twin of FocusListener3: action 0 back,
 * 1 replay, 3 seek back, 4 seek forward, 5 play/pause, 6 and 7 a plain control, any other value
 * a subtitle size option (a TextView).
 */
class ViewFocusListener(val player: EPlayer, val action: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (action) {
            0 -> icon(v, hasFocus, R.id.imgBack, R.drawable.ic_back_focus, R.drawable.ic_back_)
            1 -> icon(v, hasFocus, R.id.imgReplay, R.drawable.ic_replay_focus, R.drawable.ic_replay)
            3 -> icon(v, hasFocus, R.id.imgSeekBack, R.drawable.ic_bt_rw30_focus, R.drawable.ic_bt_rw30)
            4 -> icon(v, hasFocus, R.id.imgSeekForward, R.drawable.ic_bt_fw30_focus, R.drawable.ic_bt_fw30)
            5 -> {
                player.btnPlayPause.isSelected = hasFocus
                player.refreshPlayPauseIcon()
            }
            6, 7 -> v.isSelected = hasFocus
            else -> {
                if (hasFocus) {
                    player.positionSubsHalo(v)
                    return
                }
                (v as TextView).setTextColor(Color.parseColor("#D9DDE6"))
            }
        }
    }

    private fun icon(v: View, hasFocus: Boolean, imageId: Int, focused: Int, normal: Int) {
        v.isSelected = hasFocus
        v.findViewById<ImageView>(imageId)?.setImageResource(if (hasFocus) focused else normal)
    }
}
