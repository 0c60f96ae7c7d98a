package app.tv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Kotlin's array and list helpers (listOf, asList, lastIndex, joinToString) as statics. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return Arrays.asList(elements);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : new ArrayList<T>();
    }

    public static int lastIndex(Collection collection) {
        return collection.size() - 1;
    }

    /** Bytes joined without separator, each through transform (e.g. to two hex digits). */
    public static String joinToString(byte[] bytes, Object transform) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            ListUtils.appendElement(sb, ListUtils.invoke(transform, Byte.valueOf(b)));
        }
        return sb.toString();
    }
}
