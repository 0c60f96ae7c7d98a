package app.tv;

import java.util.ArrayList;

public final class EntryBatch implements Chunk {

    public final ArrayList items;

    public final int end;

    public final int start;
    public final String label;

    /**
     * The constructor takes end before start.
     */
    public EntryBatch(ArrayList items, int end, int start, String label) {
        this.items = items;
        this.start = start;
        this.end = end;
        this.label = label;
    }
}
