/*
 * A Guava Ordering that reverses another by swapping the compared arguments. Reversing it again
 * returns the wrapped ordering rather than adding a second wrapper.
 */
package app.tv;

import com.google.common.collect.Ordering;
import java.io.Serializable;

public final class ReverseComparator extends Ordering implements Serializable {
    public final Ordering source;

    public ReverseComparator(Ordering ordering) {
        this.source = ordering;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        // For example, with natural order, compare(1, 2) asks the source for compare(2, 1), which
        // is positive, so 2 sorts first.
        return this.source.compare(b, a);
    }

    @Override // java.util.Comparator
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReverseComparator) {
            return this.source.equals(((ReverseComparator) obj).source);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Equal reversals share a hash here because equals compares only their sources.
        return -this.source.hashCode();
    }

    @Override // app.tv.Ordering
    public final Ordering reverse() {
        return this.source;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.source) + ".reverse()";
    }
}
