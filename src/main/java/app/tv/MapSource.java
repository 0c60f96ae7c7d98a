/*
 * Supplies an entries Map, with EMPTY wrapping an empty map.
 */
package app.tv;

import java.util.Map;

public interface MapSource {
    MapWrapper EMPTY = new MapWrapper(java.util.Collections.emptyMap());

    Map entries();
}
