/*
 * Immutable holder for a single boolean, fixed when it is constructed.
 */
package app.tv;

public final class BooleanHolder {
    public final boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
