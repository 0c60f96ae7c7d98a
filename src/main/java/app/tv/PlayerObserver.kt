package app.tv

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

// An observer that AsyncLoadTask (task 2) registers on its player's lifecycle once that lifecycle is initialized
interface PlayerObserver : LifecycleObserver {
    val player: Lifecycle
}
