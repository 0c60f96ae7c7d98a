package app.tv;

/** A node of a box tree: its four-character type id (id) and its kind (1 leaf, 2 container). */
public abstract class NodeBase {
    public final int id;
    public final int kind;

    public NodeBase(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    /** The id as its four characters, for example 0x6D6F6F76 gives "moov". */
    public static String describeId(int id) {
        return "" + (char) ((id >> 24) & 0xFF) + (char) ((id >> 16) & 0xFF) + (char) ((id >> 8) & 0xFF) + (char) (id & 0xFF);
    }

    @Override
    public String toString() {
        return describeId(this.id);
    }
}
