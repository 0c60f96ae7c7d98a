package app.tv;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Ref;

/**
 * Smooth scroll of the home sections to one section (PosterAdapter2.focusCenteredItem), lined up
 * with the list's start. When focus could not be placed before the scroll (the section was not laid
 * out yet), it goes at the end to the poster nearest centerX. scrollPending is cleared when the
 * scroll stops.
 */
public final class CenterFocusScroller extends LinearScroller {
    public final Ref.BooleanRef focused;
    public final RecyclerView recyclerView;
    public final int position;
    public final PosterAdapter2 adapter;
    public final int centerX;

    public CenterFocusScroller(Ref.BooleanRef focused, RecyclerView recyclerView, int position, PosterAdapter2 adapter, int centerX, Context context) {
        super(context);
        this.focused = focused;
        this.recyclerView = recyclerView;
        this.position = position;
        this.adapter = adapter;
        this.centerX = centerX;
    }

    @Override
    public int snapPreference() {
        return SNAP_TO_START;
    }

    @Override
    public void onStopped() {
        if (!this.focused.element) {
            this.focused.element = FocusCenteredItemRunnable.focusNearest(this.recyclerView, this.position, this.centerX);
        }
        PosterAdapter2.scrollPending = false;
    }
}
