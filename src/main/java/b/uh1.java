package b;

// Iterator side of a linked map (androidx SafeIterableMap.SupportRemove): told before an entry is removed.
public abstract class uh1 {
    public abstract void a(sh1 entry);
}
