package app.tv

import android.graphics.Typeface
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The menu bar clock: its time/date texts (clock24 preference, app language) and the font target of a clock view. */
class Context2(@JvmField val view: TextView) {

    /** A loaded font reaches the clock view. */
    fun applyTypeface(typeface: Typeface) {
        view.typeface = typeface
    }

    companion object {
        private fun locale(): Locale = if (UiUtils.isFrench()) Locale.FRENCH else Locale.ENGLISH

        /** "21:05", or "9:05 PM" when the clock24 preference is off (24-hour without preferences). */
        @JvmStatic
        fun formatClock(): String {
            val is24 = LifecycleScopes.preferences()?.getBoolean("clock24", true) ?: true
            return SimpleDateFormat(if (is24) "HH:mm" else "h:mm a", locale()).format(Date())
        }

        @JvmStatic
        fun timeText(): String = formatClock()

        /** Today's day and date, e.g. "mardi 16 décembre" / "Tuesday 16 December". */
        @JvmStatic
        fun formatDate(): String {
            val text = SimpleDateFormat("EEEE d MMMM", locale()).format(Date())
            return text.replaceFirstChar { it.titlecase(locale()) }
        }

        @JvmStatic
        fun dateText(): String = formatDate()

        @JvmStatic
        fun <T> toSingletonList(element: T): List<T> = java.util.Collections.singletonList(element)
    }
}
