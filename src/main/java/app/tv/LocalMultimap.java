/*
 * Multimap backed by a caller-supplied map of keys to value collections, which must start empty.
 * Its map and key-set views follow the map's own type (navigable, sorted or plain), and
 * valueFactory supplies new value collections.
 */
package app.tv;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedMap;

public final class LocalMultimap extends MapBackedMultimap implements Serializable {
    public transient int totalSize;
    public transient ValueSupplier valueFactory;
    public final transient Map map;

    public LocalMultimap(Map map) {
        super(0);
        // Requiring an empty map keeps totalSize, which starts at 0, consistent with the contents.
        Checks.checkArgument(map.isEmpty());
        this.map = map;
    }

    @Override
    public final Map createMapView() {
        Map map = this.map;
        // NavigableMap must be tested before SortedMap, because it extends SortedMap.
        if (map instanceof NavigableMap) {
            return new NavigableAsMapView(this, (NavigableMap) map);
        }
        if (map instanceof SortedMap) {
            return new SortedAsMapView(this, (SortedMap) map);
        }
        return new AsMapView(this, map);
    }

    @Override
    public final Set createKeySetView() {
        Map map = this.map;
        if (map instanceof NavigableMap) {
            return new CacheKeySet(this, (NavigableMap) map);
        }
        if (map instanceof SortedMap) {
            return new SortedKeySetView(this, (SortedMap) map);
        }
        return new MapKeySetView(this, map);
    }

    public final void clear() {
        Map map = this.map;
        // Each value collection is emptied before the map is cleared, so any reference still held
        // to one of them sees no values; totalSize is then zeroed.
        for (Collection collection : (Collection<Collection>) map.values()) {
            collection.clear();
        }
        map.clear();
        totalSize = 0;
    }

    public final Collection createCollection() {
        return (List) valueFactory.get();
    }
}
