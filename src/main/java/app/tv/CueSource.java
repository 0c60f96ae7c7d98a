package app.tv;

import com.google.common.collect.ImmutableList;

/** Keeps timed cues and answers which are shown at a time (media3's cues resolver role; CueTimeline). */
public interface CueSource {
    boolean addCue(Cue cue, long timeUs);

    ImmutableList getCuesAt(long timeUs);

    void removeCuesBefore(long timeUs);

    long getPreviousEndTime(long timeUs);

    long getNextEventTime(long timeUs);

    void clear();
}
