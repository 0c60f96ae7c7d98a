package app.tv

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import androidx.core.view.WindowCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/** App-wide UI helpers: French/English text by the app language, dp sizes, rounded corners, time shifts. */
object UiUtils {

    /** Set once the cold-restart handling in ActivityWatcher has run for this process. */
    @JvmField
    var restartHandled = false

    /** Milliseconds added to programme start times before they go into a timeshift URL. */
    @JvmField
    var timeOffsetMs = 0L

    /**
     * Last positive registration status answered by the backend (204, 303, 305, ...); 0 before
     * any answer; the repository's registrationStatus writes it.
     */
    @JvmField
    @Volatile
    var deviceStatus = 0

    /** The configured app language, or the device language when none is set. */
    @JvmStatic
    fun language(): String {
        val configured: Any? = AppConfig.language
        val text = configured?.toString()
        return if (text.isNullOrBlank()) Locale.getDefault().language else text
    }

    /** True when the app language starts with "fr" (compared in lower case, Locale.ROOT). */
    @JvmStatic
    fun isFrench(): Boolean = language().lowercase(Locale.ROOT).startsWith("fr")

    /** The French text when the app language is French, the English text otherwise. */
    @JvmStatic
    fun localized(fr: String, en: String): String = if (isFrench()) fr else en

    @JvmStatic
    fun localize(fr: String, en: String): String = localized(fr, en)

    @JvmStatic
    fun pick(fr: String, en: String): String = localized(fr, en)

    @JvmStatic
    fun pickText(fr: String, en: String): String = localized(fr, en)

    /** Density-independent pixels to whole pixels, rounded. */
    @JvmStatic
    fun dp(context: Context, value: Float): Int =
        Math.round(value * context.resources.displayMetrics.density)

    @JvmStatic
    fun dpToPx(context: Context, value: Float): Int = dp(context, value)

    @JvmStatic
    fun dpToPx(context: Context, value: Int): Int = dp(context, value.toFloat())

    @JvmStatic
    fun toPx(context: Context, value: Int): Int = dp(context, value.toFloat())

    /** Clips the view to a rounded rectangle whose corner radius is given in dp. */
    @JvmStatic
    fun applyCornerRadius(view: View, radiusDp: Float) {
        val radius = radiusDp * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    @JvmStatic
    fun roundCorners(view: View, radiusDp: Float) = applyCornerRadius(view, radiusDp)

    /** Lets the window draw behind the system bars when fits is false. */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, fits)
    }

    /**
     * The value of a future that has already completed, waiting through interrupts; a failure of
     * the task comes out as ExecutionException.
     */
    @JvmStatic
    @Throws(ExecutionException::class)
    fun getDone(future: Future<*>): Any? {
        check(future.isDone) { "Future was expected to be done: $future" }
        var interrupted = false
        try {
            while (true) {
                try {
                    return future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }

    /**
     * The date given by a Unix timestamp in seconds, or the parsed date when the timestamp is
     * missing (NaN) or not positive.
     */
    @JvmStatic
    fun withTimestamp(date: Any, timestampSeconds: Double): Date =
        if (timestampSeconds.isNaN() || timestampSeconds <= 0.0) date as Date
        else Date((timestampSeconds * 1000.0).toLong())

    /** "HH:mm" of a Unix timestamp in seconds; "" when it is missing. */
    @JvmStatic
    fun formatTimestamp(timestampSeconds: Double): String {
        if (timestampSeconds.isNaN() || timestampSeconds <= 0.0) return ""
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date((timestampSeconds * 1000.0).toLong()))
    }
}
