package app.tv;

public final class ChildNode extends AudioOutputBuffer {
    public NodeParent parent;

    // Clears this node and hands it back to the owning container.
    @Override
    public final void attach() {
        ItemContainer container = (ItemContainer) this.parent.target;
        // The node is cleared before it is offered for reuse.
        clear();
        container.available.add(this);
    }
}
