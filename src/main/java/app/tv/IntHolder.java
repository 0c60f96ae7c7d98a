/*
 * Mutable, serializable box for one int, whose string form is just that number.
 */
package app.tv;

import java.io.Serializable;

public final class IntHolder implements Serializable {
    public int value;

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
