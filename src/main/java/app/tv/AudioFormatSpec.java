/*
 * Holds an immutable sample rate, channel count and encoding, and converts both ways to media3's
 * AudioProcessor.AudioFormat. The value -1 marks each field as unset.
 */
package app.tv;

import androidx.media3.common.audio.AudioProcessor;

// Sample rate, channel count and encoding of an audio stream (media3's AudioProcessor.AudioFormat role).
public final class AudioFormatSpec {
    public static final AudioFormatSpec NOT_SET = new AudioFormatSpec(-1, -1, -1);

    public final int sampleRate;
    public final int channelCount;
    public final int encoding;

    public AudioFormatSpec(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }

    public AudioFormatSpec(AudioProcessor.AudioFormat format) {
        this(format.sampleRate, format.channelCount, format.encoding);
    }

    public AudioProcessor.AudioFormat toMedia3() {
        // This is an identity check: only the NOT_SET instance maps to media3's NOT_SET. Any other
        // spec, even one holding -1 values, builds a new AudioFormat.
        return this == NOT_SET ? AudioProcessor.AudioFormat.NOT_SET : new AudioProcessor.AudioFormat(sampleRate, channelCount, encoding);
    }
}
