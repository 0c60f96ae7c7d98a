/*
 * Walks a chain of MapNodes from a start node through an end node inclusive, and adjusts its
 * bounds when a node is removed during the walk.
 */
package app.tv;

import java.util.Iterator;

public final class TreeNodeIterator extends TreeNodeIteratorBase implements Iterator {
    /**
     * 0 steps through previous links; any other value steps through next links.
     */
    public final int direction;

    public MapNode end;

    public MapNode next;

    public TreeNodeIterator(MapNode start, MapNode expectedEnd, int direction) {
        this.direction = direction;
        this.end = expectedEnd;
        this.next = start;
    }

    // Keeps the iteration valid when a node is removed from the underlying list.
    @Override
    public final void onNodeRemoved(MapNode node) {
        MapNode node2;
        // Removing a node that is both pending and the end leaves nothing to visit.
        if (this.end == node && node == this.next) {
            this.next = null;
            this.end = null;
        }
        // A removed end moves one step back toward the start, so the walk stops one node earlier.
        if (this.end == node) {
            switch (this.direction) {
                case 0:
                    node2 = node.next;
                    break;
                default:
                    node2 = node.previous;
                    break;
            }
            this.end = node2;
        }
        if (this.next == node) {
            MapNode end = this.end;
            // A removed pending node is replaced by its neighbour in walk order, or by null when
            // end is null.
            this.next = this.next != end && end != null ? getNeighbor(this.next) : null;
        }
    }

    public final MapNode getNeighbor(MapNode node) {
        switch (this.direction) {
            case 0:
                return node.previous;
            default:
                return node.next;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override
    public final Object next() {
        MapNode mapNode = this.next;
        MapNode end = this.end;
        // Returning the end node, or any node when end is null, sets next to null, so hasNext
        // turns false.
        this.next = mapNode != end && end != null ? getNeighbor(mapNode) : null;
        return mapNode;
    }
}
