/*
 * Walks a LinkedEntryMap from its head e along each entry's k link, with j marking that iteration
 * has not started yet. When the current entry is removed, a() moves the cursor to that entry's l
 * link. If that link is null, the iterator returns to the unstarted state, so the next call begins
 * at the head again.
 */
package b;

import java.util.Iterator;

public final class LinkedEntryIterator extends EntryRemovalObserver implements Iterator {
    public LinkedEntry e;
    public final LinkedEntryMap k;
    public boolean j;

    public LinkedEntryIterator(LinkedEntryMap map) {
        super();
        this.k = map;
        this.j = true;
    }

    @Override
    public final void a(LinkedEntry entry) {
        if (entry == this.e) {
            this.e = this.e.l;
            this.j = this.e == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.j) {
            return this.k.e != null;
        }
        return this.e != null && this.e.k != null;
    }

    @Override
    public final Object next() {
        if (this.j) {
            this.j = false;
            this.e = this.k.e;
        } else if (this.e != null) {
            this.e = this.e.k;
        } else {
            this.e = null;
        }
        return this.e;
    }
}
