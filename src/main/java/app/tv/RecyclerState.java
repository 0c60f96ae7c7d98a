/*
 * Mutable holder of a RecyclerView with an active flag, index and scroll offsets.
 */
package app.tv;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerState {
    public RecyclerView list;
    public boolean active;
    public int index;
    public int scrollX;
    public int scrollY;
}
