package app.tv;

/** Hex digits table (Glide's Util keeps it privately); ObjectPool touches it on creation. */
public final class HexDigits {
    public static final char[] a = "0123456789abcdef".toCharArray();

    private HexDigits() {
    }
}
