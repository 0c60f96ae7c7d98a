package app.tv;

/** A probe tile's value: the text the probe left in its state ("" before the first run). */
public final class ProbeStartAction implements ActionCallback, Callback {
    public final int kind;
    public final ProbeState state;

    public ProbeStartAction(int kind, ProbeState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Object value = this.state.value;
        return value == null ? "" : value;
    }
}
