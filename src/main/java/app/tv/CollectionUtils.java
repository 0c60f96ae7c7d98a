package app.tv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/** Kotlin's collection extensions (kotlin.collections) as statics. */
public final class CollectionUtils {
    /** The shared empty list. */
    public static final List EMPTY = Collections.emptyList();

    private CollectionUtils() {
    }

    /** The size of a collection, or 10 for any other iterable (a capacity guess). */
    public static int collectionSize(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static int collectionSizeOrDefault(Iterable iterable) {
        return collectionSize(iterable);
    }

    /**
     * A new list holding the same elements; null gives an empty list. The element type is taken
     * from the assignment, as callers copy untyped lists into typed fields.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> copy(Iterable<?> items) {
        ArrayList<T> list = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                list.add((T) item);
            }
        }
        return list;
    }

    public static <T> ArrayList<T> toArrayList(Iterable<? extends T> items) {
        return copy(items);
    }

    public static ArrayList toMutableList(Iterable items) {
        return copy(items);
    }

    public static List copyOf(Iterable items) {
        return copy(items);
    }

    public static List toList(Iterable items) {
        return copy(items);
    }

    public static Set toSet(Iterable items) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object item : items) {
            set.add(item);
        }
        return set;
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    public static <T> T firstOrNull(Iterable<? extends T> items) {
        if (items == null) {
            return null;
        }
        Iterator<? extends T> it = items.iterator();
        return it.hasNext() ? it.next() : null;
    }

    /** The same for a value typed Object that holds a list (MovieSection.items). */
    public static Object firstOrNull(Object items) {
        return items instanceof Iterable ? firstOrNull((Iterable<?>) items) : null;
    }

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    /** The element at index, or null when index is outside the list. */
    @SuppressWarnings("unchecked")
    public static <T> T getItem(int index, List list) {
        return index >= 0 && index < list.size() ? (T) list.get(index) : null;
    }

    /** The first n elements. */
    public static List take(int n, Iterable items) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList list = new ArrayList();
        if (n == 0) {
            return list;
        }
        for (Object item : items) {
            list.add(item);
            if (list.size() == n) {
                break;
            }
        }
        return list;
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList list = copy(items);
        Collections.sort(list, comparator);
        return list;
    }

    public static List sortedCopy(Iterable items, Comparator comparator) {
        return sortedWith(items, comparator);
    }

    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        return ListUtils.joinToString(items, separator, prefix, postfix, transform, mask);
    }
}
