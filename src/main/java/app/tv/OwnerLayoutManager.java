/*
 * A LinearLayoutManager tied to an Owner's host view: its context comes from that view, the layout
 * is never reversed, and extra off-screen layout is sized from the view's current dimensions.
 */
package app.tv;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class OwnerLayoutManager extends LinearLayoutManager {
    public final Owner owner;
    public final int orientation;

    /**
     * i is the layout direction given to LinearLayoutManager; i2 only picks the host dimension
     * used for extra space, 0 for width and any other value for height.
     */
    public OwnerLayoutManager(Owner owner, int i, int i2) {
        super(owner.hostView.getContext(), i, false);
        this.owner = owner;
        this.orientation = i2;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State recyclerState2, int i) {
        // The state argument is ignored, and a default LinearSmoothScroller scrolls to position i.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(i);
        startSmoothScroll(smoothScroller);
    }

    // extends the layout area by one full width or height of the owner's view
    @Override
    protected final void calculateExtraLayoutSpace(RecyclerView.State recyclerState2, int[] iArr) {
        // The start and end slots get the same size, so a host 1920 px wide lays out 1920 px
        // beyond each edge.
        if (this.orientation == 0) {
            iArr[0] = this.owner.hostView.getWidth();
            iArr[1] = this.owner.hostView.getWidth();
        } else {
            iArr[0] = this.owner.hostView.getHeight();
            iArr[1] = this.owner.hostView.getHeight();
        }
    }
}
