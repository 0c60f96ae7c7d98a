package app.tv

import java.util.ArrayDeque
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/** Runs submitted tasks one after another on [executor] (a serial executor; TaskRunner2 kind 0 runs each and calls [scheduleNext]). */
class SerialTaskQueue(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(TaskRunner2(0, this, command))
        if (active == null) scheduleNext()
    }

    /** Hands the next queued task to the executor, if any. */
    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}

/** A task gate: TaskRunner2 kind 1 waits on [readyLatch], then runs [Owner.beforeTask] and the task under [Owner.lock]. */
class LockedTask(@JvmField val readyLatch: CountDownLatch, @JvmField val lockOwner: Owner) {
    /** Holds the lock and the step run before each task. */
    interface Owner {
        val lock: Any
        fun beforeTask()
    }
}
