/*
 * Converts several PCM input layouts to two bytes per sample. onConfigure accepts eight encoding
 * values and requests encoding 2 output unless the input already uses 2. convertInput sizes an
 * output buffer from the input byte count, then writes two bytes for each input sample according
 * to the configured encoding.
 */
package app.tv;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmAudioProcessor extends AbstractAudioProcessor {
    @Override // app.tv.AbstractAudioProcessor
    public final void convertInput(ByteBuffer inputBuffer) {
        int limit;
        int position = inputBuffer.position();
        int limit2 = inputBuffer.limit();
        int i = limit2 - position;
        // Output size depends on the input sample width: one-byte samples double, four-byte
        // samples halve, three-byte samples become two, and two-byte samples keep their size. For
        // example, 9 bytes of encoding 21 give (9/3)*2 = 6.
        switch (this.inputFormat.encoding) {
            case 3:
                limit = i * 2;
                break;
            case 4:
                limit = i / 2;
                break;
            case 21:
                limit = (i / 3) * 2;
                break;
            case 22:
                limit = i / 2;
                break;
            case 268435456:
                limit = i;
                break;
            case 1342177280:
                limit = (i / 3) * 2;
                break;
            case 1610612736:
                limit = i / 2;
                break;
            default:
                throw new IllegalStateException();
        }
        ByteBuffer output = allocateOutput(limit);
        switch (this.inputFormat.encoding) {
            case 3:
                while (position < limit2) {
                    output.put((byte) 0);
                    // Each unsigned byte is recentred by subtracting 128 and becomes the high byte
                    // of a sample whose low byte is zero, so 0xFF yields 127.
                    output.put((byte) ((inputBuffer.get(position) & 255) - 128));
                    position++;
                }
                break;
            case 4:
                while (position < limit2) {
                    // Floats are clamped to [-1, 1], scaled by 32767 and written low byte first;
                    // 0.5 gives 16383 after truncation.
                    short sample = (short) (Constants.clamp(inputBuffer.getFloat(position), -1.0f, 1.0f) * 32767.0f);
                    output.put((byte) (sample & 255));
                    output.put((byte) ((sample >> 8) & 255));
                    position += 4;
                }
                break;
            case 21:
                while (position < limit2) {
                    // Keeps bytes 1 and 2 of each three-byte sample and drops byte 0.
                    output.put(inputBuffer.get(position + 1));
                    output.put(inputBuffer.get(position + 2));
                    position += 3;
                }
                break;
            case 22:
                while (position < limit2) {
                    output.put(inputBuffer.get(position + 2));
                    output.put(inputBuffer.get(position + 3));
                    position += 4;
                }
                break;
            case 268435456:
                while (position < limit2) {
                    // Swaps the two bytes of each sample; the next two encodings likewise write
                    // bytes 1 then 0 and skip the rest of each sample.
                    output.put(inputBuffer.get(position + 1));
                    output.put(inputBuffer.get(position));
                    position += 2;
                }
                break;
            case 1342177280:
                while (position < limit2) {
                    output.put(inputBuffer.get(position + 1));
                    output.put(inputBuffer.get(position));
                    position += 3;
                }
                break;
            case 1610612736:
                while (position < limit2) {
                    output.put(inputBuffer.get(position + 1));
                    output.put(inputBuffer.get(position));
                    position += 4;
                }
                break;
            default:
                throw new IllegalStateException();
        }
        ((Buffer) inputBuffer).position(inputBuffer.limit());
        ((Buffer) output).flip();
    }

    @Override // app.tv.AbstractAudioProcessor
    public final AudioFormatSpec onConfigure(AudioFormatSpec format) throws UnsupportedFormatException {
        int i = format.encoding;
        if (i != 3 && i != 2 && i != 268435456 && i != 21 && i != 1342177280 && i != 22 && i != 1610612736 && i != 4) {
            throw new UnsupportedFormatException(format);
        }
        // Any other accepted encoding is reconfigured to encoding 2 with the same sample rate and
        // channel count, while input already at 2 gets NOT_SET.
        if (i != 2) {
            return new AudioFormatSpec(format.sampleRate, format.channelCount, 2);
        }
        return AudioFormatSpec.NOT_SET;
    }
}
