/*
 * Read-only set of keys backed by a CompactMap and a slice. Membership asks the map, size is the
 * map's entry count, and iteration, the list form and array copying all go through the slice.
 */
package app.tv;

public final class MapKeyView extends ImmutableSetBase {
    public final transient CompactMap map;
    public final transient ImmutableSlice slice;

    public MapKeyView(CompactMap map, ImmutableSlice slice) {
        this.map = map;
        this.slice = slice;
    }

    @Override
    public final ImmutableSequence asList() {
        return slice;
    }

    @Override
    public final int size() {
        return map.entryCount;
    }

    @Override
    public final boolean contains(Object item) {
        // A key whose value is null reads as absent, because only a non-null get result counts.
        return map.get(item) != null;
    }

    @Override
    public final ReadOnlyIterator listIterator() {
        return slice.listIterator(0);
    }

    @Override
    public final boolean isPartialView() {
        // Returns true because the elements live in the map and the slice, not in this set.
        return true;
    }

    @Override
    public final int copyIntoArray(int index, Object[] array) {
        return slice.copyIntoArray(index, array);
    }
}
