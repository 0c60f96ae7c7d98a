/*
 * Contract for a node in a tree of Request3 objects, with add, remove and membership checks.
 */
package app.tv;

public interface TreeNode {
    void addChild(Request3 request);

    boolean canAdd(Request3 request);

    boolean canRemove(Request3 request);

    boolean contains(Request3 request);

    TreeNode getRoot();

    boolean isLeaf();

    void removeChild(Request3 request);
}
