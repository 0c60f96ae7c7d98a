package app.tv;

import java.util.AbstractList;
import java.util.RandomAccess;

/** Guava's empty ImmutableList under a local name: one shared, read-only empty list (EMPTY, EMPTY_LIST). */
public final class EmptyValues extends AbstractList implements RandomAccess {
    public static final EmptyValues EMPTY = new EmptyValues();
    public static final EmptyValues EMPTY_LIST = EMPTY;

    private EmptyValues() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
