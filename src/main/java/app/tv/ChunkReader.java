package app.tv;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ForwardingExtractorInput;

/**
 * An input seen from a start offset (HeifExtractor hands the part after the 'meta' box to its
 * nested reader): positions and length are reported less startOffset.
 */
public final class ChunkReader extends ForwardingExtractorInput {
    public final long startOffset;

    public ChunkReader(ExtractorInput input, long startOffset) {
        super(input);
        this.startOffset = startOffset;
    }

    @Override
    public long getPosition() {
        return super.getPosition() - this.startOffset;
    }

    @Override
    public long getPeekPosition() {
        return super.getPeekPosition() - this.startOffset;
    }

    @Override
    public long getLength() {
        long length = super.getLength();
        return length == -1 ? -1 : length - this.startOffset;
    }

    @Override
    public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
        super.setRetryPosition(position + this.startOffset, e);
    }
}
