/*
 * An immutable pair of int dimensions, with width taken first.
 */
package app.tv;

public final class SizePair {
    public final int height;
    public final int width;

    public SizePair(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
