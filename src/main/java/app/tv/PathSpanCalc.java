/*
 * Propagates a time through TimingNodes grouped into TimingLayouts: computeLatestTime keeps the
 * minimum of the times it reaches and computeEarliestTime the maximum. An edge into another layout
 * is followed at the target's offset added to the time, a layout is crossed by its duration
 * between its first and last node, and ChainRun layouts stop the walk.
 */
package app.tv;

import java.util.ArrayList;

public final class PathSpanCalc {
    public TimingLayout rootNode;
    public ArrayList nodes;

    /**
     * Example: at time 100, an edge to another layout's node with offset 5 evaluates that node at
     * 105. If this node is its layout's last node and the duration is 30, the first node is
     * evaluated at 70, and the result is also capped at 70 minus that node's offset.
     */
    public static long computeLatestTime(TimingNode timingNode, long time) {
        TimingLayout timingLayout = timingNode.layout;
        ArrayList arrayList = timingNode.edges;
        if (timingLayout instanceof ChainRun) {
            return time;
        }
        int size = arrayList.size();
        long latest = time;
        for (int i = 0; i < size; i++) {
            TimingEdge timingEdge = (TimingEdge) arrayList.get(i);
            if (timingEdge instanceof TimingNode) {
                TimingNode target = (TimingNode) timingEdge;
                if (target.layout != timingLayout) {
                    latest = Math.min(latest, computeLatestTime(target, target.offset + time));
                }
            }
        }
        TimingNode timingNode2 = timingLayout.firstNode;
        TimingNode timingNode3 = timingLayout.lastNode;
        if (timingNode == timingNode3) {
            long start = time - timingLayout.duration();
            return Math.min(Math.min(latest, computeLatestTime(timingNode2, start)), start - timingNode2.offset);
        }
        return latest;
    }

    /**
     * Mirrors computeLatestTime: from the first node it moves forward by the duration, and end
     * minus the last node's offset acts as a floor.
     */
    public static long computeEarliestTime(TimingNode timingNode, long time) {
        TimingLayout timingLayout = timingNode.layout;
        ArrayList arrayList = timingNode.edges;
        if (timingLayout instanceof ChainRun) {
            return time;
        }
        int size = arrayList.size();
        long earliest = time;
        for (int i = 0; i < size; i++) {
            TimingEdge timingEdge = (TimingEdge) arrayList.get(i);
            if (timingEdge instanceof TimingNode) {
                TimingNode target = (TimingNode) timingEdge;
                if (target.layout != timingLayout) {
                    earliest = Math.max(earliest, computeEarliestTime(target, target.offset + time));
                }
            }
        }
        TimingNode timingNode2 = timingLayout.firstNode;
        TimingNode timingNode3 = timingLayout.lastNode;
        if (timingNode == timingNode2) {
            long end = timingLayout.duration() + time;
            return Math.max(Math.max(earliest, computeEarliestTime(timingNode3, end)), end - timingNode3.offset);
        }
        return earliest;
    }
}
