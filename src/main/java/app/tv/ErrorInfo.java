package app.tv;

import androidx.media3.extractor.ts.TsPayloadReader;

/** media3's TsPayloadReader.TrackIdGenerator under a local name: a thin holder of the real one. */
public final class ErrorInfo {
    public final TsPayloadReader.TrackIdGenerator generator;

    public ErrorInfo(int firstTrackId, int trackIdIncrement) {
        this.generator = new TsPayloadReader.TrackIdGenerator(firstTrackId, trackIdIncrement);
    }
}
