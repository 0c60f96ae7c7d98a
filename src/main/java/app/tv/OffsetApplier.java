/*
 * Wraps a TimelineInput in a ShiftedInput that uses the negated value of timeSource.i(), but
 * returns PassthroughInput instances unchanged.
 */
package app.tv;

import app.tv.tw0;

public final class OffsetApplier {
    public final tw0 timeSource;

    public OffsetApplier(tw0 timeSource) {
        this.timeSource = timeSource;
    }

    public TimelineInput wrapWithOffset(TimelineInput dataSource) {
        if (dataSource instanceof PassthroughInput) {
            return dataSource;
        }
        return new ShiftedInput(-this.timeSource.i(), dataSource);
    }
}
