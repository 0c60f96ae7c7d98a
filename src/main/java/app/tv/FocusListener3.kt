/*
 * Handles focus changes for the player's control buttons, with kind picking the button. Kinds 0 to
 * 4 mark the view selected, swap its icon between the focused and normal drawables, and, on focus
 * gain, show a label in player.txtOption. Kind 5 acts on player.btnPlayPause rather than the view
 * passed in, and any other kind treats the view as a text item.
 */
package app.tv

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.ESPlayer

class FocusListener3(val player: ESPlayer, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                v.isSelected = hasFocus
                // The icon is looked up inside v, so v must contain imgBack; otherwise
                // findViewById yields null and the call throws.
                v.findViewById<ImageView>(R.id.imgBack)
                    .setImageResource(if (hasFocus) R.drawable.ic_back_focus else R.drawable.ic_back_)
                if (hasFocus) {
                    player.txtOption.text = "Back"
                }
            }

            1 -> {
                v.isSelected = hasFocus
                v.findViewById<ImageView>(R.id.imgReplay)
                    .setImageResource(if (hasFocus) R.drawable.ic_replay_focus else R.drawable.ic_replay)
                if (hasFocus) {
                    player.txtOption.text = "Start from the beginning"
                }
            }

            2 -> {
                v.isSelected = hasFocus
                v.findViewById<ImageView>(R.id.imgPlaynext)
                    .setImageResource(if (hasFocus) R.drawable.ic_playnext_focus else R.drawable.ic_playnext)
                if (hasFocus) {
                    player.txtOption.text = "Next episode"
                }
            }

            3 -> {
                v.isSelected = hasFocus
                v.findViewById<ImageView>(R.id.imgSeekBack)
                    .setImageResource(if (hasFocus) R.drawable.ic_bt_rw30_focus else R.drawable.ic_bt_rw30)
                if (hasFocus) {
                    // Both seek buttons (kinds 3 and 4) show the generic "Option" label.
                    player.txtOption.text = "Option"
                }
            }

            4 -> {
                v.isSelected = hasFocus
                v.findViewById<ImageView>(R.id.imgSeekForward)
                    .setImageResource(if (hasFocus) R.drawable.ic_bt_fw30_focus else R.drawable.ic_bt_fw30)
                if (hasFocus) {
                    player.txtOption.text = "Option"
                }
            }

            5 -> {
                // Scale is reset to 1.0 over 120 ms on both gain and loss, and updatePlayPauseIcon
                // receives the focus state.
                player.btnPlayPause.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start()
                player.btnPlayPause.isSelected = hasFocus
                player.updatePlayPauseIcon(hasFocus)
                if (hasFocus) {
                    player.txtOption.text = "Option"
                }
            }

            else -> {
                // The cast comes before the focus check, so a view that is not a TextView throws
                // ClassCastException on either event.
                val textView = v as TextView
                if (hasFocus) {
                    Log.e("lastSubtitleIndex", "astSubtitleIndex = " + player.subtitleStyleIndex)
                    player.moveFocusHaloTo(v)
                    // On gain the halo moves to v and the text colour is left as it is; only loss
                    // resets it to #D9DDE6.
                    return
                }
                textView.setTextColor(Color.parseColor("#D9DDE6"))
            }
        }
    }
}
