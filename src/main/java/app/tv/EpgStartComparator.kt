package app.tv

import org.json.JSONObject
import java.util.Date

// Orders timed items by their start: programmes, replay results and subtitle cues oldest first;
// kind 4 (notifications) newest first; kind 7 (recent channels, JSON with "sec") most watched first.
class EpgStartComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        4 -> compareKeys(startKey(b), startKey(a))
        7 -> compareKeys(watchedSeconds(b), watchedSeconds(a))
        else -> compareKeys(startKey(a), startKey(b))
    }

    companion object : Comparator<Any?> {
        // Used as a plain comparator (sortedWith(EpgStartComparator)): oldest start first.
        override fun compare(a: Any?, b: Any?): Int = compareKeys(startKey(a), startKey(b))

        private fun compareKeys(a: Long?, b: Long?): Int = compareValues(a, b)

        private fun watchedSeconds(item: Any?): Long? = (item as? JSONObject)?.optLong("sec")

        /** The start time in ms (or the start value as a number) of an item, null when it has none. */
        private fun startKey(item: Any?): Long? = when (item) {
            null -> null
            is EpgProgram -> item.start.time
            is ReplaySearchItem -> item.startDate?.time
            is Date -> item.time
            is Number -> item.toLong()
            is JSONObject -> item.optLong("start_timestamp", item.optLong("start", 0L))
            is Map<*, *> -> toKey(item["start_timestamp"] ?: item["start"] ?: item["date"])
            else -> fieldKey(item)
        }

        private fun toKey(value: Any?): Long? = when (value) {
            null -> null
            is Date -> value.time
            is Number -> value.toLong()
            else -> value.toString().toDoubleOrNull()?.toLong()
        }

        // Other timed classes (subtitle cues, notifications) keep their start under one of these
        // field names.
        private fun fieldKey(item: Any): Long? {
            for (name in listOf("start", "startMs", "startTime", "startDate", "date", "time", "timestamp", "createdAt")) {
                var type: Class<*>? = item.javaClass
                while (type != null) {
                    val field = try { type.getDeclaredField(name) } catch (_: NoSuchFieldException) { null }
                    if (field != null) {
                        field.isAccessible = true
                        return toKey(field.get(item))
                    }
                    type = type.superclass
                }
            }
            return null
        }
    }
}
