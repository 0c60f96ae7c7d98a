/*
 * Runs one deferred action against a target object and an int argument, both fixed at
 * construction, with the action picked by an integer kind. Each kind casts the target to its own
 * type and reads the int its own way: as an audio focus change, a device volume, a list position
 * to focus, a span count to match, a callback slot, a subtitle style choice or a side sheet state.
 * The instance holds no mutable state of its own. The run method reads static state held by other
 * classes (image sizes, pending callbacks, a cache) and changes the target. Any kind outside 0 to
 * 13 falls to the side sheet branch, so the target must match the kind or run throws
 * ClassCastException.
 */
package app.tv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.SeasonsActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;

import java.util.HashMap;
import java.util.List;

/** Runs one of several index-based actions on a target, selected by {@code kind}. */
public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 13 have their own cases, and every other value treats
     * the target as a side sheet behaviour.
     */
    public final int kind;
    /**
     * Its meaning depends on kind and it is never range-checked here. For example, an out-of-range
     * slot in kind 4 throws on the array access.
     */
    public final int index;
    /**
     * Receiver of the action. Its expected type is fixed by kind.
     */
    public final Object target;

    /**
     * Takes the index first. The second constructor takes the target first and sets the same three
     * fields.
     */
    public ActionRunnable2(int index, Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        View view;
        Integer gridIndex;
        int kind = this.kind;
        // Stays 1 unless kind 3 computes a height of at least 1.
        int clampedHeight = 1;
        // Shared flag. Kind 1 clears it when running off the player's looper, and kind 3 clears it
        // when the grid span count differs from index.
        boolean matches = true;
        switch (kind) {
            case 0:
                AudioFocusForwarder audioFocusForwarder = (AudioFocusForwarder) this.target;
                int focusChange = this.index;
                // Hands the focus change, unchanged, to the wrapped listener.
                audioFocusForwarder.delegate.onAudioFocusChange(focusChange);
                return;
            case 1:
                Buffer3 buffer3 = (Buffer3) this.target;
                int value = this.index;
                Player volumePlayer = (Player) buffer3.player;
                // The player may only be used on its application looper. checkTrue fails when
                // this runs on any other thread.
                if (Looper.myLooper() != volumePlayer.getApplicationLooper()) {
                    matches = false;
                }
                Checks.checkTrue(matches);
                // media3's stream-volume update, through the player's public device-volume call.
                volumePlayer.setDeviceVolume(value, 0);
                return;
            case 2:
                String category = (String) this.target;
                int position = this.index;
                Handler handler = LiveCategoryOrder.mainHandler;
                // Adds one to the position before scrolling, so index 0 asks for category position
                // 1.
                LiveCategoryOrder.scrollToCategory(position + 1, category);
                return;
            case 3:
                int imageIndex = this.index;
                ImageView imageView = (ImageView) this.target;
                HashMap sizes = ImageLoader.sizeByIndex;
                // Records a size only once per index, and only after the view has been laid out
                // with a nonzero width and height. Later calls for an index already stored do
                // nothing.
                if (sizes.get(imageIndex) != null || imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
                    return;
                }
                // Looks two levels up for an enclosing RecyclerView, which is where it sits when
                // the image is inside an item layout that is a direct child of the list.
                ViewParent parent = imageView.getParent();
                ViewParent grandParent = parent != null ? parent.getParent() : null;
                RecyclerView recyclerView = grandParent instanceof RecyclerView ? (RecyclerView) grandParent : null;
                RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
                GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
                if (gridLayoutManager != null) {
                    gridIndex = Integer.valueOf(gridLayoutManager.getSpanCount());
                } else {
                    gridIndex = null;
                }
                // When the list uses a grid, index must equal its span count. For example, index 3
                // with a 4-span grid returns without recording, while with no grid found the size
                // is recorded regardless.
                if (gridIndex != null && gridIndex.intValue() != imageIndex) {
                    matches = false;
                }
                if (!matches) {
                    return;
                }
                // Scales the measured size and clamps each side to at least 1. For example, a
                // 1-pixel width scaled by a factor below 1 truncates to 0 and is stored as 1.
                int width = (int) (imageView.getWidth() * ImageLoader.imageScale);
                if (width < 1) {
                    width = 1;
                }
                int height = (int) (imageView.getHeight() * ImageLoader.imageScale);
                if (height >= 1) {
                    clampedHeight = height;
                }
                // Stored as {width, height} under the index, which also makes the check at the top
                // skip any later call for it.
                sizes.put(Integer.valueOf(imageIndex), new int[]{width, clampedHeight});
                // Clears the field before invoking the task, so the task runs once and any task it
                // queues anew is kept rather than wiped.
                PreloadTask preloadTask = ImageLoader.pendingTask;
                ImageLoader.pendingTask = null;
                if (preloadTask != null) {
                    preloadTask.invoke();
                    return;
                }
                return;
            case 4:
                int slot = this.index;
                Encoder encoder = (Encoder) this.target;
                List[] pending = QueryBuilder.pendingCallbacks;
                Iterable callbacks;
                // Under the lock the slot's callbacks are copied, the list is emptied and the
                // loading flag is reset, so callbacks added afterwards form a new batch. The copy
                // runs after the lock is released.
                synchronized (pending) {
                    callbacks = CollectionUtils.copyOf(pending[slot]);
                    pending[slot].clear();
                    QueryBuilder.loading[slot] = false;
                }
                for (Action action : (Iterable<Action>) callbacks) {
                    try {
                        Encoder current;
                        // With no encoder supplied, callbacks receive the cached entry for the
                        // slot only if its key equals the current session id, and null otherwise.
                        if (encoder == null) {
                            current = QueryBuilder.cache[slot];
                            if (current == null || !Checks.areEqual(current.key, AppConfig.sessionId)) {
                                current = null;
                            }
                        } else {
                            current = encoder;
                        }
                        action.invoke(current);
                    } catch (Throwable ignored) {
                        // A failing callback must not keep the others from running.
                    }
                }
                return;
            case 5:
                EPlayer ePlayer = (EPlayer) this.target;
                int styleIndex = this.index;
                int ePlayerInit = EPlayer.classInit;
                PlayerView playerView = ePlayer.playerView;
                if (playerView == null) {
                    Checks.throwUninitialized("playerView");
                    throw null;
                }
                // Style is applied only when a subtitle view is found. Embedded styles and font
                // sizes are turned off first so the stream's own styling does not override the
                // chosen one.
                SubtitleView subtitleView = EPlayer.findSubtitleView(playerView);
                if (subtitleView != null) {
                    Log.e("SUBS_STYLE", "subtitleView = " + subtitleView + " / index = " + styleIndex);
                    subtitleView.setApplyEmbeddedStyles(false);
                    subtitleView.setApplyEmbeddedFontSizes(false);
                    // Indices 0, 1 and 2 each pick their own foreground and background colours.
                    // Any other index, negatives included, gets a fourth combination.
                    if (styleIndex == 0) {
                        subtitleView.setStyle(new CaptionStyleCompat(-1, 0, 0, 0, 0, null));
                    } else if (styleIndex == 1) {
                        subtitleView.setStyle(new CaptionStyleCompat(-1, -16777216, 0, 0, 0, null));
                    } else if (styleIndex != 2) {
                        subtitleView.setStyle(new CaptionStyleCompat(-16777216, -1, 0, 0, 0, null));
                    } else {
                        subtitleView.setStyle(new CaptionStyleCompat(-256, -16777216, 0, 0, 0, null));
                    }
                    subtitleView.invalidate();
                    // Remembered only when the style was actually applied.
                    ePlayer.lastStyleIndex = styleIndex;
                }
                // Applies the stored fractional text size again, looking the subtitle view up anew
                // from the player view.
                float textSize = ePlayer.subtitleSize;
                PlayerView playerView2 = ePlayer.playerView;
                if (playerView2 == null) {
                    Checks.throwUninitialized("playerView");
                    throw null;
                }
                SubtitleView sizedView = EPlayer.findSubtitleView(playerView2);
                if (sizedView != null) {
                    sizedView.setApplyEmbeddedFontSizes(false);
                    sizedView.setFractionalTextSize(textSize);
                    ePlayer.subtitleSize = textSize;
                }
                return;
            case 6:
                // Same steps as kind 5 for the other player type, except that the applied index is
                // stored in subtitleSizeIndex.
                ESPlayer eSPlayer = (ESPlayer) this.target;
                int esStyleIndex = this.index;
                int esPlayerInit = ESPlayer.classInit;
                PlayerView playerView3 = eSPlayer.playerView;
                if (playerView3 == null) {
                    Checks.throwUninitialized("playerView");
                    throw null;
                }
                SubtitleView esSubtitleView = ESPlayer.findSubtitleView(playerView3);
                if (esSubtitleView != null) {
                    Log.e("SUBS_STYLE", "subtitleView = " + esSubtitleView + " / index = " + esStyleIndex);
                    esSubtitleView.setApplyEmbeddedStyles(false);
                    esSubtitleView.setApplyEmbeddedFontSizes(false);
                    if (esStyleIndex == 0) {
                        esSubtitleView.setStyle(new CaptionStyleCompat(-1, 0, 0, 0, 0, null));
                    } else if (esStyleIndex == 1) {
                        esSubtitleView.setStyle(new CaptionStyleCompat(-1, -16777216, 0, 0, 0, null));
                    } else if (esStyleIndex != 2) {
                        esSubtitleView.setStyle(new CaptionStyleCompat(-16777216, -1, 0, 0, 0, null));
                    } else {
                        esSubtitleView.setStyle(new CaptionStyleCompat(-256, -16777216, 0, 0, 0, null));
                    }
                    esSubtitleView.invalidate();
                    eSPlayer.subtitleSizeIndex = esStyleIndex;
                }
                float esTextSize = eSPlayer.subtitleSize;
                PlayerView playerView4 = eSPlayer.playerView;
                if (playerView4 == null) {
                    Checks.throwUninitialized("playerView");
                    throw null;
                }
                SubtitleView esSizedView = ESPlayer.findSubtitleView(playerView4);
                if (esSizedView != null) {
                    esSizedView.setApplyEmbeddedFontSizes(false);
                    esSizedView.setFractionalTextSize(esTextSize);
                    eSPlayer.subtitleSize = esTextSize;
                }
                return;
            case 7:
                // media3's analytics collector reporting event 1034 with an int value: that event
                // is not in the media3 1.4.1 public API, so nothing is sent.
                return;
            case 8:
                MovieFragment movieFragment = (MovieFragment) this.target;
                int moviePosition = this.index;
                RecyclerView recyclerView2 = movieFragment.categoriesList;
                if (recyclerView2 != null) {
                    // Focus moves only if the item's view holder is currently bound. An off-screen
                    // position yields null and nothing happens.
                    RecyclerView.ViewHolder movieHolder = recyclerView2.findViewHolderForAdapterPosition(moviePosition);
                    if (movieHolder != null && (view = movieHolder.itemView) != null) {
                        view.requestFocus();
                    }
                    return;
                }
                Checks.throwUninitialized("rvCategories");
                throw null;
            case 9:
                NotificationsActivity notificationsActivity = (NotificationsActivity) this.target;
                int notificationPosition = this.index;
                // A null list field raises the uninitialized-property error instead of being
                // skipped.
                RecyclerView recyclerView3 = notificationsActivity.recyclerView;
                if (recyclerView3 != null) {
                    RecyclerView.ViewHolder notificationHolder = recyclerView3.findViewHolderForAdapterPosition(notificationPosition);
                    View view2 = notificationHolder != null ? notificationHolder.itemView : null;
                    if (view2 != null) {
                        view2.requestFocus();
                    }
                } else {
                    Checks.throwUninitialized("rv");
                    throw null;
                }
                return;
            case 10:
                // A library lambda on a type named StringSplitter (Guava's Splitter in TokenCursor),
                // which has no process(int) in any public API: nothing to run.
                return;
            case 11:
                SeasonsActivity seasonsActivity = (SeasonsActivity) this.target;
                int seasonPosition = this.index;
                // An empty season list gives focus to the list itself. Otherwise the list scrolls
                // to the position and that item takes focus.
                boolean isEmpty = seasonsActivity.seasons.isEmpty();
                RecyclerView recyclerView4 = seasonsActivity.seasonsRecycler;
                if (recyclerView4 != null) {
                    if (!isEmpty) {
                        recyclerView4.scrollToPosition(seasonPosition);
                        RecyclerView recyclerView5 = seasonsActivity.seasonsRecycler;
                        if (recyclerView5 != null) {
                            // The holder can be missing right after scrollToPosition, because the
                            // scroll takes effect on the next layout. In that case the list takes
                            // focus instead.
                            RecyclerView.ViewHolder seasonHolder = recyclerView5.findViewHolderForAdapterPosition(seasonPosition);
                            View view3 = seasonHolder != null ? seasonHolder.itemView : null;
                            if (view3 != null) {
                                view3.requestFocus();
                                return;
                            }
                            RecyclerView recyclerView6 = seasonsActivity.seasonsRecycler;
                            if (recyclerView6 != null) {
                                recyclerView6.requestFocus();
                                return;
                            }
                            Checks.throwUninitialized("rvSeasons");
                            throw null;
                        }
                        Checks.throwUninitialized("rvSeasons");
                        throw null;
                    }
                    recyclerView4.requestFocus();
                    return;
                }
                Checks.throwUninitialized("rvSeasons");
                throw null;
            case 12:
                SerieInfoActivity serieInfoActivity = (SerieInfoActivity) this.target;
                int recommendationPosition = this.index;
                // Same focus pattern as kinds 8 and 13, applied to the recommendations list.
                RecyclerView recyclerView7 = serieInfoActivity.recommendationsList;
                if (recyclerView7 != null) {
                    RecyclerView.ViewHolder recommendationHolder = recyclerView7.findViewHolderForAdapterPosition(recommendationPosition);
                    if (recommendationHolder != null && (view = recommendationHolder.itemView) != null) {
                        view.requestFocus();
                    }
                    return;
                }
                Checks.throwUninitialized("rvRecommendations");
                throw null;
            case 13:
                SeriesFragment seriesFragment = (SeriesFragment) this.target;
                int seriesPosition = this.index;
                RecyclerView recyclerView8 = seriesFragment.categoriesList;
                if (recyclerView8 != null) {
                    RecyclerView.ViewHolder seriesHolder = recyclerView8.findViewHolderForAdapterPosition(seriesPosition);
                    if (seriesHolder != null && (view = seriesHolder.itemView) != null) {
                        view.requestFocus();
                    }
                    return;
                }
                Checks.throwUninitialized("rvCategories");
                throw null;
            default:
                // The side sheet settles to the given state (material's public setState).
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                int sheetState = this.index;
                // The index is passed straight through as the target sheet state.
                sideSheetBehavior.setState(sheetState);
                return;
        }
    }

    /**
     * Same fields as the first constructor, with target and index swapped in the parameter list.
     */
    public ActionRunnable2(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }
}
