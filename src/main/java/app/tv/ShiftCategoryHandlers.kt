package app.tv

// The shift category adapter's (ItemAdapter type 14) handlers under the names ItemAdapter uses:
// the select handler is ChannelSelectHandler, the key handler ChannelClickListener.
typealias ShiftCategorySelectHandler = ChannelSelectHandler
typealias ShiftCategoryFocusHandler = ChannelClickListener
