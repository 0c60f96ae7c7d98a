package app.tv

/** One timed cue of an online subtitle: start and end in ms and the text shown between them. */
class SubtitleCue(@JvmField val startTime: Long, @JvmField val endTime: Long, @JvmField val text: String)
