/*
 * A tree node with an int id and a long nodeId that keeps two child lists: leaf nodes and nested
 * container nodes. Both lists start empty and are exposed for callers to fill. Lookups scan only
 * the direct children by id, and toString prints both lists.
 */
package app.tv;

import java.util.ArrayList;
import java.util.Arrays;

public final class LayoutTreeNode extends NodeBase {
    public final long nodeId;
    public final ArrayList leaves;
    public final ArrayList containers;

    public LayoutTreeNode(int id, long nodeId) {
        super(id, 2);
        this.nodeId = nodeId;
        ArrayList leaves = new ArrayList();
        this.leaves = leaves;
        ArrayList containers = new ArrayList();
        this.containers = containers;
    }

    /**
     * Linear scan over direct containers only, not deeper levels; returns the first match, so with
     * duplicate ids the earlier entry wins, and null when none matches.
     */
    public final LayoutTreeNode findContainerById(int id) {
        ArrayList containers = this.containers;
        int size = containers.size();
        for (int i = 0; i < size; i++) {
            LayoutTreeNode layoutTreeNode = (LayoutTreeNode) containers.get(i);
            if (layoutTreeNode.id == id) {
                return layoutTreeNode;
            }
        }
        return null;
    }

    /**
     * Same scan over the direct leaves, with the same first-match and null-on-miss rules.
     */
    public final LeafNode findLeafById(int id) {
        ArrayList leaves = this.leaves;
        int size = leaves.size();
        for (int i = 0; i < size; i++) {
            LeafNode leafNode = (LeafNode) leaves.get(i);
            if (leafNode.id == id) {
                return leafNode;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // Each list is printed through its elements' own toString, so nested containers expand
        // recursively.
        String description = describeId(this.id);
        ArrayList leaves = this.leaves;
        String arrays = Arrays.toString(leaves.toArray());
        ArrayList containers = this.containers;
        String str = description + " leaves: " + arrays + " containers: " + Arrays.toString(containers.toArray());

        return str;
    }
}
