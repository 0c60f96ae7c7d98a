/*
 * Wraps a single int index in an immutable object.
 */
package app.tv;

public final class IndexHolder {
    public final int value;

    public IndexHolder(int index) {
        this.value = index;
    }
}
