package app.tv;

import java.util.AbstractList;

/** A read-only random-access list (the shape of Guava's ImmutableList): unmodifiable iterators and copyIntoArray. */
public abstract class ImmutableSequence extends AbstractList {
    /** True when this list is a view over a larger structure (no copy of its own). */
    public abstract boolean isPartialView();

    @Override
    public ReadOnlyIterator listIterator(int index) {
        return new ReadOnlyIterator(this, index);
    }

    /** Copies the elements into array from index on; returns the index after the last one copied. */
    public int copyIntoArray(int index, Object[] array) {
        int size = size();
        for (int i = 0; i < size; i++) {
            array[index + i] = get(i);
        }
        return index + size;
    }
}
