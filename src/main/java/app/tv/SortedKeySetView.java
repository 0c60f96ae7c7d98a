/*
 * Adds SortedSet operations to a multimap's key-set view. Each set query maps onto the backing
 * SortedMap: first and last come from firstKey and lastKey. Head, sub and tail sets wrap the
 * matching map ranges under the same owner.
 */
package app.tv;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

/** Sorted key-set view of a LocalMultimap; head, sub and tail sets are views of the same multimap. */
public class SortedKeySetView extends MapKeySetView implements SortedSet {

    public SortedKeySetView(LocalMultimap owner, SortedMap backingMap) {
        super(owner, backingMap);
    }

    public SortedMap a() {
        return (SortedMap) this.backingMap;
    }

    @Override
    public Comparator comparator() {
        return a().comparator();
    }

    @Override
    public Object first() {
        // On an empty range this throws NoSuchElementException, as SortedMap.firstKey does.
        return a().firstKey();
    }

    @Override
    public Object last() {
        return a().lastKey();
    }

    @Override
    public SortedSet headSet(Object toElement) {
        return new SortedKeySetView(this.owner, a().headMap(toElement));
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        // Follows SortedMap bounds: fromElement is included and toElement excluded.
        return new SortedKeySetView(this.owner, a().subMap(fromElement, toElement));
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        return new SortedKeySetView(this.owner, a().tailMap(fromElement));
    }
}
