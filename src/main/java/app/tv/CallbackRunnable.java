/*
 * Runs a deferred DispatchTask step: mode 0 calls dispatch(false), every other mode calls runOnce.
 */
package app.tv;

public final class CallbackRunnable implements Runnable {

    public final int mode;

    public final DispatchTask task;

    public CallbackRunnable(DispatchTask timedTask, int mode) {
        this.mode = mode;
        this.task = timedTask;
    }

    @Override
    public final void run() {
        // Any nonzero mode, not only 1, reaches runOnce.
        switch (this.mode) {
            case 0:
                this.task.dispatch(false);
                return;
            default:
                this.task.runOnce();
                return;
        }
    }
}
