/*
 * Static helpers for mutable collections: adding everything from any iterable, and removing every
 * list element that a predicate accepts. Random-access lists are compacted in place by index, and
 * other lists remove through their iterator.
 */
package app.tv;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class CollectionUtilsKt extends CollectionsBase {
    public static void addAll(Collection collection, Iterable iterable) {
        Checks.checkNotNullParameter("<this>", collection);
        Checks.checkNotNullParameter("elements", iterable);
        // A Collection source goes through the target's own addAll in one call, and any other
        // iterable is copied one element at a time.
        if (iterable instanceof Collection) {
            collection.addAll((Collection) iterable);
            return;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            collection.add(it.next());
        }
    }

    public static void removeWhere(List list, Callback2 callback2) {
        Checks.checkNotNullParameter("<this>", list);
        if (list instanceof RandomAccess) {
            int iLastIndex = ArrayUtils.lastIndex(list);
            // Compact kept elements to the front, then trim the tail
            int keptCount = 0;
            if (iLastIndex >= 0) {
                int i = 0;
                while (true) {
                    // Example: with [a, b, c, d] and a predicate that accepts b and d, a stays at
                    // slot 0 and c moves to slot 1, so keptCount ends at 2. The trim then removes
                    // index 3 and then index 2.
                    Object obj2 = list.get(i);
                    if (!((Boolean) callback2.invoke(obj2)).booleanValue()) {
                        if (keptCount != i) {
                            list.set(keptCount, obj2);
                        }
                        keptCount++;
                    }
                    if (i == iLastIndex) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            // If every element was kept, nothing is trimmed.
            if (keptCount >= list.size() || keptCount > (iLastIndex = ArrayUtils.lastIndex(list))) {
                return;
            }
            // Removing from the highest index downward means no remaining element shifts during
            // the trim.
            while (true) {
                list.remove(iLastIndex);
                if (iLastIndex == keptCount) {
                    return;
                } else {
                    iLastIndex--;
                }
            }
        } else {
            // A list marked read-only (MarkerInterface without ListMarker) fails with a
            // ClassCastException naming MutableIterable instead of being changed.
            if ((list instanceof MarkerInterface) && !(list instanceof ListMarker)) {
                kotlin.jvm.internal.TypeIntrinsics.throwCce(list, "kotlin.collections.MutableIterable");
                throw null;
            }
            // Other lists remove through the iterator, so the predicate sees each element once, in
            // order.
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((Boolean) callback2.invoke(it.next())).booleanValue()) {
                    it.remove();
                }
            }
        }
    }
}
