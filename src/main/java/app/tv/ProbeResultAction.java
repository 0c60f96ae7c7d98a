package app.tv;

/** A probe tile's click: kind 0 tests the connection, 1 measures the speed (RefreshAction runs it and fills the state). */
public final class ProbeResultAction implements Callback2 {
    public final int kind;
    public final ProbeState state;

    public ProbeResultAction(int kind, ProbeState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object refresh) {
        new RefreshAction(this.kind, this.state).invoke((Callback) refresh);
        return UnitValue.INSTANCE;
    }
}
