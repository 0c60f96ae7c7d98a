/*
 * Keys a byte array by name and contents. Two keys are equal only when their class, name and every
 * byte match, and the hash combines the name's hash with Arrays.hashCode of the bytes.
 */
package app.tv;

import java.util.Arrays;

public final class BytesKey extends NamedItem {
    public final byte[] bytes;

    public BytesKey(String name, byte[] bytes) {
        super(name);
        this.bytes = bytes;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;

        return other != null &&

                getClass() == other.getClass() &&

                name.equals(((BytesKey) other).name) &&

                Arrays.equals(bytes, ((BytesKey) other).bytes);
    }

    public final int hashCode() {
        int n = name.hashCode();

        int n1 = 31 * (17 * 31 + n);

        // For example, a name hash of 0 gives 31 * 527 = 16337, plus the array hash.
        return n1 + Arrays.hashCode(bytes);
    }
}
