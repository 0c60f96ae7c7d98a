/*
 * Moves focus onto one channel row of the activity's rvChannels list, and runs later as a Runnable
 * posted to a view. The kind field picks one of five behaviours. Most kinds first ask the
 * FixedCenterLayoutManager to scroll the row to the centre, then look up the row's ChannelHolder
 * and focus its itemView. When the row is not yet bound, kind 1 reposts itself as kind 3 after 120
 * ms, and any kind outside 0 to 3 reposts itself as kind 0 after 150 ms, so each retry chain has
 * at most two steps. Every branch reads rvChannels fresh from the activity.
 */
package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager;
import com.bridatia.tv.myandroidtv.LiveActivity;

public final class ChannelFocusTask implements Runnable {
    // selects which focus action run() performs
    public final int kind;
    /**
     * Must be non-null for every kind except 2, because the other branches call scrollItemToCenter
     * on it without a check.
     */
    public final FixedCenterLayoutManager manager;
    public final LiveActivity activity;
    /**
     * Adapter position of the target row; it is passed unchanged to each retry task.
     */
    public final int position;

    /**
     * Position comes before kind here, so new ChannelFocusTask(m, a, 5, 0) targets row 5 with kind
     * 0.
     */
    public ChannelFocusTask(FixedCenterLayoutManager fixedCenterLayoutManager, LiveActivity liveActivity, int i, int i2) {
        this.kind = i2;
        this.manager = fixedCenterLayoutManager;
        this.activity = liveActivity;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view;
        View view2;
        int i = this.kind;
        // Kind 0 focuses the row if it is bound, then posts LiveActivityTask kind 4 on the row's
        // view so it runs after this focus change; an unbound row gets no retry, which ends the
        // chain started by the default kind.
        if (i == 0) {
            LiveActivity liveActivity = this.activity;
            RecyclerView recyclerView = liveActivity.rvChannels;
            ChannelHolder channelHolder = null;
            // In every branch, a null rvChannels is passed to Intrinsics.v0 and the task then ends
            // with throw null, so it never silently skips a missing list.
            if (recyclerView == null) {
                Intrinsics.v0("rvChannels");
                throw null;
            }
            this.manager.scrollItemToCenter(recyclerView, this.position);
            RecyclerView recyclerView2 = liveActivity.rvChannels;
            if (recyclerView2 != null) {
                // findViewHolderForAdapterPosition returns null while the row has no laid-out
                // view, for example just after the scroll request, and the instanceof test rejects
                // holders of other types.
                RecyclerView.ViewHolder holder = recyclerView2.findViewHolderForAdapterPosition(this.position);
                if (holder instanceof ChannelHolder) {
                    channelHolder = (ChannelHolder) holder;
                }
                if (channelHolder != null && (view2 = channelHolder.itemView) != null) {
                    view2.requestFocus();
                }
                if (channelHolder != null && (view = channelHolder.itemView) != null) {
                    view.post(new LiveActivityTask(this.activity, 4));
                    return;
                }
                return;
            }
            Intrinsics.v0("rvChannels");
            throw null;
        }
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    // Kinds outside 0 to 3 do the same scroll and focus as kind 0 but post
                    // LiveActivityTask kind 2; an unbound row is retried once as kind 0 after 150
                    // ms, after the scroll has had a chance to lay it out.
                    LiveActivity liveActivity2 = this.activity;
                    RecyclerView recyclerView3 = liveActivity2.rvChannels;
                    ChannelHolder channelHolder2 = null;
                    if (recyclerView3 == null) {
                        Intrinsics.v0("rvChannels");
                        throw null;
                    }
                    this.manager.scrollItemToCenter(recyclerView3, this.position);
                    RecyclerView recyclerView4 = liveActivity2.rvChannels;
                    if (recyclerView4 == null) {
                        Intrinsics.v0("rvChannels");
                        throw null;
                    }
                    RecyclerView.ViewHolder holder2 = recyclerView4.findViewHolderForAdapterPosition(this.position);
                    if (holder2 instanceof ChannelHolder) {
                        channelHolder2 = (ChannelHolder) holder2;
                    }
                    if (channelHolder2 != null) {
                        View itemView = channelHolder2.itemView;
                        itemView.requestFocus();
                        itemView.post(new LiveActivityTask(liveActivity2, 2));
                        return;
                    }
                    RecyclerView recyclerView5 = liveActivity2.rvChannels;
                    if (recyclerView5 != null) {
                        recyclerView5.postDelayed(new ChannelFocusTask(this.manager, liveActivity2, this.position, 0), 150L);
                        return;
                    } else {
                        Intrinsics.v0("rvChannels");
                        throw null;
                    }
                }
                // Kind 3 is the second step of kind 1's retry: if the row is still unbound, focus
                // goes to the RecyclerView itself instead of retrying again.
                LiveActivity liveActivity3 = this.activity;
                RecyclerView recyclerView6 = liveActivity3.rvChannels;
                ChannelHolder channelHolder3 = null;
                if (recyclerView6 == null) {
                    Intrinsics.v0("rvChannels");
                    throw null;
                }
                this.manager.scrollItemToCenter(recyclerView6, this.position);
                RecyclerView recyclerView7 = liveActivity3.rvChannels;
                if (recyclerView7 == null) {
                    Intrinsics.v0("rvChannels");
                    throw null;
                }
                RecyclerView.ViewHolder holder3 = recyclerView7.findViewHolderForAdapterPosition(this.position);
                if (holder3 instanceof ChannelHolder) {
                    channelHolder3 = (ChannelHolder) holder3;
                }
                if (channelHolder3 != null && (view = channelHolder3.itemView) != null) {
                    view.requestFocus();
                    return;
                }
                RecyclerView recyclerView8 = liveActivity3.rvChannels;
                if (recyclerView8 != null) {
                    recyclerView8.requestFocus();
                    return;
                } else {
                    Intrinsics.v0("rvChannels");
                    throw null;
                }
            }
            // Kind 2 does not scroll. It focuses the row's view if one exists, found through the
            // holder lookup or else through the layout manager, and it is the only branch that
            // tolerates a null manager.
            RecyclerView recyclerView9 = this.activity.rvChannels;
            if (recyclerView9 == null) {
                Intrinsics.v0("rvChannels");
                throw null;
            }
            RecyclerView recyclerView10 = recyclerView9;
            int i2 = this.position;
            RecyclerView.ViewHolder holder4 = recyclerView10.findViewHolderForAdapterPosition(i2);
            View view3 = holder4 != null ? holder4.itemView : null;
            if (view3 == null && this.manager != null) {
                view3 = this.manager.findViewByPosition(i2);
            }
            if (view3 != null) {
                view3.requestFocus();
                return;
            }
            return;
        }
        // Kind 1 scrolls and focuses the row with no follow-up task; an unbound row is retried as
        // kind 3 after 120 ms.
        LiveActivity liveActivity4 = this.activity;
        RecyclerView recyclerView11 = liveActivity4.rvChannels;
        ChannelHolder channelHolder4 = null;
        if (recyclerView11 == null) {
            Intrinsics.v0("rvChannels");
            throw null;
        }
        this.manager.scrollItemToCenter(recyclerView11, this.position);
        RecyclerView recyclerView12 = liveActivity4.rvChannels;
        if (recyclerView12 == null) {
            Intrinsics.v0("rvChannels");
            throw null;
        }
        RecyclerView.ViewHolder holder5 = recyclerView12.findViewHolderForAdapterPosition(this.position);
        if (holder5 instanceof ChannelHolder) {
            channelHolder4 = (ChannelHolder) holder5;
        }
        if (channelHolder4 != null) {
            channelHolder4.itemView.requestFocus();
            return;
        }
        RecyclerView recyclerView13 = liveActivity4.rvChannels;
        if (recyclerView13 != null) {
            recyclerView13.postDelayed(new ChannelFocusTask(this.manager, liveActivity4, this.position, 3), 120L);
        } else {
            Intrinsics.v0("rvChannels");
            throw null;
        }
    }

    /**
     * Shortcut for kind 2, with the arguments in the order activity, position, manager.
     */
    public ChannelFocusTask(LiveActivity liveActivity, int i, FixedCenterLayoutManager fixedCenterLayoutManager) {
        this.kind = 2;
        this.activity = liveActivity;
        this.position = i;
        this.manager = fixedCenterLayoutManager;
    }
}
