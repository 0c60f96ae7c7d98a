/*
 * Navigable view over the keys of a sorted map owned by a LocalMultimap. Each lookup delegates to
 * the matching key method of the backing NavigableMap. Each range or descending view wraps the
 * matching map view in a new CacheKeySet that shares the same multimap. The poll methods take the
 * end key from an iterator and remove it through that iterator, returning null when the view is
 * empty.
 */
package app.tv;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

public final class CacheKeySet extends SortedKeySetView implements NavigableSet {

    /**
     * Kept so every derived view can pass the same owner to its constructor.
     */
    public final LocalMultimap multimap;

    public CacheKeySet(LocalMultimap localMultimap, NavigableMap navigableMap) {
        super(localMultimap, navigableMap);
        this.multimap = localMultimap;
    }

    /**
     * Casts the inherited backingMap to NavigableMap, since ceiling, floor and the range views
     * need methods SortedMap lacks.
     */
    @Override
    public final NavigableMap a() {
        return (NavigableMap) this.backingMap;
    }

    @Override
    public final Object ceiling(Object obj) {
        return a().ceilingKey(obj);
    }

    @Override
    public final Iterator descendingIterator() {
        return descendingSet().iterator();
    }

    /**
     * Built from descendingMap, so its iterator yields keys from highest to lowest; pollLast
     * relies on this.
     */
    @Override
    public final NavigableSet descendingSet() {
        NavigableMap navigableMapDescendingMap = a().descendingMap();
        return new CacheKeySet(this.multimap, navigableMapDescendingMap);
    }

    @Override
    public final Object floor(Object obj) {
        return a().floorKey(obj);
    }

    /**
     * Excludes the bound, as SortedSet requires, while tailSet(obj) includes its bound.
     */
    @Override
    public final SortedSet headSet(Object obj) {
        return headSet(obj, false);
    }

    @Override
    public final Object higher(Object obj) {
        return a().higherKey(obj);
    }

    @Override
    public final Object lower(Object obj) {
        return a().lowerKey(obj);
    }

    /**
     * The cast assumes iterator() returns a KeySetIterator; on an empty view nothing is removed.
     */
    @Override
    public final Object pollFirst() {
        KeySetIterator keySetIterator = (KeySetIterator) iterator();
        if (!keySetIterator.hasNext()) {
            return null;
        }
        Object next = keySetIterator.next();
        keySetIterator.remove();
        return next;
    }

    @Override
    public final Object pollLast() {
        Iterator itDescendingIterator = descendingIterator();
        if (!itDescendingIterator.hasNext()) {
            return null;
        }
        Object next = itDescendingIterator.next();
        itDescendingIterator.remove();
        return next;
    }

    /**
     * Half-open like SortedSet: with keys 1 to 5, subSet(2, 4) holds 2 and 3.
     */
    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        return subSet(obj, true, obj2, false);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        return tailSet(obj, true);
    }

    @Override
    public final NavigableSet headSet(Object obj, boolean inclusive) {
        NavigableMap navigableMapHeadMap = a().headMap(obj, inclusive);
        return new CacheKeySet(this.multimap, navigableMapHeadMap);
    }

    @Override
    public final NavigableSet subSet(Object obj, boolean fromInclusive, Object obj2, boolean toInclusive) {
        NavigableMap navigableMapSubMap = a().subMap(obj, fromInclusive, obj2, toInclusive);
        return new CacheKeySet(this.multimap, navigableMapSubMap);
    }

    @Override
    public final NavigableSet tailSet(Object obj, boolean inclusive) {
        NavigableMap navigableMapTailMap = a().tailMap(obj, inclusive);
        return new CacheKeySet(this.multimap, navigableMapTailMap);
    }
}
