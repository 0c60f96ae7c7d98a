/*
 * Walks a list by a cursor that sits between elements, from 0 to size: next reads at the cursor
 * then advances, previous steps back then reads, so alternating the two returns the same element.
 */
package app.tv;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/** A list iterator by index that never changes its list: add, set and remove throw. */
public class ReadOnlyIterator implements ListIterator {
    public final List list;
    public int index;

    public ReadOnlyIterator(List list, int index) {
        // Index equal to size is allowed and starts past the last element; for a list of 3, index
        // 3 gives hasNext false.
        if (index < 0 || index > list.size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + list.size());
        }
        this.list = list;
        this.index = index;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Decrement first: from index 2, previous returns element 1 and leaves index at 1.
        return list.get(--index);
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException();
    }
}
