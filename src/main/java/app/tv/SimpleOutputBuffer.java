package app.tv;

import androidx.media3.extractor.text.SubtitleOutputBuffer;

// Output buffer of StreamAudioDecoder: release hands it back to the decoder's pool.
public final class SimpleOutputBuffer extends SubtitleOutputBuffer {
    public final StreamAudioDecoder owner;

    public SimpleOutputBuffer(StreamAudioDecoder owner) {
        this.owner = owner;
    }

    @Override
    public void release() {
        this.owner.releaseOutputBuffer(this);
    }
}
