/*
 * Holds a LinkedHashMap that keeps insertion order and starts empty.
 */
package app.tv;

import java.util.LinkedHashMap;

public final class MapHolder extends BaseMapHolder {
    public final LinkedHashMap entries;

    public MapHolder() {
        this.entries = new LinkedHashMap();
    }
}
