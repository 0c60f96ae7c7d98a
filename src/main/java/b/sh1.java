package b;

// Entry of the linked map vh1: k links to the next entry, l to the previous one.
public class sh1 {
    public sh1 k;
    public sh1 l;
}
