/*
 * Static entry points that hand each call straight to MapUtils; of and mapOfPairs both pass their
 * pairs to mapOf and differ only in the declared map type.
 */
package app.tv;

import java.util.Map;

/** Maps built from pairs (placeholder rows, request parameters). */
public final class ListFactory {
    private ListFactory() {
    }

    public static Map<String, Object> of(Object... pairs) {
        return MapUtils.mapOf(pairs);
    }

    public static <K, V> Map<K, V> mapOfPairs(Object... pairs) {
        return MapUtils.mapOf(pairs);
    }

    public static int mapCapacity(int expectedSize) {
        return MapUtils.mapCapacity(expectedSize);
    }
}
