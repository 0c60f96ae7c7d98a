/*
 * Presents the keys of a map whose values are collections as a live set view. Size, membership,
 * equality and hash are all read from the backing map's keys. Removing a key empties that key's
 * value collection and subtracts its size from the owner's running total, so the owner's count
 * keeps matching the values it still holds.
 */
package app.tv;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapKeySetView extends AbstractKeySetView {

    public MapKeySetView(LocalMultimap owner, Map backingMap) {
        this.owner = owner;
        // Fails at construction with a NullPointerException if the map is null, rather than on
        // first use.
        backingMap.getClass();
        this.backingMap = backingMap;
    }

    public final LocalMultimap owner;
    public final Map backingMap;

    @Override
    public final Iterator iterator() {
        Iterator backing = this.backingMap.entrySet().iterator();
        return new KeySetIterator(this, backing);
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }

    @Override
    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backingMap.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.backingMap.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is delegated to the backing key set, so the view equals any set holding the
        // same keys.
        if (this != obj) {
            return this.backingMap.keySet().equals(obj);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.backingMap.keySet().hashCode();
    }

    @Override
    public final void clear() {
        // Empties the view one entry at a time through its own iterator instead of clearing the
        // map directly.
        Iterator iter = iterator();
        while (true) {
            KeySetIterator ksIter = (KeySetIterator) iter;
            if (!ksIter.hasNext()) {
                return;
            }
            ksIter.next();
            ksIter.remove();
        }
    }

    @Override
    public final boolean remove(Object key) {
        int removed;
        // Example: a key mapped to a collection of 3 values loses its entry, the collection is
        // emptied, owner.totalSize drops by 3, and true is returned; an absent key, or a key whose
        // collection is empty, returns false.
        Collection values = (Collection) this.backingMap.remove(key);
        if (values != null) {
            removed = values.size();
            values.clear();
            this.owner.totalSize -= removed;
        } else {
            removed = 0;
        }
        return removed > 0;
    }
}
