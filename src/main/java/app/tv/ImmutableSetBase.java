package app.tv;

import java.util.AbstractSet;
import java.util.Iterator;

/** A read-only set (the shape of Guava's ImmutableSet): iterates through listIterator(), views itself as a list. */
public abstract class ImmutableSetBase extends AbstractSet {
    public abstract ImmutableSequence asList();

    public abstract ReadOnlyIterator listIterator();

    public abstract boolean isPartialView();

    @Override
    public Iterator iterator() {
        return listIterator();
    }

    /** Copies the elements into array from index on; returns the index after the last one copied. */
    public int copyIntoArray(int index, Object[] array) {
        return asList().copyIntoArray(index, array);
    }
}
