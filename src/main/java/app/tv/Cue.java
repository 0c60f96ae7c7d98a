package app.tv;

import androidx.media3.extractor.text.CuesWithTiming;

import java.util.List;

/** media3's CuesWithTiming as CueTimeline reads it: startTime, endTime (microseconds) and the cues shown (text). */
public final class Cue extends CuesWithTiming {
    public final long startTime;
    public final long endTime;
    public final List<androidx.media3.common.text.Cue> text;

    public Cue(List<androidx.media3.common.text.Cue> cues, long startTimeUs, long durationUs) {
        super(cues, startTimeUs, durationUs);
        this.startTime = this.startTimeUs;
        this.endTime = this.endTimeUs;
        this.text = this.cues;
    }

    /** The order Mp4WebvttParser builds one with: start, duration, then the cues. */
    public Cue(long startTimeUs, long durationUs, List<androidx.media3.common.text.Cue> cues) {
        this(cues, startTimeUs, durationUs);
    }
}
