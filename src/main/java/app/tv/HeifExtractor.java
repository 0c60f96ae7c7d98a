/*
 * Media3 extractor that walks the top-level boxes of a HEIF file, skipping each box until it
 * reaches the type tested in read. It then publishes one image track whose metadata records where
 * that box lies, and hands the rest of the reading to an Mp4Extractor that starts at the box
 * contents. read drives a state machine: 0 reads a box header, 1 skips a box body, 2 sniffs and
 * sets up the inner extractor, 3 delegates to it, and 4 has ended. init must run first, since
 * several states write to output.
 */
package app.tv;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.jpeg.StartOffsetExtractorOutput;
import androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class HeifExtractor implements Extractor {
    private static final int STATE_READING_MDAT = 3;
    private static final int STATE_READING_ftyp = 0;
    /**
     * Size of the current box including its header, as read from the file; headerSize counts how
     * many of those bytes were header, and 0 there means the next header is still unread.
     */
    public long boxSize;
    public Mp4Extractor boxReader;
    public int boxType;
    public ExtractorInput input;
    /**
     * Absolute input position just after the found box's header, or -1 until that box is found;
     * inner reads and seek requests are offset by it.
     */
    public long metaPosition;
    public int state;
    public ExtractorOutput output;
    public final AmfInput scratch;
    public int headerSize;
    public ChunkReader trimmedInput;

    public HeifExtractor() {
        super();
        this.scratch = new AmfInput(16);
        this.metaPosition = -1L;
        this.state = STATE_READING_ftyp;
    }

    @Override
    public final Extractor getUnderlyingImplementation() {
        return this;
    }

    @Override
    public final void seek(long newPosition, long timeUs) {
        // Seeking to 0 restarts the box scan from the top. Other positions are forwarded only once
        // the inner extractor is active and are ignored in all other states.
        if (newPosition == 0) {
            this.state = STATE_READING_ftyp;
            this.headerSize = 0;
            this.metaPosition = -1L;
            if (this.boxReader != null) {
                this.boxReader = null;
            }
        } else if (this.state == STATE_READING_MDAT) {
            this.boxReader.seek(newPosition, timeUs);
        }
    }

    @Override
    public final List getSniffFailureDetails() {
        return EmptyValues.EMPTY;
    }

    @Override
    public final void init(ExtractorOutput restored) {
        this.output = restored;
    }

    @Override
    public final boolean sniff(ExtractorInput param1) throws IOException {
        return new androidx.media3.extractor.heif.HeifExtractor().sniff(param1);
    }

    @Override
    public final int read(ExtractorInput currentInput, PositionHolder seekPosition) throws IOException {
        while (true) {
            int state = this.state;
            if (state != 0) {
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state != 4) {
                                throw new IllegalStateException();
                            }

                            return -1;
                        }

                        // Rewrapped whenever the caller passes an input object other than the last
                        // one wrapped, which also happens on the first pass, because state 2 does
                        // not record input.
                        if (this.trimmedInput == null || currentInput != this.input) {
                            this.input = currentInput;
                            this.trimmedInput = new ChunkReader(currentInput, this.metaPosition);
                        }

                        int result = this.boxReader.read(this.trimmedInput, seekPosition);
                        // Under the Extractor contract, 1 requests a seek, so the inner position
                        // is shifted by metaPosition to give a position in the whole file.
                        if (result == 1) {
                            seekPosition.position += this.metaPosition;
                        }

                        return result;
                    }

                    if (this.boxReader == null) {
                        this.boxReader = new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 8);
                    }

                    this.trimmedInput = new ChunkReader(currentInput, this.metaPosition);
                    // If the box contents do not sniff as MP4, extraction ends with only the image
                    // track and an unseekable map.
                    if (this.boxReader.sniff(this.trimmedInput)) {
                        this.boxReader.init(new StartOffsetExtractorOutput(this.metaPosition, Objects.requireNonNull(this.output)));
                        this.state = STATE_READING_MDAT;
                    }
                    else {
                        this.output.endTracks();
                        this.output.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
                        this.state = 4;
                    }

                    continue;
                }

                // Skips the rest of the box, that is its declared size minus the header bytes
                // already consumed: a 100-byte box with an 8-byte header skips 92.
                currentInput.skipFully(((int) (this.boxSize - (((long) this.headerSize)))));
                this.headerSize = 0;
                this.state = STATE_READING_ftyp;
                continue;
            }

            int headerSize = this.headerSize;
            AmfInput amfInput = this.scratch;
            if (headerSize == 0) {
                // Reading with end of input allowed returns false at a clean end between boxes,
                // which finishes extraction with the tracks found so far.
                if (!currentInput.readFully(amfInput.data, 0, 8, true)) {
                    this.output.endTracks();
                    this.output.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
                    this.state = 4;
                    return -1;
                }

                this.headerSize = 8;
                amfInput.setPosition(0);
                this.boxSize = amfInput.readUnsignedInt();
                this.boxType = amfInput.readInt();
            }

            // In ISO base media files a 32-bit size of 1 means a 64-bit size follows the type.
            // After the first two reads scratch sits at offset 8, so readLong picks up bytes 8 to
            // 15.
            if (this.boxSize == 1) {
                currentInput.readFully(amfInput.data, 8, 8);
                this.headerSize += 8;
                this.boxSize = amfInput.readLong();
            }

            // 'meta' box: its contents are exposed as a single HEIC image track
            if (this.boxType == 1836086884) {
                long position = currentInput.getPosition();
                this.metaPosition = position;
                long header = this.headerSize;
                MotionPhotoMetadata imageEntry = new MotionPhotoMetadata(0L, position - header, -9223372036854775807L, position, this.boxSize - header);
                TrackOutput trackOutput = this.output.track(1024, 4);
                Format.Builder formatBuilder = new Format.Builder();
                formatBuilder.setSampleMimeType("image/heic");
                formatBuilder.setMetadata(new Metadata(new Metadata.Entry[]{imageEntry}));
                trackOutput.format(formatBuilder.build());
                this.state = 2;
                continue;
            }

            this.state = 1;
        }
    }

    @Override
    public final void release() {
        Mp4Extractor boxReader = this.boxReader;
        if (boxReader != null) {
            this.boxReader = null;
        }
    }
}
