/*
 * Handles two buttons on the playlists screen: type 0 opens the selected playlist, and any other
 * type asks for confirmation before deleting it. Opening stores the playlist's identifiers and URL
 * in AppConfig, loads the playlist into the activity and closes the screen. Deleting builds a
 * custom dialog whose buttons get their own focus and click listeners.
 */
package app.tv

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import kotlinx.coroutines.launch

class PlaylistMenuListener(
    private val activity: PlaylistsActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> { // Open the selected playlist
                // When no playlist is selected, apply is skipped and the click does nothing.
                activity.selectedPlaylist?.apply {
                    // A missing or non-numeric id becomes -1, which skips the session update
                    // below.
                    val pid = this["id"]?.toString()?.toIntOrNull() ?: -1
                    if (pid != -1 && !AppConfig.serverUrl.isBlank()) {
                        AppConfig.sessionId = pid.toString()
                        activity.lifecycleScope.launch {
                            activity.updatePlaylistId(pid)
                        }
                    }
                    AppConfig.currentPlaylistUrl =
                        ServerFallback.useFallbackScheme(this["m3u"].toString())
                    activity.loadPlaylist(this)
                    // The menu screen starts only when the chosen URL differs from the activity's
                    // serverUrl, and the playlists screen finishes either way.
                    if (AppConfig.currentPlaylistUrl != activity.serverUrl) {
                        activity.startActivity(Intent(activity, MenuActivity::class.java))
                    }
                    activity.finish()
                }
            }
            else -> { // Delete action
                val rootView = activity.layoutInflater.inflate(R.layout.dialog_delete_playlist, null)
                val titre = activity.selectedPlaylist?.get("titre")?.toString() ?: ""
                rootView.findViewById<TextView>(R.id.txtMessage).text = "Are you sure you want to delete\n$titre ?"

                val dialog = AlertDialog.Builder(activity).setView(rootView).create()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                val yesBtn = rootView.findViewById<TextView>(R.id.btnYes)
                val noBtn = rootView.findViewById<TextView>(R.id.btnNo)

                yesBtn.onFocusChangeListener = DialogFocusManager(yesBtn, 7)
                noBtn.onFocusChangeListener = DialogFocusManager(noBtn, 8)

                yesBtn.setOnClickListener(DialogActionListener(10, dialog, activity))
                noBtn.setOnClickListener(DialogDismissListener(12, dialog))

                dialog.show()
                
                // Apply dim amount and dimensions after show()
                dialog.window?.setDimAmount(0.9f)
                dialog.window?.setLayout(500, 350)
                
                // Focus starts on the confirm button so remote navigation begins there.
                yesBtn.requestFocus()
            }
        }
    }
}
