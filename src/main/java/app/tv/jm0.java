package app.tv;

import com.google.common.collect.ImmutableList;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/** Guava's ImmutableList under a short name: j = copyOf, n = of(one element); reads hand on to the Guava list. */
public final class jm0 extends AbstractList implements RandomAccess {
    public final ImmutableList list;

    private jm0(ImmutableList list) {
        this.list = list;
    }

    public static jm0 j(Collection elements) {
        return new jm0(elements instanceof jm0 ? ((jm0) elements).list : ImmutableList.copyOf(elements));
    }

    public static jm0 n(Object element) {
        return new jm0(ImmutableList.of(element));
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
