package app.tv;

import java.util.ArrayList;

// A position in the constraint solver graph: resolved once to a value, then tells its dependents.
// dependencies are the nodes this one waits on; dependents (and edges) wait on it.
public class TimingNode implements TimingEdge {
    public final TimingLayout layout;
    public final ArrayList<TimingEdge> dependents = new ArrayList<>();
    public final ArrayList<TimingNode> dependencies = new ArrayList<>();
    public final ArrayList<TimingEdge> edges = dependents;
    public boolean resolved;
    public int type;
    public int value;
    public int offset;

    public TimingNode(TimingLayout layout) {
        this.layout = layout;
    }

    public void resolve(int value) {
        if (resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (TimingEdge dependent : new ArrayList<>(dependents)) {
            dependent.solve(this);
        }
    }

    // Once every node this one waits on is resolved, its layout works out the value.
    @Override
    public void solve(TimingEdge source) {
        for (TimingNode target : dependencies) {
            if (!target.resolved) {
                return;
            }
        }
        if (layout != null) {
            layout.solve(this);
        }
    }

    public void reset() {
        resolved = false;
        value = 0;
        dependents.clear();
        dependencies.clear();
    }
}
