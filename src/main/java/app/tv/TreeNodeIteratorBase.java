package app.tv;

/** Base of the iterators over MapNode links that must stay valid while a node is removed. */
public abstract class TreeNodeIteratorBase {
    public abstract void onNodeRemoved(MapNode node);
}
