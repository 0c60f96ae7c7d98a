package app.tv;

// Link from a ChildNode to the container that owns it.
public class NodeParent {
    public Object target;

    public NodeParent(Object target) {
        this.target = target;
    }
}
