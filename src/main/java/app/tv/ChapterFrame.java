/*
 * Holds one chapter entry tagged "CHAP": a chapter identifier, start and end times in
 * milliseconds, start and end offsets, and nested items. Equality compares every field, with the
 * nested items compared element by element. The hash uses only the times, the offsets and the
 * identifier, so any two equal frames still hash alike.
 */
package app.tv;

import java.util.Arrays;
import java.util.Objects;

public final class ChapterFrame extends NamedItem {
    public final String chapterId;
    public final int startTimeMs;
    public final int endTimeMs;
    public final long startOffset;
    public final long endOffset;
    public final NamedItem[] subFrames;

    public ChapterFrame(String chapterId, int startTimeMs, int endTimeMs, long startOffset, long endOffset, NamedItem[] subFrames) {
        super("CHAP");
        this.chapterId = chapterId;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // The exact class test means an instance of any other class never compares equal, even one
        // with the same field values.
        if(other != null && ChapterFrame.class == other.getClass()) {
            ChapterFrame frame = (ChapterFrame)other;
            // Arrays.equals compares the nested items pairwise through their own equals, so two
            // distinct arrays with equal contents match.
            return this.startTimeMs == frame.startTimeMs && this.endTimeMs == frame.endTimeMs && this.startOffset == frame.startOffset && this.endOffset == frame.endOffset && Objects.equals(this.chapterId, frame.chapterId) && Arrays.equals(this.subFrames, frame.subFrames);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31, starting from 527. The offsets are cut to their low
        // 32 bits, so offsets differing only above bit 31 hash the same.
        int hash = ((((0x20F + this.startTimeMs) * 0x1F + this.endTimeMs) * 0x1F + ((int)this.startOffset)) * 0x1F + ((int)this.endOffset)) * 0x1F;
        String id = this.chapterId;
        return hash + (id == null ? 0 : id.hashCode());
    }
}
