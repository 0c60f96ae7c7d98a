/*
 * Pair of non-negative tolerances, before and after a requested position, used to choose a seek
 * target. resolveSeekPosition builds a window from var1 minus startUs to var1 plus endUs,
 * saturating both ends. It then picks whichever of two candidate positions lies inside that
 * window.
 */
package app.tv;

import com.google.common.base.Preconditions;

public final class TimeRange {
   public final long endUs;
   public final long startUs;
    public static final TimeRange START_MAX;
    public static final TimeRange ZERO;

   static {
      TimeRange var0 = new TimeRange(0L, 0L);
      new TimeRange(Long.MAX_VALUE, Long.MAX_VALUE);
      // No limit before the position and none after it.
      START_MAX = new TimeRange(Long.MAX_VALUE, 0L);
      new TimeRange(0L, Long.MAX_VALUE);
      ZERO = var0;
   }

   public TimeRange(long startUs, long endUs) {
      // A negative bound throws IllegalArgumentException.
      Preconditions.checkArgument(startUs >= 0L);
      Preconditions.checkArgument(endUs >= 0L);
      this.startUs = startUs;
      this.endUs = endUs;

   }

    public final long resolveSeekPosition(long var1, long var3, long var5) {
        long startUs = this.startUs;
        long endUs = this.endUs;
        // A zero range means an exact seek, so var1 comes back whatever the candidates are.
        if (startUs == 0L && endUs == 0L) {
            return var1;
        } else {
            // var1 - startUs, saturating; an overflow yields Long.MIN_VALUE
            long var13 = var1 - startUs;

            // A subtraction cannot overflow when var1 and startUs share a sign, or when the result
            // keeps var1's sign. Only when both tests fail is the saturated fallback used.
            boolean var15 = (startUs ^ var1) >= 0L;
            boolean var8 = false;
            boolean var10;
            if ((var1 ^ var13) >= 0L) {
                var10 = true;
            } else {
                var10 = false;
            }

            long d;
            if (var15 | var10) {
                d = var13;
            } else {
                d = (var13 >>> 63 ^ 1L) + Long.MAX_VALUE;
            }

            boolean var16 = d == Long.MIN_VALUE && var13 != Long.MIN_VALUE || d == Long.MAX_VALUE && var13 != Long.MAX_VALUE;
            if (var16) {
                d = Long.MIN_VALUE;
            }

            long var17 = AppConstants.saturatedAdd(var1, endUs);
            boolean var11;
            // E.g. var1 5,000,000, startUs 2,000,000 and endUs 1,000,000 give the window 3,000,000
            // to 6,000,000. A candidate at 2,500,000 falls outside it.
            if (d <= var3 && var3 <= var17) {
                var11 = true;
            } else {
                var11 = false;
            }

            boolean var12 = var8;
            if (d <= var5) {
                var12 = var8;
                if (var5 <= var17) {
                    var12 = true;
                }
            }

            if (var11 && var12) {
                // When both candidates fit, the one nearer var1 wins, and a tie keeps var3. E.g.
                // var1 5,000,000 with 4,500,000 and 5,500,000 returns 4,500,000.
                if (Math.abs(var3 - var1) > Math.abs(var5 - var1)) {
                    var3 = var5;
                }

                return var3;
            } else if (var11) {
                return var3;
            } else if (var12) {
                return var5;
            } else {
                // When neither candidate fits, the window's lower edge is returned.
                return d;
            }
        }
    }

   @Override
   public final boolean equals(Object var1) {
      boolean var5 = true;
      if (this != var1) {
         if (var1 == null || TimeRange.class != var1.getClass()) {
            return false;
         }

         boolean var4;
         label37: {
            TimeRange var2 = (TimeRange)var1;
            if (this.startUs == var2.startUs) {
               var4 = var5;
               if (this.endUs == var2.endUs) {
                  break label37;
               }
            }

            var4 = false;
         }

         return var4;
      }

      return var5;
   }

   @Override
   public final int hashCode() {
      // Each long is cast to int, keeping only its low 32 bits, before mixing.
      return (int)this.startUs * 31 + (int)this.endUs;
   }
}
