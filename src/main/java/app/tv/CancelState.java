/*
 * Holds one cancel listener and swaps it only while no work is marked busy; the new listener fires
 * at once if a cancel is pending.
 */
package app.tv;

public final class CancelState {
    public CancelListener callback;
    public boolean busy;
    public boolean pending;

    public final void setCallback(CancelListener listener) {
        CancelListener trigger;
        synchronized (this) {
            // Interrupts are swallowed and the wait is retried, so the call continues only after
            // busy clears.
            while (busy) {
                try {
                    wait();
                } catch (InterruptedException ignored) {}
            }
            if (callback == listener) {
                return;
            }
            callback = listener;
            trigger = pending ? listener : null;
        }
        if (trigger != null) {
            trigger.onCancel();
        }
    }
}
