/*
 * Base for RecyclerView item animations: subclasses supply remove, change, run and running-state
 * logic, while endAnimation is the shared finishing step. endAnimation makes the holder recyclable
 * again and clears its shadow links. Unless flag 0x10 is set, it also removes the item view if it
 * is detached or hidden and returns the holder to the recycler. Nothing happens until host is
 * assigned.
 */
package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class RecyclerItemAnimator {
    public ChildHelperHost host;
    public long moveDuration;
    public long removeDuration;
    public long changeDuration;
    public ArrayList pendingChanges;
    public long addDuration;

    /**
     * Acts only on a holder that is not recyclable, has bit 4 of flags clear and has an owner
     * RecyclerView.
     */
    public static void recycleIfUnused(ViewHolderBase viewHolderBase) {
        int flags = viewHolderBase.flags;
        if (!viewHolderBase.isRecyclable() && (flags & 4) == 0) {
            RecyclerView recyclerView = viewHolderBase.owner;
            if (recyclerView != null) {
                recyclerView.H(viewHolderBase);
            }
        }
    }

    public abstract void animateRemove(ViewHolderBase holder);

    public final void endAnimation(ViewHolderBase viewHolderBase) {
        ChildHelperHost host = this.host;
        if (host != null) {
            RecyclerView recyclerView = host.recyclerView;
            boolean removed = true;
            viewHolderBase.setIsRecyclable(true);
            View itemView = viewHolderBase.itemView;
            // A shadowed holder with no shadowing holder loses its shadowedHolder link;
            // shadowingHolder is cleared in every case.
            if (viewHolderBase.shadowedHolder != null && viewHolderBase.shadowingHolder == null) {
                viewHolderBase.shadowedHolder = null;
            }
            viewHolderBase.shadowingHolder = null;
            if ((viewHolderBase.flags & 0x10) == 0) {
                ViewRecycler recycler = recyclerView.k;
                recyclerView.l0();
                // Remove the view if it is hidden, then recycle its holder
                ChildViewRemover childRemover = recyclerView.n;
                HiddenViewSet hiddenViews = (HiddenViewSet) childRemover.hiddenViews;
                ChildHelperHost childHost = (ChildHelperHost) childRemover.host;

                // Three cases: index -1 means the view is not a child, so only the remover call
                // runs; a hidden child is unhidden, removed and detached; a visible child stays
                // and removed becomes false.
                int index = childHost.recyclerView.indexOfChild(itemView);
                if (index == -1) {
                    childRemover.removeView(itemView);
                } else if (hiddenViews.contains(index)) {
                    hiddenViews.remove(index);
                    childRemover.removeView(itemView);
                    childHost.detachView(index);
                } else {
                    removed = false;
                }

                // Only a removed view's holder is taken out of scrap and recycled; m0 then
                // receives whether the view stayed.
                if (removed) {
                    ViewHolderBase vh = RecyclerView.L(itemView);
                    recycler.unscrap(vh);
                    recycler.recycleViewHolderInternal(vh);
                }
                recyclerView.m0(!removed);
                // A view that stayed but whose holder reports removal from its parent is dropped
                // as a detached view without animation.
                if (!removed && viewHolderBase.isRemovedFromParent()) {
                    recyclerView.removeDetachedView(itemView, false);
                }
            }
        }
    }

    public abstract void runPendingAnimations();

    public abstract boolean animateChange(ViewHolderBase oldHolder, ViewHolderBase newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);

    public abstract boolean isRunning();
}
