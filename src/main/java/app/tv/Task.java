package app.tv;

/** A unit of work DelayedAction runs later, or marks cancelled and then runs to let it clean up. */
public abstract class Task {
    public boolean cancelled;

    public abstract void execute();
}
