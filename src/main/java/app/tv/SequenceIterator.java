package app.tv;

import java.util.Iterator;

/** The iterator of a lazily produced sequence (an Iterable or a Kotlin Sequence). */
public final class SequenceIterator implements Iterator {
    private final Iterator delegate;

    public SequenceIterator(Object sequence) {
        if (sequence instanceof Iterable) {
            this.delegate = ((Iterable) sequence).iterator();
        } else {
            this.delegate = ((kotlin.sequences.Sequence) sequence).iterator();
        }
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}
