/*
 * Adapts media3's BaseAudioProcessor to AudioFormatSpec: media3 drives configure, flush,
 * queueInput and reset, and each call is routed to a subclass hook or keeps inputFormat in step.
 */
package app.tv;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;

// media3's BaseAudioProcessor seen through AudioFormatSpec: subclasses convert input and configure formats.
public abstract class AbstractAudioProcessor extends BaseAudioProcessor {
    public AudioFormatSpec inputFormat = AudioFormatSpec.NOT_SET;

    public abstract void convertInput(ByteBuffer inputBuffer);

    public abstract AudioFormatSpec onConfigure(AudioFormatSpec format) throws UnsupportedFormatException;

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        convertInput(inputBuffer);
    }

    @Override
    protected final AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat format) throws AudioProcessor.UnhandledAudioFormatException {
        try {
            // Wraps the media3 format, lets the subclass choose the output format, and converts it
            // back; a subclass rejecting the format surfaces as media3's unhandled-format
            // exception.
            return onConfigure(new AudioFormatSpec(format)).toMedia3();
        } catch (UnsupportedFormatException e) {
            throw new AudioProcessor.UnhandledAudioFormatException(format);
        }
    }

    @Override
    protected void onFlush() {
        // The base class makes the pending format current before onFlush, so inputFormat mirrors
        // the format convertInput will see.
        inputFormat = new AudioFormatSpec(inputAudioFormat);
    }

    @Override
    protected void onReset() {
        inputFormat = AudioFormatSpec.NOT_SET;
    }

    public final ByteBuffer allocateOutput(int size) {
        return replaceOutputBuffer(size);
    }
}
