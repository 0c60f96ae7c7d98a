/*
 * Walks an ImmutableList forwards and backwards with a cursor that stays between 0 and the size
 * captured at construction. add and set always throw UnsupportedOperationException, and remove
 * comes from Guava's UnmodifiableIterator, which throws the same.
 */
package app.tv;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableIterator;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ReadOnlyListIterator extends UnmodifiableIterator implements ListIterator {
    /**
     * next returns the element at index and then advances it; previous steps index back first and
     * then returns that element.
     */
    public int index;
    public final ImmutableList list;
    /**
     * Captured once at construction; hasNext compares against this value.
     */
    public final int size;

    public ReadOnlyListIterator(ImmutableList list, int i) {
        int size = list.size();
        Intrinsics.z(i, size);
        this.size = size;
        this.index = i;
        this.list = list;
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    /**
     * With size 3 and index 2, next returns element 2 and leaves index at 3, after which hasNext
     * is false and a further call throws NoSuchElementException.
     */
    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return getElement(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    /**
     * Because previous steps back before reading, a next followed by previous returns the same
     * element twice.
     */
    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.index - 1;
            this.index = i;
            return getElement(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start, as the ListIterator contract requires.
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
