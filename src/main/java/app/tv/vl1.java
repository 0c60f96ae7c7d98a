package app.tv;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

import com.google.common.collect.Iterators;

/** Guava's filtered set view under its short name: the backing set e seen through the predicate j. */
public class vl1 extends AbstractSet {
    public final Set e;
    public final ea1 j;

    public vl1(Set set, ea1 predicate) {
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
