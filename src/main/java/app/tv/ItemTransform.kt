package app.tv

// Turns a list item into text for joinToString; kind 25 gives a channel map's stream id without
// its extension (the channel order sent to np ords).
class ItemTransform(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = when (kind) {
        25 -> (item as? Map<*, *>)?.get("stream_id")?.toString()?.substringBefore(".") ?: ""
        else -> item?.toString() ?: ""
    }
}
