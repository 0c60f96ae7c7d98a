/*
 * Walks the owner map's entry iterator and returns each key. Each value is a Collection whose
 * element count is included in the owner's totalSize, so removal keeps that total in step.
 */
package app.tv;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** Iterates a MapKeySetView's keys; remove() drops the key and its values and shrinks the owner's size. */
public final class KeySetIterator implements Iterator {
    public final MapKeySetView view;
    public final Iterator entries;
    public Map.Entry current;

    public KeySetIterator(MapKeySetView view, Iterator entries) {
        this.view = view;
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) this.entries.next();
        // current remembers the entry, so remove() can still read its values after the entry
        // iterator has moved on.
        this.current = entry;
        return entry.getKey();
    }

    @Override
    public void remove() {
        if (this.current == null) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        // The values are read before the entry is removed, and totalSize drops by their count. For
        // example, a key with 3 values lowers totalSize by 3.
        Collection values = (Collection) this.current.getValue();
        this.entries.remove();
        this.view.owner.totalSize -= values.size();
        values.clear();
        // Clearing current makes a second remove() without a next() in between throw.
        this.current = null;
    }
}
