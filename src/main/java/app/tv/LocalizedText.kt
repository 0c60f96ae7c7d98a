package app.tv

import android.content.Context

/** French/English text and dp helpers under the name some screens use; hands on to UiUtils. */
object LocalizedText {

    /** Milliseconds added to a replay start time before it is formatted into the URL. */
    @JvmField
    var TIME_OFFSET = 0L

    @JvmStatic
    fun currentLanguage(): String = UiUtils.language()

    @JvmStatic
    fun isFrench(): Boolean = UiUtils.isFrench()

    @JvmStatic
    fun localized(fr: String, en: String): String = UiUtils.localized(fr, en)

    @JvmStatic
    fun localize(fr: String, en: String): String = UiUtils.localized(fr, en)

    @JvmStatic
    fun pick(fr: String, en: String): String = UiUtils.localized(fr, en)

    @JvmStatic
    fun dp(context: Context, value: Int): Int = UiUtils.dp(context, value.toFloat())

    @JvmStatic
    fun dp(context: Context, value: Float): Int = UiUtils.dp(context, value)

    @JvmStatic
    fun toPx(context: Context, value: Int): Int = UiUtils.dp(context, value.toFloat())

    @JvmStatic
    fun formatTimestamp(timestampSeconds: Double): String = UiUtils.formatTimestamp(timestampSeconds)
}
