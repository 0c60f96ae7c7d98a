/*
 * Holds start and end offsets plus margins, and maps a logical start/end pair onto physical sides
 * according to layout direction.
 */
package app.tv;

public final class SizeValues {
    public int endMargin;
    public boolean isRtl;
    public boolean positionDefined;
    public int resolvedEnd;
    public int resolvedStart;
    public int pendingEnd;
    public int pendingStart;
    public int startMargin;

    // Integer.MIN_VALUE leaves the corresponding side unchanged
    public final void setRange(int start, int end) {
        // The pending fields keep the arguments as given, Integer.MIN_VALUE included; only the
        // resolved fields skip that marker.
        this.pendingStart = start;
        this.pendingEnd = end;
        this.positionDefined = true;
        // In right-to-left layouts the sides swap, so setRange(10, 20) gives resolvedStart 20 and
        // resolvedEnd 10, while left-to-right gives 10 and 20.
        if (this.isRtl) {
            if (end != Integer.MIN_VALUE) {
                this.resolvedStart = end;
            }
            if (start != Integer.MIN_VALUE) {
                this.resolvedEnd = start;
                return;
            }
            return;
        }
        if (start != Integer.MIN_VALUE) {
            this.resolvedStart = start;
        }
        if (end != Integer.MIN_VALUE) {
            this.resolvedEnd = end;
        }
    }
}
