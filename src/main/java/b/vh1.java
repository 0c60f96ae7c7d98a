package b;

// Linked map (androidx SafeIterableMap role) read by th1: e is its first entry.
public class vh1 {
    public sh1 e;
}
