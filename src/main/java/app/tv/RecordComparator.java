/*
 * Implements many unrelated orderings in one Comparator class, chosen by type, and each branch
 * casts its arguments to the record class it expects. Several branches compare lists by one
 * element of each, either the first or the maximum under another RecordComparator, and types 7 and
 * 8 serve as helpers for type 4.
 */
package app.tv;

import androidx.media3.common.Format;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RecordComparator implements Comparator {
    public final int type;

    public RecordComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                // Swapping the operands sorts formats by bitrate, highest first.
                return ((Format) obj2).bitrate - ((Format) obj).bitrate;
            case 1:
                // The same swap puts the highest rank first.
                return Integer.compare(((RankedItem) obj2).rank, ((RankedItem) obj).rank);
            case 2: {
                Integer num = (Integer) obj;
                Integer other = (Integer) obj2;
                // -1 sorts before every other value and the rest sort ascending, so -1 comes
                // before -5 even though -5 is smaller.
                if (num.intValue() == -1) {
                    if (other.intValue() == -1) {
                        return 0;
                    }
                    return -1;
                } else if (other.intValue() == -1) {
                    return 1;
                }
                return num.intValue() - other.intValue();
            }
            case 3: {
                List list = (List) obj;
                List otherList = (List) obj2;
                // Lists are ordered by the index of their first entry, so every list must be
                // non-empty.
                return Integer.compare(((SortEntry) list.get(0)).index, ((SortEntry) otherList.get(0)).index);
            }
            case 4: {
                List list = (List) obj;
                List otherList = (List) obj2;
                // Groups are ordered first by the sign of Candidate.compare on each group's best
                // member under type 7, then by size with smaller groups first, then by each
                // group's maximum under type 8. An empty list makes Collections.max throw
                // NoSuchElementException.
                return ComparisonChain.start().compare(Candidate.compare((Candidate) Collections.max(list, new RecordComparator(7)), (Candidate) Collections.max(otherList, new RecordComparator(7))), 0)
                        .compare(list.size(), otherList.size())
                        .compare((Candidate) Collections.max(list, new RecordComparator(8)), (Candidate) Collections.max(otherList, new RecordComparator(8)), new RecordComparator(8))
                        .result();
            }
            case 5: {
                List list = (List) obj;
                List otherList = (List) obj2;
                return ((Span) Collections.max(list)).compareTo((Span) Collections.max(otherList));
            }
            case 6: {
                List list = (List) obj;
                List otherList = (List) obj2;
                return ((SortKey) list.get(0)).compareTo((SortKey) otherList.get(0));
            }
            case 7:
                return Candidate.compare((Candidate) obj, (Candidate) obj2);
            case 8: {
                Candidate candidate = (Candidate) obj;
                Candidate other = (Candidate) obj2;
                boolean isPrimary = candidate.isPrimary;
                boolean isPreferred = candidate.isPreferred;
                Ordering ordering = Ordering.natural();
                // Natural order applies only when the first argument is both primary and
                // preferred; otherwise sortValue and then rank are compared in reverse.
                Ordering chosen = (isPrimary && isPreferred) ? ordering : ordering.reverse();
                // getClass throws NullPointerException when the first candidate has no source.
                candidate.source.getClass();
                return ComparisonChain.start().compare(candidate.sortValue, other.sortValue, chosen).compare(candidate.rank, other.rank, chosen).result();
            }
            case 9: {
                byte[] bytes = (byte[]) obj;
                byte[] otherBytes = (byte[]) obj2;
                // Shorter arrays come first. Arrays of equal length are ordered by their first
                // differing byte taken as a signed value, so -1 sorts before 1.
                if (bytes.length != otherBytes.length) {
                    return bytes.length - otherBytes.length;
                }
                for (int i = 0; i < bytes.length; i++) {
                    byte b = bytes[i];
                    byte otherByte = otherBytes[i];
                    if (b != otherByte) {
                        return b - otherByte;
                    }
                }
                return 0;
            }
            case 10:
                return ((VersionedKey) obj).label.compareTo(((VersionedKey) obj2).label);
            case 11:
                return ((SizedItem) obj).size - ((SizedItem) obj2).size;
            case 12:
                return Float.compare(((SizedItem) obj).weight, ((SizedItem) obj2).weight);
            case 13: {
                NamedScore right = (NamedScore) obj2;
                NamedScore left = (NamedScore) obj;
                // Type 13 puts higher scores first, then orders names ascending and ids ascending.
                int compare = Integer.compare(right.score, left.score);
                return compare != 0 ? compare : (compare == 0 && (compare = left.name.compareTo(right.name)) == 0) ? left.id.compareTo(right.id) : compare;
            }
            case 14: {
                NamedScore right = (NamedScore) obj2;
                NamedScore left = (NamedScore) obj;
                int compare = Integer.compare(right.priority, left.priority);
                // Type 14 puts higher priorities first, then orders names descending and ids
                // descending.
                return compare != 0 ? compare : (compare == 0 && (compare = right.name.compareTo(left.name)) == 0) ? right.id.compareTo(left.id) : compare;
            }
            case 15:
                // Type 15 orders entries by key position, ascending.
                return Integer.compare(((OrderedEntry) obj).key.position, ((OrderedEntry) obj2).key.position);
            default:
                // Every other type, including 16 and negatives, orders entries by timestamp,
                // ascending.
                return Long.compare(((TimedEntry) obj).timestamp, ((TimedEntry) obj2).timestamp);
        }
    }
}
