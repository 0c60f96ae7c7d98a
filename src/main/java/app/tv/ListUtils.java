/*
 * Static forms of Kotlin list helpers. The index and first lookups return null instead of
 * throwing, and copies, sorts and takes go to CollectionUtils. joinToString applies Kotlin's
 * default-argument mask by hand, and calls any transform through invoke, which accepts a Function1
 * or any object with a public invoke(Object).
 */
package app.tv;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import kotlin.jvm.functions.Function1;

/** Kotlin's list extensions as statics. */
public final class ListUtils {
    private ListUtils() {
    }

    /** The element at index, or null when index is outside the list. */
    @SuppressWarnings("unchecked")
    public static <T> T getOrNull(int index, List list) {
        // A null list or an out-of-range index gives null: on a three-element list, index 2 gives
        // the last element and index 3 gives null.
        return list != null && index >= 0 && index < list.size() ? (T) list.get(index) : null;
    }

    public static <T> T getItem(int index, List list) {
        return getOrNull(index, list);
    }

    @SuppressWarnings("unchecked")
    public static <T> T firstOrNull(List list) {
        return list == null || list.isEmpty() ? null : (T) list.get(0);
    }

    public static List toList(Iterable items) {
        return CollectionUtils.copy(items);
    }

    public static ArrayList toMutableList(Iterable items) {
        return CollectionUtils.copy(items);
    }

    public static List copyOf(Iterable items) {
        return CollectionUtils.copy(items);
    }

    public static <T> ArrayList<T> mutableCopy(Iterable<? extends T> items) {
        return CollectionUtils.<T>copy(items);
    }

    /** The elements of first followed by those of second. */
    public static List concat(Iterable first, Iterable second) {
        // The items of second are appended to the list that CollectionUtils returns for first, so
        // second must not be null.
        ArrayList list = CollectionUtils.copy(first);
        for (Object item : second) {
            list.add(item);
        }
        return list;
    }

    public static List plus(Iterable first, Iterable second) {
        return concat(first, second);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionUtils.sortedWith(items, comparator);
    }

    public static List sortedBy(Iterable items, Comparator comparator) {
        return CollectionUtils.sortedWith(items, comparator);
    }

    public static List take(int n, Iterable items) {
        return CollectionUtils.take(n, items);
    }

    /**
     * Kotlin's joinToString. mask is the default-argument mask: bit 1 separator, 2 prefix, 4
     * postfix, 8 limit, 16 truncated, 32 transform were left out (62: only the separator given).
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        // A set mask bit means the argument was left out, so the default applies even when a value
        // was passed; a null also falls back. Bits 8 and 16 are never read, so there is no limit.
        // With mask 62, only the separator is used.
        CharSequence sep = (mask & 1) != 0 || separator == null ? ", " : separator;
        CharSequence pre = (mask & 2) != 0 || prefix == null ? "" : prefix;
        CharSequence post = (mask & 4) != 0 || postfix == null ? "" : postfix;
        Object fn = (mask & 32) != 0 ? null : transform;
        StringBuilder sb = new StringBuilder(pre);
        int count = 0;
        for (Object item : items) {
            // count puts the separator only between elements, so a, b, c receive two separators.
            if (++count > 1) {
                sb.append(sep);
            }
            appendElement(sb, fn == null ? item : invoke(fn, item));
        }
        return sb.append(post).toString();
    }

    static void appendElement(StringBuilder sb, Object element) {
        // A null goes through the CharSequence overload and appears as "null"; a Character is
        // appended as one char; anything else is appended as its toString.
        if (element == null || element instanceof CharSequence) {
            sb.append((CharSequence) element);
        } else if (element instanceof Character) {
            sb.append(((Character) element).charValue());
        } else {
            sb.append(element);
        }
    }

    /** Calls a one-argument function object: a Kotlin Function1 or any class with invoke(Object). */
    static Object invoke(Object fn, Object arg) {
        if (fn instanceof Function1) {
            return ((Function1) fn).invoke(arg);
        }
        try {
            // getMethod finds only a public invoke whose parameter is exactly Object. An exception
            // thrown inside invoke is also a ReflectiveOperationException, so it gets wrapped as
            // well.
            Method method = fn.getClass().getMethod("invoke", Object.class);
            return method.invoke(fn, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a one-argument function: " + fn.getClass().getName(), e);
        }
    }
}
