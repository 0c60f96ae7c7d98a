package app.tv

/** One online subtitle track offered by the backend: its language code and the file to fetch. */
class TrackOption(@JvmField val language: String, @JvmField val value: String) {
    /** The language code, under the name the sort order reads. */
    @JvmField
    val key: String = language
}
