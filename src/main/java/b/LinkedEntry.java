package b;

// Entry of the linked map LinkedEntryMap: k links to the next entry, l to the previous one.
public class LinkedEntry {
    public LinkedEntry k;
    public LinkedEntry l;
}
