package app.tv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** Kotlin's collection helpers under a short name: u0 = sortedWith, v0 = take. */
public final class hq {
    private hq() {
    }

    /** A new list of the elements in the comparator's order (stable sort). */
    public static List u0(Iterable iterable, Comparator comparator) {
        ArrayList list = new ArrayList();
        if (iterable instanceof Collection) {
            list.addAll((Collection) iterable);
        } else {
            for (Object item : iterable) {
                list.add(item);
            }
        }
        list.sort(comparator);
        return list;
    }

    /** A new list of at most the first n elements. */
    public static List v0(int n, Iterable iterable) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList list = new ArrayList();
        if (n == 0) {
            return list;
        }
        for (Object item : iterable) {
            list.add(item);
            if (list.size() == n) {
                break;
            }
        }
        return list;
    }
}
