/*
 * Receives change notifications; subclasses must handle full and ranged changes, while inserts and
 * removals do nothing by default.
 */
package app.tv;

public abstract class ChangeCallback {
    public abstract void onChanged();

    public abstract void onRangeChanged(int start, int count, Object payload);

    public void onRangeInserted(int index, int count) {
    }

    public void onRangeRemoved(int index) {
    }
}
