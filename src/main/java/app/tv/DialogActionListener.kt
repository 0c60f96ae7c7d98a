package app.tv

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import kotlinx.coroutines.launch

/**
 * A dialog's confirm button. Kind 10 (playlists): the dialog closes and the selected playlist is
 * deleted at the CMS (LiveCoroutineTask 9: deleteplylist, then the list is reloaded).
 */
class DialogActionListener(private val kind: Int, private val dialog: Dialog, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        when (kind) {
            10 -> {
                val activity = target as PlaylistsActivity
                val id = activity.selectedPlaylist?.get("id")?.toString()?.substringBefore(".") ?: return
                if (id.isBlank()) return
                activity.lifecycleScope.launch(block = LiveCoroutineTask(activity, id, 9))
            }
        }
    }
}
