package app.tv

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.Job

// BackgroundWorker's kind 1 target: a session kept on disk with a journal of buffered entries; the
// worker reconnects it and flushes (rewrites) the journal once 2000 or more entries are buffered.
abstract class StreamSession {
    @JvmField var isOpen = false
    @JvmField var isClosed = false
    @JvmField var hasIoError = false
    @JvmField var hasTimeout = false
    @JvmField var bufferedBytes = 0
    // Where the journal is written; a failed flush leaves a sink that discards
    @JvmField var error: ByteSink? = null

    abstract fun reconnect()
    abstract fun flushBuffer()
}

// BackgroundWorker's kind 4 target: holds the request bound to a lifecycle, which the worker disposes
class SessionHolder {
    @JvmField var request: SessionRequest? = null
}

// A request running as job for target while lifecycle lasts
class SessionRequest(@JvmField val lifecycle: Lifecycle, @JvmField val job: Job, @JvmField val target: Any?) : DefaultLifecycleObserver

// A request target that observes the lifecycle itself
interface LifecycleTarget : LifecycleObserver
