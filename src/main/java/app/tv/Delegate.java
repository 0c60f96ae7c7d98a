package app.tv;

/** The object a DelegateHolder points at: one replaceable value (LifecycleRegistration reads its provider from it). */
public final class Delegate {
    public Object value;

    public Delegate(Object value) {
        this.value = value;
    }
}
