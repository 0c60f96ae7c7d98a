package app.tv

import java.util.Date

// One archived programme of a channel (catch-up): day label, "HH:mm" times, duration text,
// decoded title and description, and its real start and end.
class EpgProgram(
    @JvmField val dayHeader: String,
    @JvmField val startTime: String,
    @JvmField val endTime: String,
    @JvmField val durationText: String,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val start: Date,
    @JvmField val end: Date,
) {
    /** "20:00 - 20:45", as shown next to the day label. */
    val timeRange: String
        get() = "$startTime - $endTime"
}
