/*
 * Orderable task built on TimedBuffer that adds a second time key, which compareTo uses only to
 * break ties after the flag 4 check and the timeUs comparison.
 */
package app.tv;

public final class PrioritizedTask extends TimedBuffer implements Comparable {
    public long time;

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        PrioritizedTask other = (PrioritizedTask) obj;
        // Entries without flag 4 come first, then by timestamp, then by time.
        if (hasFlag(4) != other.hasFlag(4)) {
            // The flags differ here, so only the side without flag 4 returns -1; the side with it
            // falls through to the final return of 1.
            if (!hasFlag(4)) {
                return -1;
            }
        } else {
            // Worked example: timeUs 10 against 25 gives -15, so this task sorts first; equal
            // timeUs falls through to comparing time, and 0 is returned only when both keys match.
            long difference = this.timeUs - other.timeUs;
            if (difference == 0L) {
                difference = this.time - other.time;
                if (difference == 0L) {
                    return 0;
                }
            }
            if (difference <= 0L) {
                return -1;
            }
        }
        return 1;
    }
}
