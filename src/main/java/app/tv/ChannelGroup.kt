package app.tv

import androidx.recyclerview.widget.RecyclerView

// Base of the live channel list adapters: the channels shown, and a dirty flag set when the list
// changed under the adapter and must be rebound.
abstract class ChannelGroup<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    @JvmField var channels: List<Any?> = emptyList()
    @JvmField var dirty: Boolean = false
}
