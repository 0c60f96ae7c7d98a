package app.tv

// LiveCoroutineTask's helpers under the names it uses. ActivityQueryTask is AsyncLoadTask (task 8:
// catch-up search of a stream, 11: its replay days); ChannelListLoader is LiveLoadTask without an
// activity (the channels of one category, from get_live_streams).
typealias ActivityQueryTask = AsyncLoadTask
typealias ChannelListLoader = LiveLoadTask<Any?>
// LiveChannelAction's posted move to a neighbouring channel row: IndexFocusTask on the channel list.
typealias ChannelSelectRunnable = IndexFocusTask
