package app.tv;

/** A growable stack of values with a visible size (ViewModelBase clears its slots). */
public final class ObjectStack {
    public Object[] values = new Object[10];
    public int size;

    public Object valueAt(int index) {
        return this.values[index];
    }
}
