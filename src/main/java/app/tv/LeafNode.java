package app.tv;

/** A leaf of a box tree: a typed node without children. */
public class LeafNode extends NodeBase {
    public LeafNode(int id) {
        super(id, 1);
    }
}
