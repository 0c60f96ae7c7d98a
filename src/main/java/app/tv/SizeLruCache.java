/*
 * Serves two uses with one set of fields. Built with a size limit it is an LRU cache: position
 * holds the limit, totalWeight holds the summed sizeOf weights, and put2 trims from the least
 * recently used end. Built with a list it is a Cursor2: position walks from -1 up to maxSize, the
 * last index, and totalWeight is a base added to each entry's offsets.
 */
package app.tv;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class SizeLruCache implements Cursor2 {
    public final Object entries;
    public final long maxSize;
    public long position;
    public long totalWeight;

    public SizeLruCache(long maxSize) {
        // Access order makes get2 and put2 move a key to the tail, so trimToSize removes the least
        // recently used key first.
        this.entries = new LinkedHashMap(100, 0.75F, true);
        this.maxSize = maxSize;
        this.position = maxSize;
    }

    @Override // app.tv.Cursor2
    public long getEndOffset() {
        long index = this.position;
        if (index >= 0) {
            long last = this.maxSize;
            if (index <= last) {
                SortableEntry sortableEntry = (SortableEntry) ((List) this.entries).get((int) index);
                return sortableEntry.sizeBytes + this.totalWeight + sortableEntry.sortKey;
            }
        }
        throw new NoSuchElementException();
    }

    @Override // app.tv.Cursor2
    public long getStartOffset() {
        long index = this.position;
        if (index >= 0) {
            long last = this.maxSize;
            if (index <= last) {
                return this.totalWeight + ((SortableEntry) ((List) this.entries).get((int) index)).sortKey;
            }
        }
        throw new NoSuchElementException();
    }

    @Override // app.tv.Cursor2
    public boolean next() {
        long nextPosition = this.position + 1;
        this.position = nextPosition;
        // The cursor starts at -1, so with three entries the calls return true three times and
        // then false.
        return !(nextPosition > this.maxSize);
    }

    public SizeLruCache(long totalWeight, List list) {
        this.maxSize = list.size() - 1;
        this.position = -1L;
        this.totalWeight = totalWeight;
        this.entries = list;
    }

    public synchronized Object get2(Object key) {
        IndexedValue indexedValue;
        indexedValue = (IndexedValue) ((LinkedHashMap) this.entries).get(key);
        return indexedValue != null ? indexedValue.value : null;
    }

    /**
     * A weight of 1 per entry turns the limit into an entry count: with limit 3, a fourth distinct
     * key evicts the least recently used one.
     */
    public int sizeOf(Object value) {
        return 1;
    }

    public void onEvict(Object key, Object value) {
    }

    public synchronized Object put2(Object key, Object value) {
        int sizeOf = sizeOf(value);
        long weight = sizeOf;
        // An entry at least as heavy as the limit is refused through onEvict, and any existing
        // mapping for the key stays in place.
        if (weight >= this.position) {
            onEvict(key, value);
            return null;
        }
        if (value != null) {
            this.totalWeight += weight;
        }
        IndexedValue indexedValue = (IndexedValue) ((LinkedHashMap) this.entries).put(key, value == null ? null : new IndexedValue(sizeOf, value));
        if (indexedValue != null) {
            // The old wrapper's index holds the weight it was stored with. onEvict fires for the
            // replaced value only when that value differs from the new one.
            this.totalWeight -= indexedValue.index;
            if (!indexedValue.value.equals(value)) {
                onEvict(key, indexedValue.value);
            }
        }
        trimToSize(this.position);
        return indexedValue != null ? indexedValue.value : null;
    }

    public synchronized void trimToSize(long maxSize) {
        while (this.totalWeight > maxSize) {
            Iterator it = ((LinkedHashMap) this.entries).entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            IndexedValue indexedValue = (IndexedValue) entry.getValue();
            this.totalWeight -= indexedValue.index;
            Object key = entry.getKey();
            it.remove();
            onEvict(key, indexedValue.value);
        }
    }
}
