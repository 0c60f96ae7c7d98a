/*
 * Answers NavigableMap queries by handing them to the backing navigable map and rewrapping the
 * results. Entries come back as immutable snapshots. Descending, sub, head and tail maps are new
 * NavigableAsMapView instances over the backing map's matching views, with the same owner. Key
 * lookups return the backing map's keys directly, and key sets are new CacheKeySet objects.
 */
package app.tv;

import java.util.AbstractMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;

/** Navigable map view of a LocalMultimap; every derived map and key set is a view of the same multimap. */
public final class NavigableAsMapView extends SortedAsMapView implements NavigableMap {

    public NavigableAsMapView(LocalMultimap owner, NavigableMap backingMap) {
        super(owner, backingMap);
    }

    @Override
    public NavigableMap sortedMap() {
        // The constructor accepts only a NavigableMap, so this cast expects backingMap to be that
        // map.
        return (NavigableMap) this.backingMap;
    }

    private static Map.Entry entry(Map.Entry entry) {
        // A SimpleImmutableEntry copy rejects setValue, so a caller cannot write through the
        // returned entry into the backing map. A null entry, meaning no such key, stays null.
        return entry == null ? null : new AbstractMap.SimpleImmutableEntry(entry.getKey(), entry.getValue());
    }

    @Override
    public Map.Entry lowerEntry(Object key) {
        return entry(sortedMap().lowerEntry(key));
    }

    @Override
    public Object lowerKey(Object key) {
        return sortedMap().lowerKey(key);
    }

    @Override
    public Map.Entry floorEntry(Object key) {
        return entry(sortedMap().floorEntry(key));
    }

    @Override
    public Object floorKey(Object key) {
        return sortedMap().floorKey(key);
    }

    @Override
    public Map.Entry ceilingEntry(Object key) {
        return entry(sortedMap().ceilingEntry(key));
    }

    @Override
    public Object ceilingKey(Object key) {
        return sortedMap().ceilingKey(key);
    }

    @Override
    public Map.Entry higherEntry(Object key) {
        return entry(sortedMap().higherEntry(key));
    }

    @Override
    public Object higherKey(Object key) {
        return sortedMap().higherKey(key);
    }

    @Override
    public Map.Entry firstEntry() {
        return entry(sortedMap().firstEntry());
    }

    @Override
    public Map.Entry lastEntry() {
        return entry(sortedMap().lastEntry());
    }

    @Override
    public Map.Entry pollFirstEntry() {
        // Removal goes through pollEntry on this view's own entry iterator, so the first entry is
        // taken in this view's order.
        return pollEntry(entrySet().iterator());
    }

    @Override
    public Map.Entry pollLastEntry() {
        // The descending view's iterator starts at the last key, so the same pollEntry removes the
        // last entry.
        return pollEntry(descendingMap().entrySet().iterator());
    }

    @Override
    public NavigableMap descendingMap() {
        return new NavigableAsMapView(this.owner, sortedMap().descendingMap());
    }

    @Override
    public NavigableSet keySet() {
        return navigableKeySet();
    }

    @Override
    public NavigableSet navigableKeySet() {
        // A new CacheKeySet is made on each call rather than kept.
        return new CacheKeySet(this.owner, sortedMap());
    }

    @Override
    public NavigableSet descendingKeySet() {
        // Reversing the map first and then taking its key set yields keys in descending order.
        return descendingMap().navigableKeySet();
    }

    @Override
    public NavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        return new NavigableAsMapView(this.owner, sortedMap().subMap(fromKey, fromInclusive, toKey, toInclusive));
    }

    @Override
    public NavigableMap headMap(Object toKey, boolean inclusive) {
        return new NavigableAsMapView(this.owner, sortedMap().headMap(toKey, inclusive));
    }

    @Override
    public NavigableMap tailMap(Object fromKey, boolean inclusive) {
        return new NavigableAsMapView(this.owner, sortedMap().tailMap(fromKey, inclusive));
    }

    @Override
    public SortedMap headMap(Object toKey) {
        // The upper bound is excluded, as SortedMap.headMap requires.
        return headMap(toKey, false);
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        // fromKey is included and toKey excluded; for example, keys 1 to 5 with subMap(2, 4) give
        // 2 and 3.
        return subMap(fromKey, true, toKey, false);
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        // The lower bound is included, as SortedMap.tailMap requires.
        return tailMap(fromKey, true);
    }
}
