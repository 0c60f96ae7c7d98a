/*
 * Walks a character sequence backwards, one code point per call, and returns each code point's
 * Unicode bidirectional class; surrogate pairs count as one code point.
 */
package app.tv;

public final class BidiScanner {
    /**
     * Directionality of every char below 0x700 (1792), filled once at class load so most
     * characters skip the Character lookup.
     */
    public static final byte[] directionTable = new byte[1792];

    static {
        for (int i = 0; i < 1792; i++) {
            directionTable[i] = Character.getDirectionality(i);
        }
    }

    public int index;
    public char lastChar;
    public final CharSequence text;
    public final int length;

    public BidiScanner(CharSequence charSequence) {
        this.text = charSequence;
        this.length = charSequence.length();
    }

    // Steps back over the character before index and returns its directionality
    public final byte previousDirection() {
        // Precondition: index is at least 1, or charAt(-1) throws; lastChar keeps the raw char
        // read.
        int previous = this.index - 1;
        CharSequence charSequence = this.text;
        if (Character.isLowSurrogate(this.lastChar = charSequence.charAt(previous))) {
            // A trailing low surrogate makes codePointBefore join the pair, so index drops by 2,
            // or by 1 if the pair is broken.
            int codePoint = Character.codePointBefore(charSequence, this.index);
            this.index -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        this.index--;
        char c = this.lastChar;
        return c < '\u0700' ? directionTable[c] : Character.getDirectionality(c);
    }
}
