/*
 * Runs one of several deferred UI steps on a LiveAndEpgActivity, picked by the kind given at
 * construction. Most steps are posted onto the rows RecyclerView so they run after pending layout,
 * and several schedule follow-ups. Kinds 8 and 9 queue a kind 1 row load after 150 ms, kind 10
 * queues kind 11, and kind 1 queues a LiveRowRunnable after 250 ms. Steps read the static
 * AppConfig.epgListings and AppConfig.streams lists. A required view that is still null ends the
 * step with an exception instead of being skipped.
 */
package app.tv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class LiveEpgTask implements Runnable {
    public final LiveAndEpgActivity activity;
    /**
     * Kinds 0 to 11 each have their own branch; 12 and every other value, negatives included, only
     * refresh the timeline.
     */
    public final int kind;

    public LiveEpgTask(LiveAndEpgActivity liveAndEpgActivity, int kind) {
        this.kind = kind;
        this.activity = liveAndEpgActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Used only by kind 11; streamId starts empty so that a missing first stream id skips
        // loadStream.
        String rawStreamId = null;
        String streamId = "";
        LiveAndEpgActivity liveAndEpgActivity = this.activity;
        switch (this.kind) {
            case 0: {
                View view = liveAndEpgActivity.layoutFullscreenChannelBlock;
                if (view == null) {
                    // A null view ends run with an exception: Checks reports the uninitialized
                    // property and the throw null stops the path from going on in any case.
                    Checks.throwUninitializedPropertyAccessException("layoutFullscreenChannelBlock");
                    throw null;
                }
                view.requestFocus();
                return;
            }
            // For each visible row whose EPG entry is missing, not a List, or empty, asks the
            // activity to load its programs, then re-checks after 250 ms. Example: rows 3 to 6 are
            // visible and epgListings has 5 entries, so only rows 3 and 4 are checked.
            case 1: {
                RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                if (recyclerView == null) {
                    Checks.throwUninitializedPropertyAccessException("rvRows");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // The layout manager reports -1 when it has no visible items; then nothing is
                    // loaded and no follow-up is queued.
                    if (firstPosition != -1 && lastPosition != -1) {
                        if (firstPosition <= lastPosition) {
                            int i = firstPosition;
                            while (true) {
                                // Visible adapter positions can run past the listings list, so
                                // out-of-range rows are skipped rather than read.
                                if (i >= 0 && i < AppConfig.epgListings.size()) {
                                    Object row = AppConfig.epgListings.get(i);
                                    Collection collection = row instanceof List ? (List) row : null;
                                    if (collection == null || collection.isEmpty()) {
                                        liveAndEpgActivity.loadChannelPrograms(i, null);
                                    }
                                }
                                // The loop includes lastPosition and stops right after it, so a
                                // one-row range (first equals last) is still checked.
                                if (i != lastPosition) {
                                    i++;
                                } else {
                                    break;
                                }
                            }
                        }
                        // The follow-up is queued whenever both positions are valid, even if first
                        // is greater than last and the loop did not run.
                        recyclerView = liveAndEpgActivity.rvRows;
                        if (recyclerView != null) {
                            recyclerView.postDelayed(new LiveRowRunnable(linearLayoutManager, liveAndEpgActivity), 250L);
                            return;
                        } else {
                            Checks.throwUninitializedPropertyAccessException("rvRows");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            }
            case 2:
                this.activity.scrollToNow();
                return;
            case 3: {
                View view = liveAndEpgActivity.rightDrawerOverlay;
                if (view != null) {
                    // 8 is View.GONE, so the overlay is removed from layout as well as hidden.
                    view.setVisibility(8);
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("rightDrawerOverlay");
                    throw null;
                }
            }
            case 4: {
                RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                if (recyclerView == null) {
                    Checks.throwUninitializedPropertyAccessException("rvRows");
                    throw null;
                }
                // 262144 is ViewGroup.FOCUS_AFTER_DESCENDANTS: the list takes focus itself only
                // when no child wants it. Focus then goes to the nav bar if that view exists.
                recyclerView.setDescendantFocusability(262144);
                View view = liveAndEpgActivity.layoutNavBar;
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
            }
            case 5:
                this.activity.focusFirstProgramRow();
                return;
            case 6: {
                ViewGroup viewGroup = liveAndEpgActivity.layoutDrawerItems;
                if (viewGroup == null) {
                    Checks.throwUninitializedPropertyAccessException("layoutDrawerItems");
                    throw null;
                }
                // Index 1 is the second drawer item; if the drawer has fewer than two children,
                // focus is left where it is.
                View childAt = viewGroup.getChildAt(1);
                if (childAt != null) {
                    childAt.requestFocus();
                    return;
                }
                return;
            }
            case 7:
                this.activity.hideFullscreenInfo();
                return;
            case 8: {
                RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                if (recyclerView == null) {
                    Checks.throwUninitializedPropertyAccessException("rvRows");
                    throw null;
                }
                // The kind 1 load is queued first, so it runs even when no selected stream is
                // found below.
                recyclerView.postDelayed(new LiveEpgTask(liveAndEpgActivity, 1), 150L);
                if (!StringUtils.isBlank(liveAndEpgActivity.selectedStreamId)) {
                    // Ids are compared by their part before the first '.'. Example: a selected
                    // "101.ts" matches a stream whose stream_id is "101.m3u8".
                    String selectedId = StringUtils.substringBefore(liveAndEpgActivity.selectedStreamId, ".");
                    ArrayList streams = AppConfig.streams;
                    int size = streams.size();
                    int index = 0;
                    int position = 0;
                    // Find the row whose stream id (without extension) matches the selected one
                    while (true) {
                        // index ends at the matching stream's position, or -1 when none matches.
                        // Example: ids "7.ts" and "9.ts" with selection "9" give index 1.
                        if (position >= size) {
                            index = -1;
                            break;
                        }
                        // Each stream entry must be a Map, or the cast throws. An entry without
                        // stream_id compares as an empty string.
                        Map map = (Map) streams.get(position);
                        position++;
                        Object obj = map.get("stream_id");
                        String itemId = obj != null ? obj.toString() : null;
                        String baseId = itemId != null ? StringUtils.substringBefore(itemId, ".") : "";
                        if (baseId.equals(selectedId)) {
                            break;
                        }
                        index++;
                    }
                    // With no match, nothing scrolls; the kind 1 load queued above still runs.
                    if (index == -1) {
                        return;
                    }
                    liveAndEpgActivity.loadFocusedLogo(index);
                    recyclerView = liveAndEpgActivity.rvRows;
                    if (recyclerView == null) {
                        Checks.throwUninitializedPropertyAccessException("rvRows");
                        throw null;
                    }
                    // Any running scroll or fling is stopped before the jump, so it cannot carry
                    // the list away from the target row.
                    recyclerView.stopScroll();
                    recyclerView = liveAndEpgActivity.rvRows;
                    if (recyclerView == null) {
                        Checks.throwUninitializedPropertyAccessException("rvRows");
                        throw null;
                    }
                    recyclerView.scrollToPosition(index);
                    recyclerView = liveAndEpgActivity.rvRows;
                    if (recyclerView != null) {
                        // Posted rather than run now, so the row task runs on a later turn of the
                        // message queue, after the scroll request.
                        recyclerView.post(new EpgRowTask(liveAndEpgActivity, index, 0));
                        return;
                    } else {
                        Checks.throwUninitializedPropertyAccessException("rvRows");
                        throw null;
                    }
                }
                return;
            }
            case 9: {
                RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                if (recyclerView != null) {
                    recyclerView.postDelayed(new LiveEpgTask(liveAndEpgActivity, 1), 150L);
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("rvRows");
                    throw null;
                }
            }
            // The timeline is refreshed at once, and the kind 11 step is queued on the list to run
            // afterwards.
            case 10: {
                this.activity.refreshTimeline(false);
                RecyclerView recyclerView = this.activity.rvRows;
                if (recyclerView != null) {
                    recyclerView.post(new LiveEpgTask(this.activity, 11));
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("rvRows");
                    throw null;
                }
            }
            // Walks the visible rows from the first one until scrollRowToFocus returns true or the
            // last visible row is tried, then starts the first stream.
            case 11: {
                RecyclerView recyclerView = liveAndEpgActivity.rvRows;
                if (recyclerView == null) {
                    Checks.throwUninitializedPropertyAccessException("rvRows");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                if (linearLayoutManager != null) {
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (firstPosition != -1 && lastPosition != -1 && firstPosition <= lastPosition) {
                        int i = firstPosition;
                        // Each call tries to focus one row; the first success stops the walk. If
                        // every row fails, the walk stops at lastPosition.
                        while (!liveAndEpgActivity.scrollRowToFocus(i)) {
                            if (i == lastPosition) {
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                }
                // If there is no first stream, or it has no stream_id, streamId stays empty and
                // loadStream is not called.
                Map map = (Map) ListUtils.getOrNull(0, AppConfig.streams);
                if (map != null) {
                    Object obj = map.get("stream_id");
                    if (obj != null) {
                        rawStreamId = obj.toString();
                    }
                }
                if (rawStreamId != null) {
                    streamId = rawStreamId;
                }
                if (streamId.length() > 0) {
                    // The stream is loaded by its id cut at the first '.', the same form used for
                    // matching in kind 8.
                    liveAndEpgActivity.loadStream(StringUtils.substringBefore(streamId, "."));
                    return;
                }
                return;
            }
            case 12:
                this.activity.refreshTimeline(false);
                return;
            default:
                this.activity.refreshTimeline(false);
                return;
        }
    }
}
