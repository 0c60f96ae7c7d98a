/*
 * Builds LinkedHashMaps from pair-like objects, so entries keep their insertion order. mapOf,
 * buildMap and toMap read each pair through pairFirst and pairSecond, which accept KeyValuePair,
 * kotlin.Pair, Map.Entry, or any object with public first/second or key/value fields.
 */
package app.tv;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** Kotlin's map builders (mapOf, toMap, mapCapacity...) as statics over the app's pair classes. */
public final class MapUtils {
    private MapUtils() {
    }

    /** An ordered map of the given pairs; a later pair with the same key wins. */
    public static Map mapOf(Object... pairs) {
        // Presized from the pair count; for example, 6 pairs give capacity 9, so all six fit
        // without a rehash.
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (Object pair : pairs) {
            map.put(pairFirst(pair), pairSecond(pair));
        }
        return map;
    }

    public static Map<String, Object> buildMap(Object... pairs) {
        return mapOf(pairs);
    }

    public static Map toMap(Iterable pairs) {
        // An Iterable has no size up front, so the map starts at the default capacity and may
        // rehash as it grows.
        LinkedHashMap map = new LinkedHashMap();
        for (Object pair : pairs) {
            map.put(pairFirst(pair), pairSecond(pair));
        }
        return map;
    }

    public static Map toMutableMap(Map map) {
        return new LinkedHashMap(map);
    }

    public static <K, V> LinkedHashMap<K, V> toLinkedHashMap(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }

    /** A HashMap capacity that holds expectedSize entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        // Negative sizes come back unchanged and are left to the HashMap constructor, which
        // rejects a negative capacity.
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            // Divides by the default load factor 0.75 and adds one; for example, 12 gives 17.
            return (int) ((expectedSize / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * The checks run from the app's own pair class through kotlin.Pair and Map.Entry to
     * reflection. A null pair fails all three instanceof tests and then throws
     * NullPointerException on getClass inside field.
     */
    static Object pairFirst(Object pair) {
        if (pair instanceof KeyValuePair) {
            return ((KeyValuePair) pair).first;
        }
        if (pair instanceof kotlin.Pair) {
            return ((kotlin.Pair) pair).getFirst();
        }
        if (pair instanceof Map.Entry) {
            return ((Map.Entry) pair).getKey();
        }
        return field(pair, "first", "key");
    }

    static Object pairSecond(Object pair) {
        if (pair instanceof KeyValuePair) {
            return ((KeyValuePair) pair).second;
        }
        if (pair instanceof kotlin.Pair) {
            return ((kotlin.Pair) pair).getSecond();
        }
        if (pair instanceof Map.Entry) {
            return ((Map.Entry) pair).getValue();
        }
        return field(pair, "second", "value");
    }

    /** The other two-value classes of the app (ButtonLabel, KeyValue, ValuePair) name them first/second or key/value. */
    private static Object field(Object pair, String name, String alternative) {
        for (String each : new String[]{name, alternative}) {
            try {
                // getField finds only public fields, inherited ones included. A missing field or a
                // failed read falls through to the alternative name.
                Field field = pair.getClass().getField(each);
                return field.get(pair);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Reached when neither name is a readable public field, for example for a plain String.
        throw new IllegalArgumentException("Not a pair: " + pair);
    }
}
