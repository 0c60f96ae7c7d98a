/*
 * Keeps subtitle cues in a list sorted by start time and answers the timing questions a subtitle
 * source needs: which cue text shows at a time, when the next start or end happens, and where the
 * last boundary before a time lies. addCue inserts each cue in place to keep that order. The
 * queries rely on the order to stop at the first cue that starts after the asked time.
 * removeCuesBefore drops cues that have fully ended.
 */
package app.tv;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import java.util.ArrayList;

public final class CueTimeline implements CueSource {
    /**
     * Orders active cues for output: earlier start first, and for equal starts the longer one
     * first. For example, two cues starting at 0 lasting 5 s and 2 s give the 5 s cue's text
     * first.
     */
    public static final Ordering<Cue> FORMAT = Ordering.<Long>natural().onResultOf((Cue cue) -> cue.startTime).compound(
        Ordering.<Long>natural().reverse().onResultOf((Cue cue) -> cue.durationUs)
    );
    public final ArrayList cues = new ArrayList();

    @Override
    public final void clear() {
        this.cues.clear();
    }

    @Override
    public final ImmutableList getCuesAt(long timeUs) {
        ArrayList cues = this.cues;
        // Since the list is sorted, an empty list or a time before the first start means no cue
        // can be active.
        if (cues.isEmpty() || timeUs < ((Cue) cues.get(0)).startTime) {
            return ImmutableList.of();
        }
        ArrayList active = new ArrayList();
        for (int i = 0; i < cues.size(); i++) {
            Cue cue = (Cue) cues.get(i);
            if (timeUs >= cue.startTime && timeUs < cue.endTime) {
                active.add(cue);
            }
            // The check comes after the add, so scanning stops at the first cue that has not
            // started yet.
            if (timeUs < cue.startTime) {
                break;
            }
        }
        ImmutableList<Cue> sorted = ImmutableList.sortedCopyOf(FORMAT, active);
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i2 = 0; i2 < sorted.size(); i2++) {
            builder.addAll(((Cue) sorted.get(i2)).text);
        }
        return builder.build();
    }

    @Override
    public final long getNextEventTime(long timeUs) {
        // -9223372036854775807L marks a time that is not set
        long nextEventTime = -9223372036854775807L;

        for (int i = 0; i < this.cues.size(); i++) {
            Cue cue = (Cue) this.cues.get(i);
            long startTime = cue.startTime;
            long endTime = cue.endTime;

            // Example: cues [0,5), [3,8) and [10,12) at time 4 give end 5, then min(5,8) = 5, then
            // the start 10 gives min(5,10) = 5 and the loop breaks, returning 5.
            if (timeUs >= startTime) {
                if (timeUs < endTime) {
                    if (nextEventTime == -9223372036854775807L) {
                        nextEventTime = endTime;
                    } else {
                        nextEventTime = Math.min(nextEventTime, endTime);
                    }
                }
            } else {
                if (nextEventTime == -9223372036854775807L) {
                    nextEventTime = startTime;
                } else {
                    nextEventTime = Math.min(nextEventTime, startTime);
                }
                break;
            }
        }

        // When nothing is found, for instance on an empty list or a time past every end, the
        // result is Long.MIN_VALUE.
        return nextEventTime != -9223372036854775807L ? nextEventTime : Long.MIN_VALUE;
    }

    @Override
    public final long getPreviousEndTime(long timeUs) {
        ArrayList cues = this.cues;
        if (cues.isEmpty() || timeUs < ((Cue) cues.get(0)).startTime) {
            return -9223372036854775807L;
        }
        // Example: cues [0,5) and [3,8) at time 6 give max(0,5) = 5 from the ended cue, then
        // max(5,3) = 5 from the running one, so the result is 5; at time 9 it is 8.
        long result = ((Cue) cues.get(0)).startTime;
        for (int i = 0; i < cues.size(); i++) {
            long startTime = ((Cue) cues.get(i)).startTime;
            long endTime = ((Cue) cues.get(i)).endTime;
            if (endTime <= timeUs) {
                result = Math.max(result, endTime);
            } else {
                if (startTime > timeUs) {
                    return result;
                }
                result = Math.max(result, startTime);
            }
        }
        return result;
    }

    @Override
    public final boolean addCue(Cue cue, long timeUs) {
        // Both start time and duration must be set; otherwise checkArgument throws.
        Checks.checkArgument(cue.startTime != -9223372036854775807L);
        Checks.checkArgument(cue.durationUs != -9223372036854775807L);
        // Computed before insertion, this tells the caller whether the new cue is showing at
        // timeUs.
        boolean isActive = cue.startTime <= timeUs && timeUs < cue.endTime;
        ArrayList cues = this.cues;
        // Scans from the end and inserts after the last cue whose start is not later, so equal
        // starts keep arrival order and cues that arrive in order cost one step.
        int i = cues.size() - 1;
        while (true) {
            if (i < 0) {
                cues.add(0, cue);
                break;
            }
            if (cue.startTime >= ((Cue) cues.get(i)).startTime) {
                cues.add(i + 1, cue);
                break;
            }
            i--;
        }
        return isActive;
    }

    @Override
    public final void removeCuesBefore(long timeUs) {
        for (int i = 0; i < this.cues.size(); i++) {
            long startTime = ((Cue) this.cues.get(i)).startTime;
            // Removes only cues whose start and end both lie before timeUs; i-- revisits the
            // element that shifted into slot i, and the loop stops at the first cue starting after
            // timeUs.
            if (timeUs > startTime && timeUs > ((Cue) this.cues.get(i)).endTime) {
                this.cues.remove(i);
                i--;
            } else if (timeUs < startTime) {
                return;
            }
        }
    }
}
