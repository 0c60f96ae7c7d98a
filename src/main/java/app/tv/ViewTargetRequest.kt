/*
 * Binds one image request to a view and a lifecycle, and keeps at most one request per view in the
 * manager that RequestManagers returns for that view. Starting a request cancels the job of the
 * request that manager held and removes that request's observers from its own lifecycle before
 * this one is registered. cancel returns normally while the view is attached; otherwise it
 * registers this request the same way and throws. When the lifecycle is destroyed, the manager's
 * job is cancelled and a follow-up is launched on the main thread.
 */
package app.tv

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewTargetRequest2(
    val request: RequestParams,
    val fetcher: ImageFetcher,
    val target: ImageTarget2,
    val lifecycle: BasePlayer,
    val job: Job
) : TaskListener {

    override fun cancel() {
        if (this.target.view.isAttachedToWindow) {
            return
        }
        // Replace the request registered for this view, then abort until the view is attached.
        val viewRequestManager = RequestManagers.getRequestManager(this.target.view)
        val previousRequest = viewRequestManager.request
        if (previousRequest != null) {
            val previousLifecycle = previousRequest.lifecycle
            previousRequest.job.cancel()
            val previousTarget = previousRequest.target
            if (previousTarget is LifecycleTarget) {
                previousLifecycle.removeObserver(previousTarget)
            }
            previousLifecycle.removeObserver(previousRequest)
        }
        viewRequestManager.request = this
        // On the JVM, the coroutines CancellationException is this same class, so a coroutine
        // treats this throw as cancellation rather than as a failure.
        throw CancellationException("'ViewTarget.view' must be attached to a window.")
    }

    override fun complete() {}

    override fun onCreate(owner: LifecycleOwner2) {}

    override fun onDestroy(owner: LifecycleOwner2) {
        val viewRequestManager = RequestManagers.getRequestManager(this.target.view)
        // Locks the per-view manager so that swapping the job and clearing current happen together
        // with respect to any other code holding the same lock.
        synchronized(viewRequestManager) {
            val job = viewRequestManager.job
            if (job != null) {
                job.cancel()
            }
            // Main.immediate runs the block at once when already on the main thread and dispatches
            // it otherwise.
            viewRequestManager.job = GlobalScope.launch(Dispatchers.Main.immediate, block = LaunchBlock(viewRequestManager, null, 4))
            viewRequestManager.current = null
        }
    }

    override fun onPause(owner: LifecycleOwner2) {}

    override fun onResume(owner: LifecycleOwner2) {}

    override fun onStart(owner: LifecycleOwner2) {}

    override fun onStop(owner: LifecycleOwner2) {}

    override fun start() {
        // Observing the lifecycle is what lets onDestroy run for this request when that lifecycle
        // ends.
        this.lifecycle.addObserver(this)
        val target = this.target
        if (target is LifecycleTarget) {
            val lifecycleTarget = target as LifecycleTarget
            this.lifecycle.removeObserver(lifecycleTarget)
            this.lifecycle.addObserver(lifecycleTarget)
        }
        val viewRequestManager = RequestManagers.getRequestManager(this.target.view)
        val previousRequest = viewRequestManager.request
        if (previousRequest != null) {
            val previousLifecycle = previousRequest.lifecycle
            // Cancels the previous load before this request takes over the view's slot.
            previousRequest.job.cancel()
            val previousTarget = previousRequest.target
            if (previousTarget is LifecycleTarget) {
                previousLifecycle.removeObserver(previousTarget)
            }
            previousLifecycle.removeObserver(previousRequest)
        }
        viewRequestManager.request = this
    }
}
