package app.tv;

// Solver run of one widget: its node, its first and last edges and the pending item being solved.
public abstract class TimingLayout implements TimingEdge {
    public final ConstraintWidget widget;
    public final TimingNode node = new TimingNode(this);
    public TimingNode firstNode = new TimingNode(this);
    public TimingNode lastNode = new TimingNode(this);
    public Object pending;
    public int dimension;

    public TimingLayout(ConstraintWidget widget) {
        this.widget = widget;
    }

    public abstract void addDependencies();

    public abstract void applyPosition();

    public abstract boolean canSkip();

    public abstract void reset();

    @Override
    public abstract void solve(TimingEdge source);

    // Size of the run between its first and last node.
    public long duration() {
        return dimension;
    }
}
