package app.tv;

import java.nio.ByteBuffer;

public final class StreamAudioDecoder extends SimpleDecoder implements PositionListener {

    public final AudioDecoder audioDecoder;

    @Override
    public final DecoderException decode(BufferBase input, TimedTask output,
                                        boolean isFlush) {
        TimedBuffer inputBuffer = (TimedBuffer) input;
        AudioOutputBuffer outputBuffer = (AudioOutputBuffer) output;
        try {
            if (false) {
                throw (DecodeException) null;
            }
            ByteBuffer inputData = inputBuffer.data;
            // Throws NullPointerException when the input buffer has no data.
            inputData.getClass();
            // Decoding reads the backing array from index 0 up to limit, so the buffer must be
            // array-backed or array() throws.
            byte[] inputDataArray = inputData.array();
            int inputLimit = inputData.limit();
            AudioDecoder audioDecoder = this.audioDecoder;
            // A flush resets the decoder before this input, so state from earlier input does not
            // carry into it.
            if (isFlush) {
                audioDecoder.reset();
            }
            DecodedAudio audioBuffer = audioDecoder.decode(inputDataArray, 0, inputLimit);
            long inputTimeNs = inputBuffer.timeUs;
            long inputPositionUs = inputBuffer.positionUs;
            outputBuffer.timeUs = inputTimeNs;
            outputBuffer.content = audioBuffer;
            // Long.MAX_VALUE marks an unset position; then the offset falls back to the input
            // time, e.g. time 40000 with no position gives offset 40000.
            outputBuffer.offsetUs = inputPositionUs == Long.MAX_VALUE ? inputTimeNs : inputPositionUs;
            outputBuffer.skipped = false;
            // Null signals success; decode failures are returned, not thrown.
            return null;
        } catch (DecodeException exception) {
            return exception;
        }
    }

    @Override
    public final DecoderException createUnexpectedException(Throwable error) {
        return new DecodeException("Unexpected decode error", error);
    }

    @Override
    public final BufferBase createInputBuffer() {
        return new TimedBuffer();
    }

    @Override
    public final TimedTask createOutputBuffer() {
        return new SimpleOutputBuffer(this);
    }

    @Override
    public final void onPosition(long position) {
    }

    public StreamAudioDecoder(String str, AudioDecoder audioDecoder) {
        // Two input and two output buffers; every input must still be free, and each gets at least
        // 1024 bytes of capacity.
        super(new TimedBuffer[2], new AudioOutputBuffer[2]);
        int length = this.availableInputCount;
        BufferBase[] bufferArr = this.availableInputs;
        Checks.checkArgument(length == bufferArr.length);
        for (BufferBase buf : bufferArr) {
            buf.ensureCapacity(1024);
        }
        this.audioDecoder = audioDecoder;
    }
}
