package app.tv;

// Node of a chain of blocks: its value (a DataBlock) and the next node.
public class ChainNode {
    public Object value;
    public Object next;
}
