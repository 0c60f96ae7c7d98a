package app.tv;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LinkedHashMap holding at most maxSize entries: the eldest (least recently used with access
 * order) is dropped when a put goes past it. kind only tells the owners' caches apart.
 */
public final class LruMap extends LinkedHashMap {
    public final int maxSize;
    public final int kind;

    public LruMap(int maxSize, float loadFactor, boolean accessOrder, int kind) {
        super(maxSize, loadFactor, accessOrder);
        this.maxSize = maxSize;
        this.kind = kind;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > this.maxSize;
    }
}
