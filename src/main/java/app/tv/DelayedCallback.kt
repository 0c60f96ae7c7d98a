package app.tv

/** Runs a callback later (posted with a delay): kind 1 = the EPG screen's callback after its timeline refresh (TaskRunner2 23). */
class DelayedCallback(@JvmField val kind: Int, @JvmField val callback: Any?) : Runnable {
    override fun run() {
        when (val c = callback) {
            is ActionCallback -> c.invoke()
            is Function0<*> -> c.invoke()
            is Runnable -> c.run()
        }
    }
}
