package app.tv;

public final class LayoutConstraints {

    public int flags;

    public int min;
    public int max;
    public int x;
    public int y;

    // Each 3-bit group of flags lists the accepted outcomes (1 = greater, 2 = equal, 4 = less)
    // of one comparison: x with min, x with max, y with min and y with max.
    public boolean matches() {
        int flags = this.flags;
        // Starts as 2 (equal); only the y-with-max check reuses this variable.
        int outcome = 2;
        // A group left at zero skips its comparison, so flags == 0 always matches. Example: flags
        // 0x43 requires x >= min (1|2) and x < max (4 << 4).
        if ((flags & 7) != 0) {
            int x = this.x;
            int min = this.min;
            if (((x > min ? 1 : x == min ? 2 : 4) & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x70) != 0) {
            int x = this.x;
            int max = this.max;
            if (((x > max ? 1 : x == max ? 2 : 4) << 4 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x700) != 0) {
            int y = this.y;
            int min = this.min;
            if (((y > min ? 1 : y == min ? 2 : 4) << 8 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 0x7000) != 0) {
            int y = this.y;
            int max = this.max;
            if (y > max) {
                outcome = 1;
            } else if (y != max) {
                outcome = 4;
            }
            if ((flags & outcome << 12) == 0) {
                return false;
            }
        }
        return true;
    }
}
