package app.tv;

/** Base of the item holder infos (PositionedItemHolder); it holds nothing of its own. */
public abstract class ItemHolderBase {
}
