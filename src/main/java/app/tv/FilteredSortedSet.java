/*
 * A SortedSet view over the wrapped set e that shows only elements passing predicate j. Range
 * views wrap the matching range of e with the same predicate, so filtering holds in them too.
 * first scans forward from the start. last steps backward through ever-smaller head sets until an
 * element passes.
 */
package app.tv;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import com.google.common.base.Predicate;

public final class FilteredSortedSet extends FilteredSet implements SortedSet
{
    public FilteredSortedSet(final Set set, final Predicate predicate) {
        super(set, predicate);
    }

    @Override
    public final Comparator comparator() {
        return ((SortedSet)this.e).comparator();
    }

    @Override
    public final Object first() {
        final Iterator iterator = this.e.iterator();
        // getClass is called only so that a null iterator or predicate fails here with
        // NullPointerException.
        iterator.getClass();
        final Predicate predicate = this.j;
        predicate.getClass();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            if (predicate.apply(next)) {
                return next;
            }
        }
        // Thrown when no element passes, even if e itself is not empty.
        throw new NoSuchElementException();
    }

    @Override
    public final SortedSet headSet(final Object o) {
        return new FilteredSortedSet(((SortedSet)this.e).headSet(o), this.j);
    }

    @Override
    public final Object last() {
        SortedSet set = (SortedSet)this.e;
        while (true) {
            // If nothing passes, the head set eventually becomes empty and last() on it throws
            // NoSuchElementException.
            final Object last = set.last();
            if (this.j.apply(last)) {
                return last;
            }
            set = set.headSet(last);
        }
    }

    @Override
    public final SortedSet subSet(final Object o, final Object o2) {
        return new FilteredSortedSet(((SortedSet)this.e).subSet(o, o2), this.j);
    }

    @Override
    public final SortedSet tailSet(final Object o) {
        return new FilteredSortedSet(((SortedSet)this.e).tailSet(o), this.j);
    }
}
