/*
 * Runs only on ON_DESTROY: through a cached helper it reads the IME's client token and served root
 * view. When that root is detached, it checks under the token's lock whether input was still
 * accepted, then queries the IME's active state.
 */
package app.tv

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle.Event as LifecycleEvent

class ImeCleanupObserver(val host: HostActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        if (event != LifecycleEvent.ON_DESTROY) return
        val imm = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val helper = inputHelper as InputTarget
        val guard = helper.getClientToken(imm) ?: return
        // À la destruction, nettoie l'état de l'IME si la vue servie n'est plus attachée.
        val cleared = synchronized(guard) {
            // Returning inside the lock leaves onStateChanged entirely when there is no root or it
            // is still attached.
            val root = helper.getRootView(imm) ?: return
            if (root.isAttachedToWindow) return
            helper.isAcceptingText(imm)
        }
        if (cleared) {
            imm.isActive()
        }
    }

    companion object {
        val inputHelper by CachedExecutor(ExecutorConfig(26))
    }
}
