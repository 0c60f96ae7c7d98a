/*
 * Wraps media3's AdtsReader so callers feed AmfInput bytes; a time stored in firstTimeUs becomes a
 * packet start just before the next consume.
 */
package app.tv;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.AdtsReader;
import androidx.media3.extractor.ts.TsPayloadReader;

/**
 * AacExtractor's ADTS reader: media3's AdtsReader. Setting firstTimeUs starts a packet at that
 * time with the next consume.
 */
public final class AdtsParser {
    /**
     * Long.MIN_VALUE marks that no start time is pending.
     */
    private static final long NOT_SET = Long.MIN_VALUE;
    public final AdtsReader reader;
    public long firstTimeUs = NOT_SET;

    public AdtsParser(int roleFlags, String language, String mimeType, boolean exposeId3) {
        this.reader = new AdtsReader(exposeId3, language, roleFlags);
    }

    public void reset() {
        // Drops the reader's partial frame and any pending start time, so data after a seek starts
        // fresh.
        this.reader.seek();
        this.firstTimeUs = NOT_SET;
    }

    public void createTracks(ExtractorOutput output, ErrorInfo ids) {
        this.reader.createTracks(output, ids.generator);
    }

    public void consume(AmfInput input) throws ParserException {
        if (this.firstTimeUs != NOT_SET) {
            this.reader.packetStarted(this.firstTimeUs, TsPayloadReader.FLAG_DATA_ALIGNMENT_INDICATOR);
            // Cleared after one use, so later consumes continue the same packet.
            this.firstTimeUs = NOT_SET;
        }
        // array() syncs the real buffer to AmfInput's fields first; the reader's advance is not
        // copied back into them.
        this.reader.consume(input.array());
    }
}
