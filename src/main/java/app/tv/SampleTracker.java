/*
 * Tracks sample state for one media3 TrackOutput and writes one sample's metadata to it when
 * flushed.
 */
package app.tv;

import androidx.media3.extractor.TrackOutput;

public final class SampleTracker {
    public final TrackOutput output;
    public boolean isKeyFrame;
    public int sampleCount;
    public boolean hasPending;
    public boolean isSync;
    public boolean isFirstSample;
    public boolean isEncrypted;
    public boolean isLast;
    public boolean isEndOfStream;
    public long lastSampleTime;

    public long trackTime;
    public long flushedTime;
    public long startTime;

    public SampleTracker(TrackOutput trackOutput) {
        this.output = trackOutput;
    }

    public final void flushSamples(int n) {
        long l;
        // Skipped when trackTime is the unset sentinel Long.MIN_VALUE + 1 or lastSampleTime equals
        // flushedTime; otherwise the size is their difference, e.g. 500 - 200 gives 300. isSync
        // sets flag 1, and n is passed as the offset.
        if (this.trackTime != -9223372036854775807L && (l = this.lastSampleTime) != this.flushedTime) {
            int n2 = (int)(l - this.flushedTime);
            l = this.trackTime;
            boolean bl = this.isSync;
            this.output.sampleMetadata(l, bl ? 1 : 0, n2, n, null);
        }
    }
}
