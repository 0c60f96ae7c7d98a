package app.tv;

// Start and end nodes of a widget along one axis.
public final class WidgetAxis {
    public final TimingNode start;
    public final TimingNode end;

    public WidgetAxis() {
        this.start = new TimingNode(null);
        this.end = new TimingNode(null);
    }
}
