package b;

// Linked map (androidx SafeIterableMap role) read by LinkedEntryIterator: e is its first entry.
public class LinkedEntryMap {
    public LinkedEntry e;
}
