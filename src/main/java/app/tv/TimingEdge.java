package app.tv;

// Something that is told when a node it waits on has resolved (constraint solver dependency).
public interface TimingEdge {
    void solve(TimingEdge source);
}
