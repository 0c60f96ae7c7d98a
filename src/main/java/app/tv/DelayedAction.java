package app.tv;

public final class DelayedAction implements Runnable {
    public final int mode;
    public final Task target;

    public DelayedAction(Task task, int mode) {
        this.mode = mode;
        this.target = task;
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
