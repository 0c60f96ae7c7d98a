/*
 * Detects and extracts AAC audio carried in ADTS frames. sniff skips any leading ID3 tags and then
 * looks for four back-to-back ADTS sync words within 8192 bytes. init lets an AdtsParser build the
 * track. read feeds the parser chunks of at most 2048 bytes. seek resets the parser and stores a
 * start time, which the next read passes on as the parser's first timestamp.
 */
package app.tv;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

public final class AacExtractor implements Extractor {
    public final AdtsParser adtsReader = new AdtsParser(0, null, "audio/mp4a-latm", true);
    public final AmfInput inputBuffer = new AmfInput(2048);
    public ExtractorOutput output;
    public long firstFrameOffset = -1;
    public final AmfInput headerBuffer = new AmfInput(10);

    /**
     * Reads bits from the array that sniff peeks header bytes into, so it sees what headerBuffer
     * currently holds.
     */
    public final ParsableBitArray bitReader = new ParsableBitArray(headerBuffer.data, headerBuffer.data.length);

    public long startTimeUs;
    public boolean started;
    public boolean tracksSent;

    public AacExtractor(int flags) {
    }

    @Override
    public final Extractor getUnderlyingImplementation() {
        return this;
    }

    @Override
    public final void seek(long position, long timeUs) {
        started = false;
        adtsReader.reset();
        startTimeUs = timeUs;
    }

    @Override
    public final List getSniffFailureDetails() {
        return ImmutableList.of();
    }

    @Override
    public final void init(ExtractorOutput imageSource) {
        output = imageSource;
        ErrorInfo errorInfo = new ErrorInfo(0, 1);
        adtsReader.createTracks(imageSource, errorInfo);
        imageSource.endTracks();
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        int totalSkip = 0;
        // skip leading ID3 tags
        while (true) {
            input.peekFully(headerBuffer.data, 0, 10);
            headerBuffer.setPosition(0);
            // Loops while the first three peeked bytes hold the tag marker. Each tag counts as 10
            // header bytes plus the synchsafe size read after skipping 3 more bytes.
            if (headerBuffer.readUnsignedInt24() != 4801587) {
                break;
            }
            headerBuffer.skipBytes(3);
            int secondFieldSize = headerBuffer.readSynchsafeInt();
            totalSkip += secondFieldSize + 10;
            input.advancePeekPosition(secondFieldSize);
        }
        input.resetPeekPosition();
        input.advancePeekPosition(totalSkip);
        if (this.firstFrameOffset == -1) {
            this.firstFrameOffset = totalSkip;
        }

        int searchOffset = totalSkip;
        int validFrameCount = 0;
        int frameLengthSum = 0;
        do {
            byte[] data = headerBuffer.data;
            ExtractorInput ds = input;
            ds.peekFully(data, 0, 2, false);

            headerBuffer.setPosition(0);
            // Mask 0xFFF6 keeps the 12-bit sync word and the two layer bits and ignores the
            // version and protection bits, so a match means 0xFFF with layer 0.
            if ((headerBuffer.readUnsignedShort() & 0xFFF6) == 0xFFF0) {
                // The sync is counted before its length is read: three 100-byte frames give a sum
                // of 300, and the fourth sync makes the count 4, so sniff succeeds.
                if (++validFrameCount >= 4 && frameLengthSum > 188) {
                    return true;
                }

                ds.peekFully(headerBuffer.data, 0, 4, false);
                // These 4 bytes follow the 2 already peeked, so bit 14 starts the 13-bit frame
                // length; 6 header bytes are peeked, hence the advance of frameLength - 6.
                bitReader.setPosition(14);
                int frameLength = bitReader.readBits(13);
                if (frameLength > 6) {
                    ds.advancePeekPosition(frameLength - 6, false);
                    frameLengthSum += frameLength;
                    continue;
                }
                searchOffset++;
                ds.resetPeekPosition();
                ds.advancePeekPosition(searchOffset, false);
            } else {
                searchOffset++;
                ds.resetPeekPosition();
                ds.advancePeekPosition(searchOffset, false);
            }
            // A failed sync restarts the count one byte further on; the search stops after 8192
            // offsets past the tags.
            validFrameCount = 0;
            frameLengthSum = 0;
        } while (searchOffset - totalSkip < 8192);
        return false;
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder timeDifferenceBuilder) throws IOException {
        input.getLength();
        int bytesRead = input.read(this.inputBuffer.data, 0, 2048);
        boolean endOfInput = bytesRead == -1;
        if (!this.tracksSent) {
            // Sent on the first read, even at end of input, as unseekable with the unset-time
            // duration.
            this.output.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
            this.tracksSent = true;
        }
        if (endOfInput) {
            return -1;
        }
        AmfInput buffer = this.inputBuffer;
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        // Only the first read after construction or seek sets the parser's first timestamp; 0 asks
        // for more reads, and -1 means end of input.
        if (!this.started) {
            this.adtsReader.firstTimeUs = this.startTimeUs;
            this.started = true;
        }
        this.adtsReader.consume(this.inputBuffer);
        return 0;
    }

    @Override
    public final void release() {
    }
}
