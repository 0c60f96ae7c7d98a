/*
 * An ItemHolderBase carrying one fixed position set at construction.
 */
package app.tv;

public final class PositionedItemHolder extends ItemHolderBase {
    public final int position;

    public PositionedItemHolder(int position) {
        this.position = position;
    }
}
