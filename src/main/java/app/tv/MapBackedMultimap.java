package app.tv;

import java.util.Map;
import java.util.Set;

/** Base of a multimap backed by a map of key to value collection (Guava's AbstractMultimap): caches its views. */
public abstract class MapBackedMultimap {
    private transient Set keySetView;
    private transient Map mapView;

    public MapBackedMultimap(int unused) {
    }

    public abstract Map createMapView();

    public abstract Set createKeySetView();

    public Set keySet() {
        Set result = this.keySetView;
        if (result == null) {
            result = createKeySetView();
            this.keySetView = result;
        }
        return result;
    }

    public Map asMap() {
        Map result = this.mapView;
        if (result == null) {
            result = createMapView();
            this.mapView = result;
        }
        return result;
    }
}
