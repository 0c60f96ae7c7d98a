package app.tv;

import androidx.lifecycle.DefaultLifecycleObserver;

/** androidx DefaultLifecycleObserver under a local name (TaskListener's base). */
public interface Listener2 extends DefaultLifecycleObserver {
}
