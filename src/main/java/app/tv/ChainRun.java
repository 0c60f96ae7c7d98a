/*
 * Resolves a barrier's position in a dependency graph of timing nodes. addDependencies runs first:
 * for a Barrier it links the node to one side of each counted child and makes the barrier's own
 * start and end depend on it. solve then resolves the node from the extreme child value plus the
 * margin, and applyPosition copies the result onto the widget's horizontal or vertical position. A
 * widget that is not a Barrier gets no links and no position. reset clears the pending edge and
 * the node so the graph can be built again.
 */
package app.tv;

import java.util.ArrayList;

public final class ChainRun extends TimingLayout {
    public ChainRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override // app.tv.TimingLayout
    public final void addDependencies() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            // The node is flagged resolved before any linking happens; solve later assigns its
            // value through resolve.
            this.node.resolved = true;
            Barrier barrier = (Barrier) constraintWidget;
            // Barrier types 0 to 3 map to node types 4 to 7 and to the child side that is read: 0
            // horizontal start, 1 horizontal end, 2 vertical start, 3 vertical end. Any other type
            // leaves the node unlinked.
            int barrierType = barrier.barrierType;
            boolean allowsGone = barrier.allowsGone;
            int index = 0;
            if (barrierType != 0) {
                if (barrierType == 1) {
                    this.node.type = 5;
                    while (index < barrier.referencedCount) {
                        ConstraintWidget child = barrier.referenced[index];
                        // A child whose visibility is 8 is skipped unless allowsGone is set. Each
                        // link is made in both directions, so the graph can walk from the child
                        // side to the barrier and back.
                        if (allowsGone || child.visibility != 8) {
                            TimingNode target = child.horizontal.end;
                            target.dependents.add(this.node);
                            this.node.dependencies.add(target);
                        }
                        index++;
                    }
                    // The barrier's own horizontal start and end become dependents of its node, so
                    // they wait for the barrier value.
                    addDependency(this.widget.horizontal.start);
                    addDependency(this.widget.horizontal.end);
                    return;
                }
                if (barrierType == 2) {
                    this.node.type = 6;
                    while (index < barrier.referencedCount) {
                        ConstraintWidget child = barrier.referenced[index];
                        if (allowsGone || child.visibility != 8) {
                            TimingNode target = child.vertical.start;
                            target.dependents.add(this.node);
                            this.node.dependencies.add(target);
                        }
                        index++;
                    }
                    addDependency(this.widget.vertical.start);
                    addDependency(this.widget.vertical.end);
                    return;
                }
                if (barrierType != 3) {
                    return;
                }
                this.node.type = 7;
                while (index < barrier.referencedCount) {
                    ConstraintWidget child = barrier.referenced[index];
                    if (allowsGone || child.visibility != 8) {
                        TimingNode target = child.vertical.end;
                        target.dependents.add(this.node);
                        this.node.dependencies.add(target);
                    }
                    index++;
                }
                addDependency(this.widget.vertical.start);
                addDependency(this.widget.vertical.end);
                return;
            }
            // This point is reached only for type 0.
            this.node.type = 4;
            while (index < barrier.referencedCount) {
                ConstraintWidget child = barrier.referenced[index];
                if (allowsGone || child.visibility != 8) {
                    TimingNode target = child.horizontal.start;
                    target.dependents.add(this.node);
                    this.node.dependencies.add(target);
                }
                index++;
            }
            addDependency(this.widget.horizontal.start);
            addDependency(this.widget.horizontal.end);
        }
    }

    @Override // app.tv.TimingLayout
    public final void applyPosition() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            int barrierType = ((Barrier) constraintWidget).barrierType;
            // Types 0 and 1 are the horizontal ones; every other type writes verticalPos.
            if (barrierType == 0 || barrierType == 1) {
                this.widget.horizontalPos = this.node.value;
            } else {
                this.widget.verticalPos = this.node.value;
            }
        }
    }

    @Override // app.tv.TimingLayout
    public final boolean canSkip() {
        return false;
    }

    /**
     * This runs in the opposite direction from the child loops: here the given node is made to
     * depend on this barrier node.
     */
    public final void addDependency(TimingNode timingNode) {
        this.node.dependents.add(timingNode);
        timingNode.dependencies.add(this.node);
    }

    @Override // app.tv.TimingLayout
    public final void reset() {
        this.pending = null;
        this.node.reset();
    }

    @Override // app.tv.TimingLayout
    public final void solve(TimingEdge timingEdge) {
        // solve works only on a Barrier widget; any other widget fails this cast.
        Barrier barrier = (Barrier) this.widget;
        int barrierType = barrier.barrierType;
        ArrayList dependencies = this.node.dependencies;
        int size = dependencies.size();
        int max = 0;
        // min starts at -1 as an empty marker and max starts at 0. With no dependencies, types 0
        // and 2 therefore resolve to margin - 1, and types 1 and 3 resolve to margin.
        int min = -1;
        int index = 0;
        while (index < size) {
            int value = ((TimingNode) dependencies.get(index)).value;
            index++;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // Types 0 and 2 take the smallest child value and the others take the largest. For
        // example, values 10, 30 and 20 with margin 4 give 14 for type 0 and 34 for type 1.
        // Because max starts at 0, negative child values never pull it below 0.
        if (barrierType == 0 || barrierType == 2) {
            this.node.resolve(min + barrier.margin);
        } else {
            this.node.resolve(max + barrier.margin);
        }
    }
}
