/*
 * Runs one deferred focus or scroll step on the live-and-EPG screen. Most actions look up the
 * bound row holder in rvRows at the given position. Whether AppConfig.epgListings holds a
 * non-empty list for that row then decides the step: scroll the row's program strip, focus a
 * program, or focus the channel cell and ask the activity to load the row. When the row is not
 * bound yet, some actions request its programs and post a new EpgRowTask with a different action
 * after a short delay, so the work runs again once the row can exist.
 */
package app.tv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.util.List;

/** Deferred focus and scroll work on the EPG grid; {@code action} selects what to do for the row at {@code position}. */
public final class EpgRowTask implements Runnable {
    /**
     * Values 0 to 12 have their own branch. Any other value, including the 13 that action 10 posts
     * as its retry, takes the default branch.
     */
    public final int action;
    public final LiveAndEpgActivity activity;
    /**
     * For most actions this is an adapter position in rvRows. For action 2 it is a horizontal
     * pixel offset, and for action 4 a child index in layoutDrawerItems.
     */
    public final int position;

    public EpgRowTask(LiveAndEpgActivity liveAndEpgActivity, int position, int action) {
        this.action = action;
        this.activity = liveAndEpgActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        LinearLayoutManager linearLayoutManager;
        ProgramRowViewHolder programRowViewHolder;
        ProgramRowViewHolder programRowViewHolder2;
        ProgramRowViewHolder programRowViewHolder3;
        ProgramRowViewHolder programRowViewHolder4;
        ProgramRowViewHolder programRowViewHolder5;
        ProgramRowViewHolder programRowViewHolder6;
        ProgramRowViewHolder programRowViewHolder7;
        ProgramRowViewHolder programRowViewHolder8;
        ProgramRowViewHolder programRowViewHolder9;
        ProgramRowViewHolder programRowViewHolder10;
        ProgramRowViewHolder programRowViewHolder11;
        ProgramRowViewHolder programRowViewHolder12;
        LinearLayoutManager linearLayoutManager2;
        LinearLayoutManager linearLayoutManager3 = null;
        LinearLayoutManager linearLayoutManager4 = null;
        LinearLayoutManager linearLayoutManager5 = null;
        Object obj4;
        List list4;
        View view8;
        View view9;
        View view11;
        View view12;
        View view13;
        int i = this.position;
        LiveAndEpgActivity liveAndEpgActivity = this.activity;
        switch (this.action) {
            case 0:
                // A null rvRows ends the run with a throw instead of going on. The same check
                // guards every later use of rvRows and of the other activity views.
                RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                if (recyclerView == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                // This returns null when row i is not currently laid out. Any holder that is not a
                // ProgramRowViewHolder is handled the same as a missing one.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof ProgramRowViewHolder) {
                    programRowViewHolder = (ProgramRowViewHolder) viewHolder;
                } else {
                    programRowViewHolder = null;
                }
                if (programRowViewHolder != null) {
                    View view = programRowViewHolder.channelView;
                    // The range check comes before get, so a negative position or one past the end
                    // gives null rather than an IndexOutOfBoundsException. An entry that is not a
                    // List is treated as having no programs.
                    Object obj = i >= 0 && i < AppConfig.epgListings.size() ? AppConfig.epgListings.get(i) : null;
                    List list = obj instanceof List ? (List) obj : null;
                    // Only a row with at least one program scrolls its own strip. An empty or
                    // missing list sends focus to the channel cell and asks the activity to load
                    // that row.
                    if (list != null && !list.isEmpty()) {
                        RecyclerView recyclerView2 = programRowViewHolder.rvPrograms;
                        RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            linearLayoutManager = (LinearLayoutManager) layoutManager;
                        } else {
                            linearLayoutManager = null;
                        }
                        if (linearLayoutManager == null) {
                            view.requestFocus();
                            return;
                        } else {
                            // Any running fling is stopped first so it cannot keep moving the
                            // strip after it is aligned to the shared timelineScrollX.
                            // ScrollToRowTask is posted so it runs after that change.
                            recyclerView2.stopScroll();
                            LiveAndEpgActivity.applyTimelineOffset(recyclerView2, liveAndEpgActivity.timelineScrollX, true);
                            recyclerView2.post(new ScrollToRowTask(linearLayoutManager, recyclerView2, programRowViewHolder, 0));
                            return;
                        }
                    }
                    view.requestFocus();
                    liveAndEpgActivity.loadRowPrograms(i, null);
                    return;
                }
                // When row i is not bound, its programs are requested now and the row is retried
                // as action 1 after 200 ms. Action 1 does nothing if the row is still missing, so
                // this chain retries at most once.
                liveAndEpgActivity.loadRowPrograms(i, null);
                View view2 = liveAndEpgActivity.rvRows;
                if (view2 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                view2.postDelayed(new EpgRowTask(liveAndEpgActivity, i, 1), 200L);
                return;
            // Works like action 0 but passes 1 to ScrollToRowTask. It does nothing when the row is
            // unbound, so it never posts another retry.
            case 1:
                RecyclerView recyclerView3 = liveAndEpgActivity.rvRows;
                if (recyclerView3 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder2 = recyclerView3.findViewHolderForAdapterPosition(i);
                if (viewHolder2 instanceof ProgramRowViewHolder) {
                    programRowViewHolder2 = (ProgramRowViewHolder) viewHolder2;
                } else {
                    programRowViewHolder2 = null;
                }
                if (programRowViewHolder2 == null) {
                    return;
                }
                View view3 = programRowViewHolder2.channelView;
                Object obj2 = i >= 0 && i < AppConfig.epgListings.size() ? AppConfig.epgListings.get(i) : null;
                List list2 = obj2 instanceof List ? (List) obj2 : null;
                if (list2 != null && !list2.isEmpty()) {
                    RecyclerView recyclerView4 = programRowViewHolder2.rvPrograms;
                    RecyclerView.LayoutManager layoutManager2 = recyclerView4.getLayoutManager();
                    if (layoutManager2 instanceof LinearLayoutManager) {
                        linearLayoutManager2 = (LinearLayoutManager) layoutManager2;
                    } else {
                        linearLayoutManager2 = null;
                    }
                    if (linearLayoutManager2 == null) {
                        view3.requestFocus();
                        return;
                    } else {
                        recyclerView4.stopScroll();
                        LiveAndEpgActivity.applyTimelineOffset(recyclerView4, liveAndEpgActivity.timelineScrollX, true);
                        recyclerView4.post(new ScrollToRowTask(linearLayoutManager2, recyclerView4, programRowViewHolder2, 1));
                        return;
                    }
                }
                view3.requestFocus();
                liveAndEpgActivity.loadRowPrograms(i, null);
                return;
            // Here position is a pixel offset. Item 0 is placed at offset -position, so a position
            // of 240 leaves the header's first item 240 px before the start edge, scrolling the
            // header by that amount.
            case 2:
                RecyclerView recyclerView5 = liveAndEpgActivity.rvTimelineHeader;
                if (recyclerView5 == null) {
                    Intrinsics.v0("rvTimelineHeader");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager3 = recyclerView5.getLayoutManager();
                if (layoutManager3 instanceof LinearLayoutManager) {
                    linearLayoutManager3 = (LinearLayoutManager) layoutManager3;
                }
                if (linearLayoutManager3 != null) {
                    linearLayoutManager3.scrollToPositionWithOffset(0, -i);
                    return;
                }
                return;
            // Actions 3 and 6 pass a bound row to focusProgram with 0 as the last argument. They
            // do nothing when the row is unbound.
            case 3:
                RecyclerView recyclerView6 = liveAndEpgActivity.rvRows;
                if (recyclerView6 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder3 = recyclerView6.findViewHolderForAdapterPosition(i);
                if (viewHolder3 instanceof ProgramRowViewHolder) {
                    programRowViewHolder3 = (ProgramRowViewHolder) viewHolder3;
                } else {
                    programRowViewHolder3 = null;
                }
                if (programRowViewHolder3 != null) {
                    liveAndEpgActivity.focusProgram(programRowViewHolder3, i, 0);
                    return;
                }
                return;
            // Position is a child index. getChildAt returns null for an index out of range, and
            // then focus is left unchanged.
            case 4:
                ViewGroup viewGroup = liveAndEpgActivity.layoutDrawerItems;
                if (viewGroup != null) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt != null) {
                        childAt.requestFocus();
                        return;
                    }
                    return;
                }
                Intrinsics.v0("layoutDrawerItems");
                throw null;
            // Focuses the first visible program in row i. If the row is unbound, focus goes to
            // btnLiveNow instead.
            case 5:
                RecyclerView recyclerView7 = liveAndEpgActivity.rvRows;
                if (recyclerView7 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder4 = recyclerView7.findViewHolderForAdapterPosition(i);
                if (viewHolder4 instanceof ProgramRowViewHolder) {
                    programRowViewHolder4 = (ProgramRowViewHolder) viewHolder4;
                } else {
                    programRowViewHolder4 = null;
                }
                if (programRowViewHolder4 == null) {
                    View view4 = liveAndEpgActivity.btnLiveNow;
                    if (view4 != null) {
                        view4.requestFocus();
                        return;
                    } else {
                        Intrinsics.v0("btnLiveNow");
                        throw null;
                    }
                }
                View view5 = programRowViewHolder4.channelView;
                Object obj3 = i >= 0 && i < AppConfig.epgListings.size() ? AppConfig.epgListings.get(i) : null;
                List list3 = obj3 instanceof List ? (List) obj3 : null;
                // This is the same listing lookup as action 0. Only a non-empty list leads on to
                // looking for a visible program.
                if (list3 != null && !list3.isEmpty()) {
                    RecyclerView recyclerView8 = programRowViewHolder4.rvPrograms;
                    RecyclerView.LayoutManager layoutManager4 = recyclerView8.getLayoutManager();
                    if (layoutManager4 instanceof LinearLayoutManager) {
                        linearLayoutManager4 = (LinearLayoutManager) layoutManager4;
                    }
                    if (linearLayoutManager4 == null) {
                        view5.requestFocus();
                        liveAndEpgActivity.loadRowPrograms(i, null);
                        return;
                    }
                    // A fully visible item is preferred. -1 means none is fully on screen, so the
                    // first partly visible one is tried, and -1 again means the strip shows
                    // nothing. Example: items 2 to 5 on screen with 2 clipped gives 3, and only a
                    // clipped 2 on screen gives 2.
                    int firstPosition = linearLayoutManager4.findFirstCompletelyVisibleItemPosition();
                    if (firstPosition == -1) {
                        firstPosition = linearLayoutManager4.findFirstVisibleItemPosition();
                    }
                    if (firstPosition != -1) {
                        // The bound holder's itemView is used first, then the layout manager's
                        // view at that position. When neither exists, focus falls back to the
                        // channel cell and the row is reloaded.
                        RecyclerView.ViewHolder viewHolder5 = recyclerView8.findViewHolderForAdapterPosition(firstPosition);
                        View itemView;
                        if (viewHolder5 != null) {
                            itemView = viewHolder5.itemView;
                        } else {
                            itemView = null;
                        }
                        if (itemView == null) {
                            View positionView = linearLayoutManager4.findViewByPosition(firstPosition);
                            if (positionView != null) {
                                positionView.requestFocus();
                                return;
                            } else {
                                view5.requestFocus();
                                liveAndEpgActivity.loadRowPrograms(i, null);
                                return;
                            }
                        }
                        itemView.requestFocus();
                        return;
                    }
                    view5.requestFocus();
                    liveAndEpgActivity.loadRowPrograms(i, null);
                    return;
                }
                view5.requestFocus();
                liveAndEpgActivity.loadRowPrograms(i, null);
                return;
            case 6:
                RecyclerView recyclerView9 = liveAndEpgActivity.rvRows;
                if (recyclerView9 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder6 = recyclerView9.findViewHolderForAdapterPosition(i);
                if (viewHolder6 instanceof ProgramRowViewHolder) {
                    programRowViewHolder5 = (ProgramRowViewHolder) viewHolder6;
                } else {
                    programRowViewHolder5 = null;
                }
                if (programRowViewHolder5 != null) {
                    liveAndEpgActivity.focusProgram(programRowViewHolder5, i, 0);
                    return;
                }
                return;
            // Works like action 5, except that an unbound row first gets its programs requested.
            // The work is then retried as action 5 after 80 ms, which falls back to btnLiveNow if
            // the row is still missing.
            case 7:
                RecyclerView recyclerView10 = liveAndEpgActivity.rvRows;
                if (recyclerView10 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder7 = recyclerView10.findViewHolderForAdapterPosition(i);
                if (viewHolder7 instanceof ProgramRowViewHolder) {
                    programRowViewHolder6 = (ProgramRowViewHolder) viewHolder7;
                } else {
                    programRowViewHolder6 = null;
                }
                if (programRowViewHolder6 == null) {
                    liveAndEpgActivity.loadRowPrograms(i, null);
                    View view6 = liveAndEpgActivity.rvRows;
                    if (view6 != null) {
                        view6.postDelayed(new EpgRowTask(liveAndEpgActivity, i, 5), 80L);
                        return;
                    } else {
                        Intrinsics.v0("rvRows");
                        throw null;
                    }
                }
                View view7 = programRowViewHolder6.channelView;
                if (i >= 0 && i < AppConfig.epgListings.size()) {
                    obj4 = AppConfig.epgListings.get(i);
                } else {
                    obj4 = null;
                }
                if (obj4 instanceof List) {
                    list4 = (List) obj4;
                } else {
                    list4 = null;
                }
                if (list4 != null && !list4.isEmpty()) {
                    RecyclerView recyclerView11 = programRowViewHolder6.rvPrograms;
                    RecyclerView.LayoutManager layoutManager5 = recyclerView11.getLayoutManager();
                    if (layoutManager5 instanceof LinearLayoutManager) {
                        linearLayoutManager5 = (LinearLayoutManager) layoutManager5;
                    }
                    if (linearLayoutManager5 == null) {
                        view7.requestFocus();
                        liveAndEpgActivity.loadRowPrograms(i, null);
                        return;
                    }
                    // This is the same fully-then-partly visible search as action 5. One
                    // difference: a null holder view is replaced by findViewByPosition before the
                    // single focus check.
                    int firstPosition2 = linearLayoutManager5.findFirstCompletelyVisibleItemPosition();
                    if (firstPosition2 == -1) {
                        firstPosition2 = linearLayoutManager5.findFirstVisibleItemPosition();
                    }
                    if (firstPosition2 != -1) {
                        RecyclerView.ViewHolder viewHolder8 = recyclerView11.findViewHolderForAdapterPosition(firstPosition2);
                        if (viewHolder8 != null) {
                            view8 = viewHolder8.itemView;
                        } else {
                            view8 = null;
                        }
                        if (view8 == null) {
                            view8 = linearLayoutManager5.findViewByPosition(firstPosition2);
                        }
                        if (view8 != null) {
                            view8.requestFocus();
                            return;
                        } else {
                            view7.requestFocus();
                            liveAndEpgActivity.loadRowPrograms(i, null);
                            return;
                        }
                    }
                    view7.requestFocus();
                    liveAndEpgActivity.loadRowPrograms(i, null);
                    return;
                }
                view7.requestFocus();
                liveAndEpgActivity.loadRowPrograms(i, null);
                return;
            // A bound row goes straight to focusProgram. Otherwise a RowFocusCallback for this
            // position is handed to loadRowPrograms, where other actions pass null.
            case 8:
                RecyclerView recyclerView12 = liveAndEpgActivity.rvRows;
                if (recyclerView12 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder9 = recyclerView12.findViewHolderForAdapterPosition(i);
                if (viewHolder9 instanceof ProgramRowViewHolder) {
                    programRowViewHolder7 = (ProgramRowViewHolder) viewHolder9;
                } else {
                    programRowViewHolder7 = null;
                }
                if (programRowViewHolder7 != null) {
                    liveAndEpgActivity.focusProgram(programRowViewHolder7, i, 0);
                    return;
                } else {
                    liveAndEpgActivity.loadRowPrograms(i, new RowFocusCallback(liveAndEpgActivity, i));
                    return;
                }
            // Focuses row i's channel cell when the row is bound and leaves focus alone otherwise.
            case 9:
                RecyclerView recyclerView13 = liveAndEpgActivity.rvRows;
                if (recyclerView13 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder10 = recyclerView13.findViewHolderForAdapterPosition(i);
                if (viewHolder10 instanceof ProgramRowViewHolder) {
                    programRowViewHolder8 = (ProgramRowViewHolder) viewHolder10;
                } else {
                    programRowViewHolder8 = null;
                }
                if (programRowViewHolder8 != null && (view9 = programRowViewHolder8.channelView) != null) {
                    view9.requestFocus();
                    return;
                }
                return;
            // Focuses the channel cell when the row is bound. Otherwise it retries after 50 ms as
            // action 13, which reaches the default branch.
            case 10:
                RecyclerView recyclerView14 = liveAndEpgActivity.rvRows;
                if (recyclerView14 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder11 = recyclerView14.findViewHolderForAdapterPosition(i);
                if (viewHolder11 instanceof ProgramRowViewHolder) {
                    programRowViewHolder9 = (ProgramRowViewHolder) viewHolder11;
                } else {
                    programRowViewHolder9 = null;
                }
                if (programRowViewHolder9 != null) {
                    programRowViewHolder9.channelView.requestFocus();
                } else {
                    View view10 = liveAndEpgActivity.rvRows;
                    if (view10 != null) {
                        view10.postDelayed(new EpgRowTask(liveAndEpgActivity, i, 13), 50L);
                    } else {
                        Intrinsics.v0("rvRows");
                        throw null;
                    }
                }
                // This runs right away in both cases, so on the retry path it runs before the
                // delayed focus change has happened.
                LiveAndEpgActivity.updateFocusState(liveAndEpgActivity);
                return;
            // Works like action 9, but updateFocusState always follows, whether or not the row was
            // bound.
            case 11:
                RecyclerView recyclerView15 = liveAndEpgActivity.rvRows;
                if (recyclerView15 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder12 = recyclerView15.findViewHolderForAdapterPosition(i);
                if (viewHolder12 instanceof ProgramRowViewHolder) {
                    programRowViewHolder10 = (ProgramRowViewHolder) viewHolder12;
                } else {
                    programRowViewHolder10 = null;
                }
                if (programRowViewHolder10 != null && (view11 = programRowViewHolder10.channelView) != null) {
                    view11.requestFocus();
                }
                LiveAndEpgActivity.updateFocusState(liveAndEpgActivity);
                return;
            case 12:
                RecyclerView recyclerView16 = liveAndEpgActivity.rvRows;
                if (recyclerView16 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                // This targets the row after position: a position of 4 focuses row 5's channel
                // cell. Nothing happens when that row is not bound, including past the last row.
                RecyclerView.ViewHolder viewHolder13 = recyclerView16.findViewHolderForAdapterPosition(i + 1);
                if (viewHolder13 instanceof ProgramRowViewHolder) {
                    programRowViewHolder11 = (ProgramRowViewHolder) viewHolder13;
                } else {
                    programRowViewHolder11 = null;
                }
                if (programRowViewHolder11 != null && (view12 = programRowViewHolder11.channelView) != null) {
                    view12.requestFocus();
                    return;
                }
                return;
            // Reached by the 13 posted from action 10 and by any other action value. It focuses
            // row i's channel cell when the row is bound.
            default:
                RecyclerView recyclerView17 = liveAndEpgActivity.rvRows;
                if (recyclerView17 == null) {
                    Intrinsics.v0("rvRows");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder14 = recyclerView17.findViewHolderForAdapterPosition(i);
                if (viewHolder14 instanceof ProgramRowViewHolder) {
                    programRowViewHolder12 = (ProgramRowViewHolder) viewHolder14;
                } else {
                    programRowViewHolder12 = null;
                }
                if (programRowViewHolder12 != null && (view13 = programRowViewHolder12.channelView) != null) {
                    view13.requestFocus();
                    return;
                }
                return;
        }
    }
}
