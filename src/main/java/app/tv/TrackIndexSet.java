/*
 * Pairs a TrackGroup with an immutable copy of chosen track indices and checks at construction
 * that every index fits the group; equality and hashing combine both parts.
 */
package app.tv;

import java.util.Collections;
import java.util.List;

import com.google.common.collect.ImmutableList;
import androidx.media3.common.TrackGroup;

public final class TrackIndexSet {
    public final TrackGroup trackGroup;
    public final ImmutableList trackIndices;

    static {
        Constants.indexKey(0);
        Constants.indexKey(1);
    }

    public TrackIndexSet(TrackGroup trackGroup, List list) {
        // Each index must lie in [0, trackGroup.length), otherwise IndexOutOfBoundsException. An empty
        // list is accepted.
        if (!list.isEmpty() && (((Integer) Collections.min(list)).intValue() < 0 || ((Integer) Collections.max(list)).intValue() >= trackGroup.length)) {
            throw new IndexOutOfBoundsException();
        }
        this.trackGroup = trackGroup;
        this.trackIndices = ImmutableList.copyOf(list);
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TrackIndexSet.class != o.getClass()) {
            return false;
        }
        TrackIndexSet trackIndexSet = (TrackIndexSet) o;
        return this.trackGroup.equals(trackIndexSet.trackGroup) && this.trackIndices.equals(trackIndexSet.trackIndices);
    }

    public final int hashCode() {
        // The hash is the indices' hash times 31 plus the group's hash, which matches equals
        // comparing both parts.
        return (this.trackIndices.hashCode() * 31) + this.trackGroup.hashCode();
    }
}
