package app.tv;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Two unrelated roles share these fields. Kind 1 holds the text and its charset encoders for QR
 * segment search. Kinds 0 and 2 hold a sheet behavior and a runnable that posts offset updates.
 */
public final class SegmentEncoder {
    public final int kind;
    public final Object callback;
    public boolean scheduled;
    public final Object holder;
    public int lastOffset;

    public SegmentEncoder(String str, Charset charset, boolean z, int i) {
        this.kind = 1;
        this.callback = str;
        this.scheduled = z;
        this.holder = new CharsetEncoders(str, charset);
        this.lastOffset = i;
    }

    /**
     * Files the node at lattice position pos + endPos, under its encoder and one of four mode
     * slots. A cell keeps only the cheaper node, so on equal cost the node stored first stays. Any
     * mode outside the four mapped ordinals throws.
     */
    public static void updateBestNode(EncodingNode[][][] nodeMap, int pos, EncodingNode newNode) {
        int index;
        EncodingNode[][] nodesAtEnd = nodeMap[newNode.endPos + pos];
        EncodingNode[] modeNodes = nodesAtEnd[newNode.encoderIndex];
        EncodingMode mode = newNode.mode;
        int ordinal = mode.ordinal();
        if (ordinal == 1) {
            index = 2;
        } else if (ordinal == 2) {
            index = 1;
        } else if (ordinal == 4) {
            index = 3;
        } else if (ordinal != 6) {
            throw new IllegalStateException("Illegal mode " + mode);
        } else {
            index = 0;
        }
        EncodingNode existing = modeNodes[index];
        if (existing == null || existing.cost > newNode.cost) {
            modeNodes[index] = newNode;
        }
    }

