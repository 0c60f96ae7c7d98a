package app.tv;

import java.util.ArrayDeque;

// Owner of reusable ChildNode buffers; released nodes wait in available.
public class ItemContainer {
    public final ArrayDeque<ChildNode> available = new ArrayDeque<>();
}
