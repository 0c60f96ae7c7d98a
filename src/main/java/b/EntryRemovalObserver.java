package b;

// Iterator side of a linked map (androidx SafeIterableMap.SupportRemove): told before an entry is removed.
public abstract class EntryRemovalObserver {
    public abstract void a(LinkedEntry entry);
}
