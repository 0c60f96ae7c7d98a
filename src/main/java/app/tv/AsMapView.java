/*
 * Presents a multimap's key-to-collection map as a live Map. Reads pass straight to backingMap.
 * Each removal path here (entry-iterator remove, remove(key), clear and pollEntry) subtracts the
 * removed collection's size from owner.totalSize and then empties that collection. clear uses the
 * owner's own clear when this view wraps the owner's whole map, and otherwise walks its entry
 * iterator.
 */
package app.tv;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Map view of a LocalMultimap (key to its value collection); removals keep the multimap's totalSize. */
public class AsMapView extends AbstractMap {
    public final LocalMultimap owner;
    public final Map backingMap;

    public AsMapView(LocalMultimap owner, Map backingMap) {
        this.owner = owner;
        this.backingMap = backingMap;
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                final Iterator entries = backingMap.entrySet().iterator();
                return new Iterator() {
                    // The entry last returned by next; remove sets it to null, so a second remove
                    // without a next in between throws.
                    Map.Entry current;

                    @Override
                    public boolean hasNext() {
                        return entries.hasNext();
                    }

                    @Override
                    public Object next() {
                        current = (Map.Entry) entries.next();
                        return current;
                    }

                    @Override
                    public void remove() {
                        if (current == null) {
                            throw new IllegalStateException("no calls to next() since the last call to remove()");
                        }
                        // The collection is taken before the entry leaves the map; its size is
                        // subtracted before it is cleared, since clearing first would subtract
                        // zero.
                        Collection values = (Collection) current.getValue();
                        entries.remove();
                        owner.totalSize -= values.size();
                        values.clear();
                        current = null;
                    }
                };
            }

            @Override
            public int size() {
                return backingMap.size();
            }
        };
    }

    @Override
    public int size() {
        return this.backingMap.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.backingMap.containsKey(key);
    }

    @Override
    public Object get(Object key) {
        return this.backingMap.get(key);
    }

    @Override
    public Set keySet() {
        return new MapKeySetView(this.owner, this.backingMap);
    }

    /** Removes the key; returns a copy of its values (null if absent) and empties the stored collection. */
    @Override
    public Object remove(Object key) {
        Collection values = (Collection) this.backingMap.remove(key);
        if (values == null) {
            return null;
        }
        // The values are copied before the stored collection is emptied. For example, a key
        // holding 3 values returns a 3-element copy, and totalSize drops by 3.
        Collection output = this.owner.createCollection();
        output.addAll(values);
        this.owner.totalSize -= values.size();
        values.clear();
        return output;
    }

    @Override
    public void clear() {
        // This is an identity check, so the owner's clear runs only when the view sits on the
        // owner's own map; a narrower backing map is emptied entry by entry, keeping the count
        // right.
        if (this.backingMap == this.owner.map) {
            this.owner.clear();
        } else {
            Iterator it = entrySet().iterator();
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    /** Takes an entry out: a copy of its values under its key, the stored collection emptied. */
    public final Map.Entry pollEntry(Iterator entries) {
        // An exhausted iterator gives null rather than throwing.
        if (!entries.hasNext()) {
            return null;
        }
        Map.Entry entry = (Map.Entry) entries.next();
        Collection values = (Collection) entry.getValue();
        Collection output = this.owner.createCollection();
        output.addAll(values);
        entries.remove();
        this.owner.totalSize -= values.size();
        values.clear();
        // The caller gets the key with the copied values in an entry that cannot be changed.
        return new AbstractMap.SimpleImmutableEntry(entry.getKey(), output);
    }
}
