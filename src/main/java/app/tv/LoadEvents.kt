package app.tv

/** An event a load reports to an activity. */
fun interface LoadEvent {
    fun deliver(activity: BaseActivity)
}

/** Delivers [event] to [activity]. */
class LoadEventTask(private val event: LoadEvent, private val activity: BaseActivity) : Runnable {
    override fun run() = event.deliver(activity)
}

/** Runs load-event tasks on the activity's main thread. */
class LoadEventDispatcher(private val activity: BaseActivity) {
    fun dispatch(task: Runnable) = activity.runOnUiThread(task)
}

/** The activity's load-event dispatcher (TaskRunner2 kind 11). */
val BaseActivity.dispatcher: LoadEventDispatcher get() = LoadEventDispatcher(this)
