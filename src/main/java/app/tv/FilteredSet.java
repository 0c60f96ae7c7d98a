package app.tv;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

/** A filtered set view (Guava's Sets.FilteredSet, whose class is not public): the backing set e seen through the predicate j. */
public class FilteredSet extends AbstractSet {
    public final Set e;
    public final Predicate j;

    public FilteredSet(Set set, Predicate predicate) {
        this.e = set;
        this.j = predicate;
    }

    @Override
    public Iterator iterator() {
        return Iterators.filter(e.iterator(), j);
    }

    @Override
    public int size() {
        return Iterators.size(iterator());
    }

    @Override
    public boolean contains(Object o) {
        return e.contains(o) && j.apply(o);
    }
}
