/*
 * Holds a grid of bits packed 32 to an int, row after row, with stride ints per row. get reads one
 * bit. clone, equals and hashCode cover all four fields. toString draws set bits as "X " and clear
 * bits as two spaces.
 */
package app.tv;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {
    public int width;
    public int height;
    public int stride;
    public int[] bits;

    public final boolean get(int x, int y) {
        // Row y starts at word y*stride, and bit x sits in word x/32 at position x&31. For
        // example, x=37 reads bit 5 of the row's second word.
        return ((bits[(y * stride) + (x / 32)] >>> (x & 31)) & 1) != 0;
    }

    @Override
    public Object clone() {
        BitMatrix bitMatrix = new BitMatrix();
        bitMatrix.width = width;
        bitMatrix.height = height;
        bitMatrix.stride = stride;
        // The bit array is cloned, so changing the copy leaves this matrix as it was.
        bitMatrix.bits = (int[])(bits.clone());
        return bitMatrix;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BitMatrix)) {
            return false;
        } else {
            BitMatrix bitMatrix = (BitMatrix)obj;
            return width == bitMatrix.width &&
                    height == bitMatrix.height &&
                    stride == bitMatrix.stride &&
                    Arrays.equals(bits, bitMatrix.bits);
        }
    }

    @Override
    public int hashCode() {
        int result = width; result = result * 31 + width;
        result = result * 31 + height;
        result = result * 31 + stride; result = result * 31 + Arrays.hashCode(bits); return result;
    }

    @Override
    public String toString() {
        // height*(width+1) is only the starting capacity. Each cell appends two characters, so the
        // builder grows as needed.
        StringBuilder builder = new StringBuilder(height * (width + 1));

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                builder.append(get(x, y) ? "X " : "  ");
            }
            builder.append("\n");
        }
        return builder.toString();
    }
}
