/*
 * One reusable AmfInput serves two parsers, and each call overwrites its data and position.
 * peekTag looks at the start of a peekable input and collects consecutive ID3 tags. It decodes
 * only the first one into TagMetadata, then sets the peek position to just after the tag bytes it
 * counted. decode reads a byte range as a run of size-prefixed boxes. Each box of the cue type
 * becomes a subtitle cue built from its settings and payload children, and all the cues go out
 * together in one Cue event. reset keeps no state and does nothing.
 */
package app.tv;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public final class Mp4WebvttParser implements AudioDecoder {

    public final AmfInput buffer;

    /**
     * Mode 1 uses AmfInput's no-argument constructor. Every other value uses the 10-byte form, and
     * peekTag's first read fills exactly data[0..10).
     */
    public Mp4WebvttParser(int i) {
        switch (i) {
            case 1:
                this.buffer = new AmfInput();
                break;
            default:
                this.buffer = new AmfInput(10);
                break;
        }
    }

    /**
     * The window that is examined is always data[offset..offset+10). The first pass peeks 10
     * bytes. Each later pass slides one byte by peeking one more byte into data[end-1], and the
     * array is grown to 20 bytes on the first miss. Worked case: at syncBytes 3 the offset is 3
     * and the end is 13, so the new byte lands in data[12]. At syncBytes 10 the offset wraps to 0,
     * data[10..19) is copied to data[0..9), and the new byte goes into data[9].
     */
    public TagMetadata peekTag(PeekableInput input, TagFilter tagFilter, int maxSyncBytes) {
        TagMetadata metadata = null;
        int peekedLength = 0;
        while (true) {
            int syncBytes = 0;
            while (true) {
                int offset = syncBytes % 10;
                int end = offset + 10;
                AmfInput buffer = this.buffer;
                // Every ten bytes, move the last nine peeked bytes back to the start of the array.
                if (offset == 0 && syncBytes != 0) {
                    byte[] data = buffer.data;
                    System.arraycopy(data, 10, data, 0, 9);
                }
                int readLength;
                if (syncBytes == 0) {
                    readLength = 10;
                } else {
                    readLength = 1;
                }
                try {
                    // peekFully signals the end of the input with an EOFException.
                    if (false) {
                        throw (EOFException) null;
                    }
                    input.peekFully(buffer.data, end - readLength, readLength);
                } catch (EOFException ex) {
                    // When the input ends, the peek position returns to just past the counted tags
                    // and any metadata decoded so far is returned.
                    input.resetPeekPosition();
                    input.advancePeekPosition(peekedLength);
                    return metadata;
                }
                buffer.setPosition(offset);
                buffer.setLimit(end);
                if (buffer.bytesLeft() < 3) {
                    throw new IndexOutOfBoundsException("position=" + buffer.position + ", limit=" + buffer.limit);
                }
                int tagId = buffer.readUnsignedInt24();
                // Rewinding the 3 bytes of the ID makes headerStart the tag's first byte. Skipping
                // 6 bytes from there then puts the read at the 4-byte synchsafe size, which
                // excludes the 10-byte header that totalLength adds back.
                int headerStart = buffer.position -= 3;
                // "ID3" tag header
                if (tagId == 4801587) {
                    buffer.skipBytes(6);
                    int tagSize = buffer.readSynchSafeInt();
                    int totalLength = tagSize + 10;
                    // Only the first tag found is decoded. Later tags are stepped over by
                    // advancing the peek position past their bodies.
                    if (metadata == null) {
                        byte[] tagData = new byte[totalLength];
                        System.arraycopy(buffer.data, headerStart, tagData, 0, 10);
                        // The header is copied from the window, and the tag body is peeked
                        // straight after it because the input's peek position already sits past
                        // those 10 bytes.
                        input.peekFully(tagData, 10, tagSize);
                        metadata = new TagDecoder(tagFilter).decode(tagData, totalLength);
                    } else {
                        input.advancePeekPosition(tagSize);
                    }
                    peekedLength += totalLength;
                    // Leaving the inner loop restarts the scan with syncBytes 0, so the next 10
                    // bytes after the tag are peeked as a fresh header.
                    break;
                }
                // A result of -1 means no frame starts at this window, so the scan slides one byte
                // while at most maxSyncBytes bytes have been skipped. A real frame, or going past
                // the limit, ends the scan.
                if (FrameHeaders.frameSize(buffer.peekInt()) == -1) {
                    if (syncBytes == 0) {
                        buffer.ensureCapacity(20);
                    }
                    if (++syncBytes <= maxSyncBytes) {
                        continue;
                    }
                }
                input.resetPeekPosition();
                input.advancePeekPosition(peekedLength);
                return metadata;
            }
        }
    }

    @Override
    public void decode(byte[] bArr, int i, int i2, ScrollState scrollState, EventConsumer eventConsumer) {
        SubtitleCue cueInfoBuild;
        AmfInput amfInput = this.buffer;
        amfInput.setData(bArr, i2 + i);
        amfInput.setPosition(i);
        ArrayList arrayList = new ArrayList();
        while (amfInput.bytesLeft() > 0) {
            Checks.checkArgument("Incomplete Mp4Webvtt Top Level box header found.", amfInput.bytesLeft() >= 8);
            int i3 = amfInput.readInt();
            int boxType = amfInput.readInt();
            // A size below 8, or a body that runs past the limit, fails here. A size of exactly 8
            // is an empty box.
            Checks.checkArgument("Incomplete Mp4Webvtt Top Level box header found.", i3 >= 8 && i3 - 8 <= amfInput.bytesLeft());
            if (boxType == 1987343459) {
                // i4 counts the parent's unread bytes. For example, a box of size 40 with children
                // of sizes 20 and 12 goes 32, then 12, then 0.
                int i4 = i3 - 8;
                CharSequence charSequenceParseCueContent = null;
                CueInfo cueInfoA = null;
                while (i4 > 0) {
                    Checks.checkArgument("Incomplete vtt cue box header found.", i4 >= 8);
                    int i5 = amfInput.readInt();
                    int i6 = amfInput.readInt();
                    int i7 = i4 - 8;
                    Checks.checkArgument("Incomplete vtt cue box header found.", i5 >= 8 && i5 - 8 <= i7 && i5 - 8 <= amfInput.bytesLeft());
                    // The child body is decoded as UTF-8 straight from the backing array before
                    // skipBytes moves past it.
                    String strNewString = new String(amfInput.data, amfInput.position, i5 - 8, StandardCharsets.UTF_8);
                    amfInput.skipBytes(i5 - 8);
                    i4 = i7 - (i5 - 8);
                    // One child type is read as cue settings and another as cue text. If either
                    // kind appears more than once, the last one wins.
                    if (i6 == 1937011815) {
                        CueInfoBuilder cueInfoBuilder = new CueInfoBuilder();
                        WebvttParserUtils.parseSettings(strNewString, cueInfoBuilder);
                        cueInfoA = cueInfoBuilder.build();
                    } else if (i6 == 1885436268) {
                        charSequenceParseCueContent = WebvttParserUtils.parseCueContent(null, strNewString.trim(), Collections.EMPTY_LIST);
                    }
                }
                // A cue with no text child gets empty text rather than null.
                if (charSequenceParseCueContent == null) {
                    charSequenceParseCueContent = "";
                }
                if (cueInfoA != null) {
                    cueInfoA.text = charSequenceParseCueContent;
                    cueInfoA.line = null;
                    cueInfoBuild = cueInfoA.build();
                } else {
                    Pattern pattern = WebvttParserUtils.pattern;
                    CueInfoBuilder cueInfoBuilder2 = new CueInfoBuilder();
                    cueInfoBuilder2.text = charSequenceParseCueContent;
                    cueInfoBuild = cueInfoBuilder2.build().build();
                }
                arrayList.add(cueInfoBuild);
            } else {
                amfInput.skipBytes(i3 - 8);
            }
        }
        eventConsumer.accept(new Cue(-9223372036854775807L, -9223372036854775807L, arrayList));
    }

    @Override
    public DecodedAudio decodeAudio(byte[] bArr, int i, int i2) {
        // Delegates to MessageUtils.decodeSample, passing this parser, the array and the third
        // argument.
        return MessageUtils.decodeSample(this, bArr, i2);
    }

    @Override
    public void reset() {
    }
}
