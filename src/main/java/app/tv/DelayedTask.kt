/*
 * A Runnable whose kind picks the job: kind 0 refreshes a WelcomeHelper, and any other kind
 * launches two WelcomeQrCoroutine jobs for a WelcomeActivity.
 */
package app.tv

import com.bridatia.tv.myandroidtv.WelcomeActivity
import kotlinx.coroutines.launch

class DelayedTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as WelcomeHelper).refresh(0)
            else -> {
                val activity = target as WelcomeActivity
                if (!activity.stopped) {
                    LifecycleScopes.lifecycleScope(activity).launch(block = WelcomeQrCoroutine(activity, 2))
                    LifecycleScopes.lifecycleScope(activity).launch(block = WelcomeQrCoroutine(activity, 0))
                    // Reposts itself every 20 s until stopped is set.
                    activity.handler.postDelayed(this, 20000L)
                }
            }
        }
    }
}
