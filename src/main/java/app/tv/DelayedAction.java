package app.tv;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs or cancels a Task later; the int-only form is a result callback (kind 6: np "read" report)
 * and, for the settings rows and tiles, PrefHandler's kind under this name (call).
 */
public final class DelayedAction implements Runnable, Function1<Boolean, Unit>, ParamCallback {
    public final int mode;
    public final Task target;

    public DelayedAction(Task task, int mode) {
        this.mode = mode;
        this.target = task;
    }

    public DelayedAction(int mode) {
        this(null, mode);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean ok) {
        // Kind 6: the read mark is already saved locally, so the report's outcome changes nothing.
        return Unit.INSTANCE;
    }

    @Override // ParamCallback: SettingsBuilder's setters and tile actions
    public final Object call(Object arg) {
        return new PrefHandler(this.mode).invoke(arg);
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.execute();
                return;
            default:
                Task task = this.target;
                task.cancelled = true;
                task.execute();
                return;
        }
    }
}
