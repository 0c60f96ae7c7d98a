package app.tv

import android.view.View

/** Holder of a row of LiveActivity's channel list (rvChannels); open so the list's own holder can extend it. */
open class ChannelViewHolder(itemView: View) : BaseViewHolder(itemView)
