package app.tv

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.AddProfile
import com.bridatia.tv.myandroidtv.ProfileEdit
import kotlinx.coroutines.coroutineScope

// Names ActionClickListener5 uses for members and tasks that exist under other names.

/** The add-profile screen's name field (kind 0). */
val AddProfile.txtInput: TextView get() = nameInput

/** The profile editor's language grid (R.id.rvLanguageGrid, kind 12). */
val ProfileEdit.rvLanguageGrid: RecyclerView get() = languageList

/** A row of the profile editor's language grid: one label, the chosen one marked. */
class LanguageViewHolder(@JvmField val textView: TextView) : RecyclerView.ViewHolder(textView)

/** Kind 10: the playlists screen's delete confirmation runs LiveCoroutineTask 9 (deleteplylist). */
typealias FetchDeviceInfoTask = LiveCoroutineTask

/** Kind 11: the playlists screen's refresh runs LiveCoroutineTask 10 (re-register, reload). */
typealias PlaylistScanTask = LiveCoroutineTask

/** Runs the task in the caller's coroutine. */
suspend fun LiveCoroutineTask.execute() = coroutineScope { invoke(this) }
