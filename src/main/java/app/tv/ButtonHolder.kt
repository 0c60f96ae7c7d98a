package app.tv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// One playlist row of PlaylistsActivity (built by ButtonCallbacks): its title label and the
// "in use" mark (txtPlaylistUsed).
class ButtonHolder(view: View, @JvmField val label: TextView, @JvmField val usedText: TextView) : RecyclerView.ViewHolder(view)
