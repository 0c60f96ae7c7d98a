/*
 * Wraps a SubtitleParser in media3's SimpleDecoder so that each queued input buffer is parsed in
 * one piece into a legacy Subtitle and written into an output buffer. The decoder keeps pools of
 * two input buffers and two output buffers, and input buffers start at 1024 bytes. SimpleDecoder
 * fills these pools through the create methods and calls decode for each queued input. Errors come
 * back through decode's return value and through createUnexpectedDecodeException.
 */
package app.tv;

import androidx.media3.decoder.SimpleDecoder;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleDecoder;
import androidx.media3.extractor.text.SubtitleDecoderException;
import androidx.media3.extractor.text.SubtitleInputBuffer;
import androidx.media3.extractor.text.SubtitleOutputBuffer;
import androidx.media3.extractor.text.SubtitleParser;

import java.nio.ByteBuffer;

public final class StreamAudioDecoder extends SimpleDecoder<SubtitleInputBuffer, SubtitleOutputBuffer, SubtitleDecoderException> implements SubtitleDecoder {

    public final SubtitleParser audioDecoder;
    public final String name;

    @Override
    public final SubtitleDecoderException decode(SubtitleInputBuffer input, SubtitleOutputBuffer output,
                                        boolean isFlush) {
        SubtitleInputBuffer inputBuffer = input;
        SubtitleOutputBuffer outputBuffer = output;
        try {
            if (false) {
                throw (SubtitleDecoderException) null;
            }
            ByteBuffer inputData = inputBuffer.data;
            inputData.getClass();
            // Parsing runs from index 0 of the backing array up to the buffer's limit, so the data
            // must start at the beginning of the array.
            byte[] inputDataArray = inputData.array();
            int inputLimit = inputData.limit();
            SubtitleParser audioDecoder = this.audioDecoder;
            // On a flush the parser is reset before parsing, so no parser state from before the
            // flush carries into the new data.
            if (isFlush) {
                audioDecoder.reset();
            }
            Subtitle audioBuffer = audioDecoder.parseToLegacySubtitle(inputDataArray, 0, inputLimit);
            long inputTimeNs = inputBuffer.timeUs;
            long inputPositionUs = inputBuffer.subsampleOffsetUs;
            outputBuffer.timeUs = inputTimeNs;
            // A subsample offset of Long.MAX_VALUE means none was set, so the buffer's own time is
            // used instead; e.g. timeUs 5000000 with offset MAX_VALUE gives setContent(5000000,
            // subtitle, 5000000).
            outputBuffer.setContent(inputTimeNs, audioBuffer, inputPositionUs == Long.MAX_VALUE ? inputTimeNs : inputPositionUs);
            outputBuffer.shouldBeSkipped = false;
            return null;
        } catch (SubtitleDecoderException exception) {
            // Parse failures are returned, not thrown, because SimpleDecoder takes errors from
            // decode's return value.
            return exception;
        }
    }

    @Override
    public final SubtitleDecoderException createUnexpectedDecodeException(Throwable error) {
        return new SubtitleDecoderException("Unexpected decode error", error);
    }

    @Override
    public final SubtitleInputBuffer createInputBuffer() {
        return new SubtitleInputBuffer();
    }

    @Override
    public final SubtitleOutputBuffer createOutputBuffer() {
        return new SimpleOutputBuffer(this);
    }

    /**
     * Position updates are ignored; timing comes only from each buffer's timeUs.
     */
    @Override
    public final void setPositionUs(long position) {
    }

    public StreamAudioDecoder(String str, SubtitleParser audioDecoder) {
        super(new SubtitleInputBuffer[2], new SubtitleOutputBuffer[2]);
        setInitialInputBufferSize(1024);
        this.audioDecoder = audioDecoder;
        this.name = str;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    // Lets SimpleOutputBuffer hand its buffer back to the pool.
    @Override
    protected final void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        super.releaseOutputBuffer(outputBuffer);
    }
}
