/*
 * Adds the SortedMap operations to a multimap's map view. Ordering queries go straight to the
 * backing SortedMap. Each range view is a new SortedAsMapView over the narrowed backing map, with
 * the same owner, so its changes reach the one multimap.
 */
package app.tv;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;

/** Sorted map view of a LocalMultimap; head, sub and tail maps are views of the same multimap. */
public class SortedAsMapView extends AsMapView implements SortedMap {

    public SortedAsMapView(LocalMultimap owner, SortedMap backingMap) {
        super(owner, backingMap);
    }

    public SortedMap sortedMap() {
        return (SortedMap) this.backingMap;
    }

    @Override
    public Comparator comparator() {
        return sortedMap().comparator();
    }

    @Override
    public Object firstKey() {
        // Following the SortedMap contract, this throws NoSuchElementException when the view is
        // empty.
        return sortedMap().firstKey();
    }

    @Override
    public Object lastKey() {
        return sortedMap().lastKey();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        // Following the SortedMap contract, toKey itself is excluded from the head map, and
        // fromKey is included in sub and tail maps.
        return new SortedAsMapView(this.owner, sortedMap().headMap(toKey));
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return new SortedAsMapView(this.owner, sortedMap().subMap(fromKey, toKey));
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return new SortedAsMapView(this.owner, sortedMap().tailMap(fromKey));
    }

    @Override
    public Set keySet() {
        // Returns a sorted key view rather than the inherited one, so callers can take ranges of
        // the keys as well.
        return new SortedKeySetView(this.owner, sortedMap());
    }
}
