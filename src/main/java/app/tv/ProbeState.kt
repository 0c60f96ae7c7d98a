package app.tv

/** A mutable value shared between a task and its callbacks (Kotlin's Ref.ObjectRef under a local name). */
class ProbeState {
    @JvmField
    var value: Any? = null

    /** StreamBitrateProbe's name for the value: the text shown for the measured speed. */
    var label: String?
        get() = value as String?
        set(text) {
            value = text
        }

    /** RefreshAction's name for the value (Ref.ObjectRef's element). */
    var element: String?
        get() = value as String?
        set(text) {
            value = text
        }
}
