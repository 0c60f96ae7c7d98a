/*
 * Read-only list over every second slot of an array: element i is elements[offset + 2*i], so with
 * offset 1, index 2 reads elements[5].
 */
package app.tv;

import java.util.Objects;

public final class ImmutableSlice extends ImmutableListBase {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableSlice(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        // The constructor keeps the given array rather than copying it, so the list is a view onto
        // it.
        return true;
    }

    @Override
    public final Object get(int index) {
        // An index outside 0..length-1 throws IndexOutOfBoundsException, and a null slot throws
        // NullPointerException.
        com.google.common.base.Preconditions.checkElementIndex(index, this.length);
        Object obj = this.elements[(index * 2) + this.offset];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