    /**
     * Ordinal 1 accepts only ASCII digits. Ordinal 2 accepts characters whose table entry is not
     * -1. Ordinal 4 accepts every char. Ordinal 6 defers to the kanji check, and any other mode is
     * rejected.
     */
    public static boolean isEncodable(EncodingMode mode, char c) {
        int ordinal = mode.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                return ordinal == 4 || (ordinal == 6 && CharacterTables.isKanji(String.valueOf(c)));
            }
            int[] table = CharacterTables.ALPHANUMERIC_INDEX;
            // Chars at or above '`' (96) are rejected without indexing the table.
            return (c < '`' ? table[c] : -1) != -1;
        }
        return c >= '0' && c <= '9';
    }

    /**
     * Maps the size class to a representative version: index 0 gives 9, index 1 gives 26, and
     * anything else gives 40.
     */
    public static QrVersion charCountBits(int version) {
        int index = LocaleUtils.versionIndex(version);
        return index != 0 ? index != 1 ? QrVersion.of(40) : QrVersion.of(26) : QrVersion.of(9);
    }

    /**
     * Adds every candidate segment that starts at position and follows node, which is null at the
     * start. position must be below the text length, since each step reads charAt(position).
     */
    public void expandEdges(QrVersion version, EncodingNode[][][] nodeLattice, int position, EncodingNode node) {
        char ch;
        String text = (String) this.callback;
        CharsetEncoder[] encoders = ((CharsetEncoders) this.holder).encoders;
        CharsetEncoder[] allEncoders = ((CharsetEncoders) this.holder).encoders;
        int length = encoders.length;
        int encoderIndex = 0;
        int preferredIndex = ((CharsetEncoders) this.holder).versionIndex;
        // When the preferred encoder can encode this char, the byte loop is narrowed to that one
        // encoder. Otherwise every encoder is tried.
        if (preferredIndex >= 0) {
            ch = text.charAt(position);
            CharsetEncoder preferred = allEncoders[preferredIndex];
            StringBuilder sb = new StringBuilder();
            sb.append(ch);
            if (preferred.canEncode(sb.toString())) {
                encoderIndex = preferredIndex;
                length = encoderIndex + 1;
            }
        }
        while (encoderIndex < length) {
            ch = text.charAt(position);
            CharsetEncoder candidate = allEncoders[encoderIndex];
            StringBuilder single = new StringBuilder();
            single.append(ch);
            if (candidate.canEncode(single.toString())) {
                updateBestNode(nodeLattice, position, new EncodingNode(this, EncodingMode.BYTE, position, encoderIndex, 1, node, version));
            }
            encoderIndex++;
        }
        char current = text.charAt(position);
        EncodingMode kanjiMode = EncodingMode.KANJI;
        if (isEncodable(kanjiMode, current)) {
            updateBestNode(nodeLattice, position, new EncodingNode(this, kanjiMode, position, 0, 1, node, version));
        }
        int textLength = text.length();
        char currentChar = text.charAt(position);
        EncodingMode alphanumericMode = EncodingMode.ALPHANUMERIC;
        if (isEncodable(alphanumericMode, currentChar)) {
            // Alphanumeric takes two chars when the next one also qualifies. At the last char it
            // takes one.
            int count = 2;
            if (position + 1 >= textLength || !isEncodable(alphanumericMode, text.charAt(position + 1))) {
                count = 1;
            }
            updateBestNode(nodeLattice, position, new EncodingNode(this, alphanumericMode, position, 0, count, node, version));
        }
        EncodingMode numericMode = EncodingMode.NUMERIC;
        if (isEncodable(numericMode, text.charAt(position))) {
            // Numeric groups greedily up to three digits. For "12a" at 0 this gives 2, and for
            // "1234" at 0 it gives 3.
            int digits = (position + 1 >= textLength || !isEncodable(numericMode, text.charAt(position + 1))) ? 1 : 2;
            if (digits == 2 && position + 2 < textLength && isEncodable(numericMode, text.charAt(position + 2))) {
                digits = 3;
            }
            updateBestNode(nodeLattice, position, new EncodingNode(this, numericMode, position, 0, digits, node, version));
        }
    }

    /**
     * Records only the newest offset and posts the callback at most once while scheduled is set,
     * so a burst of offsets costs one frame callback. If the sheet's view reference is missing or
     * cleared, nothing is recorded.
     */
    public void postOffsetUpdate(int newOffset) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.holder;
                Reference reference = bottomSheetBehavior.W;
                if (reference == null || reference.get() == null) {
                    return;
                }
                this.lastOffset = newOffset;
                if (this.scheduled) {
                    return;
                }
                ((View) bottomSheetBehavior.W.get()).postOnAnimation((OverlayUpdater) this.callback);
                this.scheduled = true;
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.holder;
                Reference viewReference = sideSheetBehavior.p;
                if (viewReference == null || viewReference.get() == null) {
                    return;
                }
                this.lastOffset = newOffset;
                if (this.scheduled) {
                    return;
                }
                ((View) sideSheetBehavior.p.get()).postOnAnimation((DecorViewPoster) this.callback);
                this.scheduled = true;
                return;
        }
    }

    /**
     * Forward shortest-path search over a [length+1][encoders][4] lattice. Edges only move to
     * later positions, so every cell at pos is final before it is expanded. Empty text throws from
     * the first charAt(0).
     */
    public EncodedSegment encodeBest(QrVersion version) throws EncodingException {
        String text = (String) this.callback;
        int length = text.length();
        CharsetEncoder[] encoders = ((CharsetEncoders) this.holder).encoders;
        CharsetEncoder[] allEncoders = ((CharsetEncoders) this.holder).encoders;
        EncodingNode[][][] lattice = (EncodingNode[][][]) Array.newInstance((Class<?>) EncodingNode.class, length + 1, encoders.length, 4);
        expandEdges(version, lattice, 0, null);
        for (int pos = 1; pos <= length; pos++) {
            for (int encoderIndex = 0; encoderIndex < allEncoders.length; encoderIndex++) {
                for (int modeIndex = 0; modeIndex < 4; modeIndex++) {
                    EncodingNode node = lattice[pos][encoderIndex][modeIndex];
                    // Nodes that already cover the whole text are not expanded further.
                    if (node != null && pos < length) {
                        expandEdges(version, lattice, pos, node);
                    }
                }
            }
        }
        int bestCost = Integer.MAX_VALUE;
        int bestMode = -1;
        int bestEncoder = -1;
        // Picks the cheapest node at the end. On a tie, the lowest encoder index wins, then the
        // lowest mode slot.
        for (int encoderIndex = 0; encoderIndex < allEncoders.length; encoderIndex++) {
            for (int modeIndex = 0; modeIndex < 4; modeIndex++) {
                EncodingNode node = lattice[length][encoderIndex][modeIndex];
                if (node != null) {
                    int cost = node.cost;
                    if (cost < bestCost) {
                        bestEncoder = encoderIndex;
                        bestMode = modeIndex;
                        bestCost = cost;
                    }
                }
            }
        }
        // bestEncoder stays -1 only if no path reached the end of the text.
        if (bestEncoder >= 0) {
            return new EncodedSegment(this, version, lattice[length][bestEncoder][bestMode]);
        }
        throw new EncodingException(StringBuilderFactory.join("Internal error: failed to encode \"", text, "\""));
    }

    public SegmentEncoder(SideSheetBehavior sideSheetBehavior) {
        this.kind = 2;
        this.holder = sideSheetBehavior;
        this.callback = new DecorViewPoster(5, this);
    }

    public SegmentEncoder(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 0;
        this.holder = bottomSheetBehavior;
        this.callback = new OverlayUpdater(4, this);
    }
}
