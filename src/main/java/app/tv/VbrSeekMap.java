/*
 * Seek index for one AVI stream. It computes the stream duration from the header and stores a
 * chunk offset and a frame number per entry in parallel arrays that start at 512 slots. seekPoints
 * turns a time into a frame index through the per-frame duration and returns the matching entry,
 * or the entries on either side of the target.
 */
package app.tv;

import androidx.media3.extractor.TrackOutput;
import java.math.RoundingMode;

public final class VbrSeekMap {
    public final AviStreamHeader streamInfo;
    public final int headerCode;
    public final long durationUs;
    public final TrackOutput trackOutput;
    public final int totalFrames;
    public long unknownTimeUs;
    public long[] offsets;
    public int[] frames;
    public int samplesPerFrame;
    public int entryCount;
    public int cursor;
    public int lastFrameIndex;
    public int bufferIndex;
    public int lastSeekIndex;

    public VbrSeekMap(int code, AviStreamHeader info, TrackOutput trackOutput) {
        int frameSamples = info.frameCount;
        this.streamInfo = info;
        int frameData = info.trackType();
        // Only track types 1 and 2 are accepted; any other type makes checkArgument throw.
        Intrinsics.checkArgument(frameData == 1 || frameData == 2);
        int formatBits = frameData == 2 ? 0x63640000 : 0x62770000;
        // two ASCII digits of the code, ones digit in the high byte
        int protectionFlags = (((code % 10) + 48) << 8) | ((code / 10) + 48);
        this.headerCode = formatBits | protectionFlags;
        long timeUs = info.scale * 1000000L;
        long samples = info.rate;
        String label = AppConstants.label;
        // durationUs = frameCount × scale × 1,000,000 / rate, rounded down; for example 250
        // frames, scale 1, rate 25 gives 10,000,000 µs.
        this.durationUs = AppConstants.scaleValue(frameSamples, timeUs, samples, RoundingMode.DOWN);
        this.trackOutput = trackOutput;
        // Only type 2 gets a value, built from the same digits with a different prefix; type 1
        // gets -1.
        this.totalFrames = frameData == 2 ? (protectionFlags | 0x62640000) : -1;
        this.unknownTimeUs = -1L;
        this.offsets = new long[512];
        this.frames = new int[512];
        this.samplesPerFrame = frameSamples;
    }

    public final TimePosition seekPointAt(int index) {
        long frame = this.frames[index];
        // The per-frame duration is divided first in integer math; for example 10,000,000 / 250 =
        // 40,000 µs, so frame 10 maps to 400,000 µs.
        long timeUs = ((this.durationUs * 1) / this.samplesPerFrame) * frame;
        long offset = this.offsets[index];
        return new TimePosition(timeUs, offset);
    }

    public final ValuePair seekPoints(long timeUs) {
        if (this.entryCount == 0) {
            // With no entries, both seek points are time 0 at the unknownTimeUs offset, which
            // starts at -1.
            TimePosition point = new TimePosition(0L, this.unknownTimeUs);
            return new ValuePair(point, point);
        }
        // Example: 410,000 µs / 40,000 µs gives frame index 10.
        int index = (int) (timeUs / ((this.durationUs * 1) / this.samplesPerFrame));
        int seekIndex = AppConstants.binarySearchFloor(this.frames, index, true, true);
        // An exact frame match returns that single entry as both halves of the pair.
        if (this.frames[seekIndex] == index) {
            TimePosition point = seekPointAt(seekIndex);
            return new ValuePair(point, point);
        }
        TimePosition position = seekPointAt(seekIndex);
        // Otherwise the entry is paired with the next slot, which is bounded by the array length;
        // at the final slot both halves are the same point.
        if (seekIndex + 1 < this.offsets.length) {
            return new ValuePair(position, seekPointAt(seekIndex + 1));
        }
        return new ValuePair(position, position);
    }
}
