package app.tv

// A subtitle-track panel (LazyActionTask kinds 5 and up): it takes the embedded subtitle sources
// by language, with isUpdating set while they are applied so its own listeners stay quiet.
interface TrackPanel {
    var isUpdating: Boolean
    fun applySources(sources: Map<String, EmbeddedSubtitleSource>)
}

// LazyActionTask kind 5's name for the subtitle-track panel.
typealias PlaybackPanel = TrackPanel

/** A subtitle track carried inside the stream, keyed by its language in TrackPanel's sources. */
class EmbeddedSubtitleSource
