/*
 * Routes a back press to one of many screens and applies that screen's own back rules. The branch
 * number picks the type that target is cast to, and handleBack runs the matching case. Most screen
 * cases check their open UI in a fixed order, such as menus, overlays, focused lists and
 * fullscreen, and close only the first one they find. They finish or hand the press on only when
 * none of those checks apply. Branch and target are set once at construction and never change, so
 * a pairing whose target is the wrong type fails with a ClassCastException at the cast on the
 * first press. Whenever a required view field is still unset, LateinitChecks.throwUninitialized is
 * called with its name and the press stops there.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager;
import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.PlaylistsActivity;
import com.bridatia.tv.myandroidtv.SeasonsActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.Settings;
import com.bridatia.tv.myandroidtv.Settings2;
import com.bridatia.tv.myandroidtv.ShiftActivity;
import com.bridatia.tv.myandroidtv.TimeShifPlayer;
import com.bridatia.tv.myandroidtv.TimeShiftActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds one back-press routine per screen type in a single switch. The routines share nothing
 * except the branch and target fields, so adding a screen means adding a case and constructing
 * instances with the new branch number.
 */
public final class BackPressDispatcher extends BackCallback {
    /**
     * Selects the case run by handleBack. Values 0 to 14 each name a specific screen, and every
     * other value, negative or larger, falls through to the TimeShiftActivity default.
     */
    public final int branch;
    /**
     * The object the chosen case acts on: an activity, a fragment or a FragmentManager. Its
     * runtime type must match the cast in the case for branch, for example LiveActivity for branch
     * 3 or MovieFragment for branch 6.
     */
    public final Object target;

    /**
     * General constructor. It passes true to BackCallback, and the caller must pair branch and
     * target correctly because nothing here checks the pairing.
     */
    public BackPressDispatcher(int branch, Object target) {
        super(true);
        this.branch = branch;
        this.target = target;
    }

    /**
     * Fixes branch to 2, the only case that expects a FragmentManager as target.
     */
    public BackPressDispatcher(FragmentManager controller) {
        // Passes false to the BackCallback constructor, unlike the general constructor, and ties
        // the FragmentManager to case 2.
        super(false);
        this.branch = 2;
        this.target = controller;
    }

    /**
     * Reads branch and target into locals and runs one case. Each case ends in a return or a
     * throw, so no case falls through into the next one.
     */
    @Override
    public final void handleBack() {
        int kind = branch;
        Object owner = target;
        switch (kind) {
            // EPlayer checks four states in priority order: track menu open, subtitle menu open,
            // controls visible, and controls hidden. For example, with no menu open and controls
            // hidden, the first back shows the controls and the second back, now with controls
            // visible, tears down the player and finishes the screen.
            case 0:
                EPlayer ePlayer = (EPlayer) owner;
                if (ePlayer.trackMenuOpen) {
                    ePlayer.closeTrackMenu();
                } else if (ePlayer.subtitleMenuOpen) {
                    // Before the subtitle menu closes, both of its option containers are emptied
                    // and the focus halo is set to 8, which is View.GONE. These views therefore
                    // hold no leftover children when closeSubtitleMenu runs.
                    ViewGroup sizeContainer = ePlayer.sizeContainer;
                    if (sizeContainer == null) {
                        LateinitChecks.throwUninitialized("sizeContainer");
                        throw null;
                    }
                    sizeContainer.removeAllViews();
                    ViewGroup styleContainer = ePlayer.styleContainer;
                    if (styleContainer == null) {
                        LateinitChecks.throwUninitialized("styleContainer");
                        throw null;
                    }
                    styleContainer.removeAllViews();
                    View subsFocusHalo = ePlayer.subsFocusHalo;
                    if (subsFocusHalo == null) {
                        LateinitChecks.throwUninitialized("subsFocusHalo");
                        throw null;
                    }
                    subsFocusHalo.setVisibility(8);
                    ePlayer.closeSubtitleMenu();
                } else if (ePlayer.controlsVisible) {
                    // Hides the controls and removes the pending hideControlsTask from
                    // controlsHandler, so that the queued auto-hide does not run against a screen
                    // that is about to finish.
                    ePlayer.hideControls();
                    ePlayer.controlsHandler.removeCallbacks(ePlayer.hideControlsTask);
                    // Player teardown happens only when exoPlayer is set. The order is stop, clear
                    // the media items, detach the player from playerView, then release. The field
                    // is read again before each step, and each read is checked.
                    VideoPlayer exoPlayer = ePlayer.exoPlayer;
                    if (exoPlayer != null) {
                        exoPlayer.stop();
                        PlayerBase basePlayer = ePlayer.exoPlayer;
                        if (basePlayer == null) {
                            LateinitChecks.throwUninitialized("exoPlayer");
                            throw null;
                        }
                        basePlayer.clearMediaItems();
                        PlayerView playerView = ePlayer.playerView;
                        if (playerView == null) {
                            LateinitChecks.throwUninitialized("playerView");
                            throw null;
                        }
                        playerView.setPlayer(null);
                        VideoPlayer releasedPlayer = ePlayer.exoPlayer;
                        if (releasedPlayer == null) {
                            LateinitChecks.throwUninitialized("exoPlayer");
                            throw null;
                        }
                        releasedPlayer.release();
                    }
                    // finish runs whether or not there was a player to release.
                    ePlayer.finish();
                } else {
                    // With the controls hidden, back first reveals them and moves focus to
                    // play/pause instead of leaving the screen.
                    ePlayer.showControls();
                    View btnPlayPause = ePlayer.btnPlayPause;
                    if (btnPlayPause == null) {
                        LateinitChecks.throwUninitialized("btnPlayPause");
                        throw null;
                    }
                    btnPlayPause.requestFocus();
                }
                return;
            // ESPlayer follows exactly the same four-step order as EPlayer in case 0, using the
            // ESPlayer fields.
            case 1:
                ESPlayer esPlayer = (ESPlayer) owner;
                if (esPlayer.trackMenuOpen) {
                    esPlayer.closeTrackMenu();
                } else if (esPlayer.subtitleMenuOpen) {
                    // Clears the size and style containers and hides the halo (8 is View.GONE)
                    // before closeSubtitleMenu, as in case 0.
                    ViewGroup esSizeContainer = esPlayer.sizeContainer;
                    if (esSizeContainer == null) {
                        LateinitChecks.throwUninitialized("sizeContainer");
                        throw null;
                    }
                    esSizeContainer.removeAllViews();
                    ViewGroup esStyleContainer = esPlayer.styleContainer;
                    if (esStyleContainer == null) {
                        LateinitChecks.throwUninitialized("styleContainer");
                        throw null;
                    }
                    esStyleContainer.removeAllViews();
                    View esSubsFocusHalo = esPlayer.subsFocusHalo;
                    if (esSubsFocusHalo == null) {
                        LateinitChecks.throwUninitialized("subsFocusHalo");
                        throw null;
                    }
                    esSubsFocusHalo.setVisibility(8);
                    esPlayer.closeSubtitleMenu();
                } else if (esPlayer.controlsVisible) {
                    // Cancels the queued hideControlsTask along with hiding the controls, so that
                    // nothing fires after the screen is gone.
                    esPlayer.hideControls();
                    esPlayer.controlsHandler.removeCallbacks(esPlayer.hideControlsTask);
                    // Stop, clear, detach and release run in that order only when an exoPlayer is
                    // present. The finish below always runs.
                    VideoPlayer esExoPlayer = esPlayer.exoPlayer;
                    if (esExoPlayer != null) {
                        esExoPlayer.stop();
                        PlayerBase esBasePlayer = esPlayer.exoPlayer;
                        if (esBasePlayer == null) {
                            LateinitChecks.throwUninitialized("exoPlayer");
                            throw null;
                        }
                        esBasePlayer.clearMediaItems();
                        PlayerView esPlayerView = esPlayer.playerView;
                        if (esPlayerView == null) {
                            LateinitChecks.throwUninitialized("playerView");
                            throw null;
                        }
                        esPlayerView.setPlayer(null);
                        VideoPlayer esReleasedPlayer = esPlayer.exoPlayer;
                        if (esReleasedPlayer == null) {
                            LateinitChecks.throwUninitialized("exoPlayer");
                            throw null;
                        }
                        esReleasedPlayer.release();
                    }
                    esPlayer.finish();
                } else {
                    // Controls hidden: back shows them and focuses play/pause, so a second press
                    // is needed to exit.
                    esPlayer.showControls();
                    View esBtnPlayPause = esPlayer.btnPlayPause;
                    if (esBtnPlayPause == null) {
                        LateinitChecks.throwUninitialized("btnPlayPause");
                        throw null;
                    }
                    esBtnPlayPause.requestFocus();
                }
                return;
            case 2:
                // The target is treated as a FragmentManager. Only the FragmentManager-only
                // constructor always sets this branch, but the general constructor can also pass
                // 2.
                FragmentManager playbackController = (FragmentManager) owner;
                // Pending transactions run before the back stack is read.
                playbackController.executePendingTransactions();
                // Back pops the fragment back stack; with an empty stack there is nothing to pop.
                if (playbackController.getBackStackEntryCount() > 0) {
                    // Pops one entry. When the count is 0, the press is consumed and nothing
                    // happens.
                    playbackController.popBackStack();
                }
                return;
            // LiveActivity checks, in order: picture-in-picture, the search overlay together with
            // overlayOpen, the search overlay alone, focus on the category list, the favorites
            // overlay, non-fullscreen layout, and finally fullscreen. The first state that matches
            // handles the press and returns.
            case 3:
                final LiveActivity liveActivity = (LiveActivity) owner;
                PipController pipController = liveActivity.pipHelper;
                // With picture-in-picture active and the action menu not visible (0 is
                // View.VISIBLE), back restores the PiP channel and stops. If the action menu is
                // visible, handling continues with the checks below.
                if (pipController != null && pipController.active) {
                    View actionMenu = liveActivity.layoutActionMenu;
                    if (actionMenu == null) {
                        LateinitChecks.throwUninitialized("layoutActionMenu");
                        throw null;
                    }
                    if (actionMenu.getVisibility() != 0) {
                        liveActivity.restorePipChannel();
                        return;
                    }
                }
                View overlay = liveActivity.searchEmptyOverlay;
                if (overlay == null) {
                    LateinitChecks.throwUninitialized("searchEmptyOverlay");
                    throw null;
                }
                // The search overlay is visible and overlayOpen is set, so
                // showFavoritesOverlayControls takes the press and the search overlay is left as
                // it is.
                if (overlay.getVisibility() == 0 && liveActivity.overlayOpen) {
                    liveActivity.showFavoritesOverlayControls();
                    return;
                }
                View overlay2 = liveActivity.searchEmptyOverlay;
                if (overlay2 == null) {
                    LateinitChecks.throwUninitialized("searchEmptyOverlay");
                    throw null;
                }
                int visibility = overlay2.getVisibility();
                // The search overlay is visible but overlayOpen is not set. The overlay is hidden
                // (8 is View.GONE) and faded to alpha 0. The query is reset and the input text
                // goes back to its prompt, then the layout restored depends on searchMode.
                if (visibility == 0) {
                    View overlay3 = liveActivity.searchEmptyOverlay;
                    if (overlay3 == null) {
                        LateinitChecks.throwUninitialized("searchEmptyOverlay");
                        throw null;
                    }
                    overlay3.setVisibility(8);
                    View overlay4 = liveActivity.searchEmptyOverlay;
                    if (overlay4 == null) {
                        LateinitChecks.throwUninitialized("searchEmptyOverlay");
                        throw null;
                    }
                    overlay4.setAlpha(0.0f);
                    SearchInputHelper.reset(liveActivity.searchQuery);
                    TextView txtSearchInput = liveActivity.txtSearchInput;
                    if (txtSearchInput == null) {
                        LateinitChecks.throwUninitialized("txtSearchInput");
                        throw null;
                    }
                    txtSearchInput.setText("Enter a keyword to search");
                    // In search mode, the channel list comes back. It is made visible, opaque and
                    // focusable, and 262144 is ViewGroup.FOCUS_AFTER_DESCENDANTS, so its rows can
                    // take focus before the list itself. The action menu is hidden while the EPG
                    // detail, options hint and right zone are shown.
                    if (liveActivity.searchMode) {
                        View channels = liveActivity.rvChannels;
                        if (channels == null) {
                            LateinitChecks.throwUninitialized("rvChannels");
                            throw null;
                        }
                        channels.setVisibility(0);
                        View channels2 = liveActivity.rvChannels;
                        if (channels2 == null) {
                            LateinitChecks.throwUninitialized("rvChannels");
                            throw null;
                        }
                        channels2.setAlpha(1.0f);
                        View channels3 = liveActivity.rvChannels;
                        if (channels3 == null) {
                            LateinitChecks.throwUninitialized("rvChannels");
                            throw null;
                        }
                        channels3.setFocusable(true);
                        ViewGroup channels4 = liveActivity.rvChannels;
                        if (channels4 == null) {
                            LateinitChecks.throwUninitialized("rvChannels");
                            throw null;
                        }
                        channels4.setDescendantFocusability(262144);
                        View actionMenu2 = liveActivity.layoutActionMenu;
                        if (actionMenu2 == null) {
                            LateinitChecks.throwUninitialized("layoutActionMenu");
                            throw null;
                        }
                        actionMenu2.setVisibility(8);
                        View epgDetail = liveActivity.layoutEpgDetail;
                        if (epgDetail == null) {
                            LateinitChecks.throwUninitialized("layoutEpgDetail");
                            throw null;
                        }
                        epgDetail.setVisibility(0);
                        View optionsHint = liveActivity.layoutOptionsHint;
                        if (optionsHint == null) {
                            LateinitChecks.throwUninitialized("layoutOptionsHint");
                            throw null;
                        }
                        optionsHint.setVisibility(0);
                        View rightZone = liveActivity.rightZone;
                        if (rightZone == null) {
                            LateinitChecks.throwUninitialized("rightZone");
                            throw null;
                        }
                        rightZone.setVisibility(0);
                        View rightZone2 = liveActivity.rightZone;
                        if (rightZone2 == null) {
                            LateinitChecks.throwUninitialized("rightZone");
                            throw null;
                        }
                        rightZone2.setAlpha(1.0f);
                        RecyclerView channelList = liveActivity.rvChannels;
                        if (channelList == null) {
                            LateinitChecks.throwUninitialized("rvChannels");
                            throw null;
                        }
                        // findViewHolderForAdapterPosition returns null when row 0 is not laid
                        // out, for example when the list is empty. In that case focus goes to the
                        // RecyclerView itself instead of its first row.
                        RecyclerView.ViewHolder firstHolder = channelList.findViewHolderForAdapterPosition(0);
                        View firstItem = firstHolder != null ? firstHolder.itemView : null;
                        if (firstItem != null) {
                            firstItem.requestFocus();
                            return;
                        }
                        RecyclerView channelList2 = liveActivity.rvChannels;
                        if (channelList2 == null) {
                            LateinitChecks.throwUninitialized("rvChannels");
                            throw null;
                        }
                        channelList2.requestFocus();
                        return;
                    }
                    // Outside search mode, the category sidebar comes back. The sidebar is made
                    // visible and opaque and the back arrow is faded out.
                    View sidebar = liveActivity.sidebarFull;
                    if (sidebar == null) {
                        LateinitChecks.throwUninitialized("sidebarFull");
                        throw null;
                    }
                    sidebar.setVisibility(0);
                    View sidebar2 = liveActivity.sidebarFull;
                    if (sidebar2 == null) {
                        LateinitChecks.throwUninitialized("sidebarFull");
                        throw null;
                    }
                    sidebar2.setAlpha(1.0f);
                    View backArrow = liveActivity.imgBackArrow;
                    if (backArrow == null) {
                        LateinitChecks.throwUninitialized("imgBackArrow");
                        throw null;
                    }
                    backArrow.setAlpha(0.0f);
                    ViewGroup sidebar3 = liveActivity.sidebarFull;
                    if (sidebar3 == null) {
                        LateinitChecks.throwUninitialized("sidebarFull");
                        throw null;
                    }
                    // Each direct child of sidebarFull is made non-focusable, in both D-pad and
                    // touch mode, so D-pad focus cannot land on the sidebar's own children.
                    int childCount = sidebar3.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        ViewGroup sidebar4 = liveActivity.sidebarFull;
                        if (sidebar4 == null) {
                            LateinitChecks.throwUninitialized("sidebarFull");
                            throw null;
                        }
                        View childAt = sidebar4.getChildAt(index);
                        childAt.setFocusable(false);
                        childAt.setFocusableInTouchMode(false);
                    }
                    // The category list is made visible, opaque and focusable, with
                    // FOCUS_AFTER_DESCENDANTS (262144) so its rows take focus first.
                    View categories = liveActivity.rvCategories;
                    if (categories == null) {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                    categories.setVisibility(0);
                    View categories2 = liveActivity.rvCategories;
                    if (categories2 == null) {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                    categories2.setAlpha(1.0f);
                    View categories3 = liveActivity.rvCategories;
                    if (categories3 == null) {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                    categories3.setFocusable(true);
                    ViewGroup categories4 = liveActivity.rvCategories;
                    if (categories4 == null) {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                    categories4.setDescendantFocusability(262144);
                    // The channel list and right zone are hidden and faded out, so only the
                    // categories and the options hint stay on screen.
                    View channels5 = liveActivity.rvChannels;
                    if (channels5 == null) {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                    channels5.setVisibility(8);
                    View channels6 = liveActivity.rvChannels;
                    if (channels6 == null) {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                    channels6.setAlpha(0.0f);
                    View rightZone3 = liveActivity.rightZone;
                    if (rightZone3 == null) {
                        LateinitChecks.throwUninitialized("rightZone");
                        throw null;
                    }
                    rightZone3.setVisibility(8);
                    View rightZone4 = liveActivity.rightZone;
                    if (rightZone4 == null) {
                        LateinitChecks.throwUninitialized("rightZone");
                        throw null;
                    }
                    rightZone4.setAlpha(0.0f);
                    View optionsHint2 = liveActivity.layoutOptionsHint;
                    if (optionsHint2 == null) {
                        LateinitChecks.throwUninitialized("layoutOptionsHint");
                        throw null;
                    }
                    optionsHint2.setVisibility(0);
                    View optionsHint3 = liveActivity.layoutOptionsHint;
                    if (optionsHint3 == null) {
                        LateinitChecks.throwUninitialized("layoutOptionsHint");
                        throw null;
                    }
                    optionsHint3.setAlpha(1.0f);
                    RecyclerView categoryList = liveActivity.rvCategories;
                    if (categoryList == null) {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                    // Focuses category row 0 if it is laid out. Otherwise it falls back to
                    // focusing the list, as in the channel case above.
                    RecyclerView.ViewHolder categoryHolder = categoryList.findViewHolderForAdapterPosition(0);
                    View firstCategory = categoryHolder != null ? categoryHolder.itemView : null;
                    if (firstCategory != null) {
                        firstCategory.requestFocus();
                    } else {
                        View categories5 = liveActivity.rvCategories;
                        if (categories5 == null) {
                            LateinitChecks.throwUninitialized("rvCategories");
                            throw null;
                        }
                        categories5.requestFocus();
                    }
                    // Posts ChannelRefreshRunnable with argument 0 after 200 ms. It therefore runs
                    // only after the visibility and focus changes above have been applied.
                    View categories6 = liveActivity.rvCategories;
                    if (categories6 != null) {
                        categories6.postDelayed(new ChannelRefreshRunnable(liveActivity, 0), 200L);
                        return;
                    } else {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                }
                // When the category list is visible and holds focus, back moves focus out to the
                // side_cat container. It clears the list's focus first and looks the container up
                // by id on each press.
                RecyclerView categories7 = liveActivity.rvCategories;
                if (categories7 == null) {
                    LateinitChecks.throwUninitialized("rvCategories");
                    throw null;
                }
                if (categories7.getVisibility() == 0) {
                    RecyclerView categories8 = liveActivity.rvCategories;
                    if (categories8 == null) {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                    if (categories8.hasFocus()) {
                        LinearLayout sideCat = (LinearLayout) liveActivity.findViewById(R.id.side_cat);
                        RecyclerView categories9 = liveActivity.rvCategories;
                        if (categories9 == null) {
                            LateinitChecks.throwUninitialized("rvCategories");
                            throw null;
                        }
                        categories9.clearFocus();
                        sideCat.requestFocus();
                        return;
                    }
                }
                // Favorites overlay open: it is hidden first. Then listFocusPending decides
                // whether to return to the fullscreen info bar or to the windowed list layout.
                if (liveActivity.favoritesOverlayOpen) {
                    liveActivity.hideFavoritesOverlay();
                    if (liveActivity.listFocusPending) {
                        // Returns to fullscreen info and posts ChannelRefreshRunnable with
                        // argument 1 on actionFavorite, so it runs after the current frame.
                        liveActivity.showFullscreenInfo();
                        View actionFavorite = liveActivity.actionFavorite;
                        if (actionFavorite == null) {
                            LateinitChecks.throwUninitialized("actionFavorite");
                            throw null;
                        }
                        actionFavorite.post(new ChannelRefreshRunnable(liveActivity, 1));
                        return;
                    }
                    // Otherwise the windowed layout is rebuilt. Fullscreen is cleared, and the
                    // header, shadow and header section are shown. The sidebar and categories are
                    // hidden, channels and right zone are shown, the EPG detail and options hint
                    // are hidden, and the action menu is shown.
                    liveActivity.hideInfoBar();
                    liveActivity.fullscreenMode = false;
                    liveActivity.setHeaderVisible(true);
                    View shadowImage = liveActivity.findViewById(R.id.shadow_image);
                    shadowImage.setVisibility(0);
                    shadowImage.setAlpha(1.0f);
                    View headerSection = liveActivity.findViewById(R.id.header_section);
                    headerSection.setVisibility(0);
                    headerSection.setAlpha(1.0f);
                    View backArrow2 = liveActivity.imgBackArrow;
                    if (backArrow2 == null) {
                        LateinitChecks.throwUninitialized("imgBackArrow");
                        throw null;
                    }
                    backArrow2.setAlpha(1.0f);
                    View sidebar5 = liveActivity.sidebarFull;
                    if (sidebar5 == null) {
                        LateinitChecks.throwUninitialized("sidebarFull");
                        throw null;
                    }
                    sidebar5.setVisibility(8);
                    View categories10 = liveActivity.rvCategories;
                    if (categories10 == null) {
                        LateinitChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                    categories10.setVisibility(8);
                    View channels7 = liveActivity.rvChannels;
                    if (channels7 == null) {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                    channels7.setVisibility(0);
                    View channels8 = liveActivity.rvChannels;
                    if (channels8 == null) {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                    channels8.setAlpha(1.0f);
                    View rightZone5 = liveActivity.rightZone;
                    if (rightZone5 == null) {
                        LateinitChecks.throwUninitialized("rightZone");
                        throw null;
                    }
                    rightZone5.setVisibility(0);
                    View rightZone6 = liveActivity.rightZone;
                    if (rightZone6 == null) {
                        LateinitChecks.throwUninitialized("rightZone");
                        throw null;
                    }
                    rightZone6.setAlpha(1.0f);
                    View epgDetail2 = liveActivity.layoutEpgDetail;
                    if (epgDetail2 == null) {
                        LateinitChecks.throwUninitialized("layoutEpgDetail");
                        throw null;
                    }
                    epgDetail2.setVisibility(8);
                    View actionMenu3 = liveActivity.layoutActionMenu;
                    if (actionMenu3 == null) {
                        LateinitChecks.throwUninitialized("layoutActionMenu");
                        throw null;
                    }
                    actionMenu3.setVisibility(0);
                    View optionsHint4 = liveActivity.layoutOptionsHint;
                    if (optionsHint4 == null) {
                        LateinitChecks.throwUninitialized("layoutOptionsHint");
                        throw null;
                    }
                    optionsHint4.setVisibility(8);
                    View optionsHint5 = liveActivity.layoutOptionsHint;
                    if (optionsHint5 == null) {
                        LateinitChecks.throwUninitialized("layoutOptionsHint");
                        throw null;
                    }
                    optionsHint5.setAlpha(0.0f);
                    View actionMenu4 = liveActivity.layoutActionMenu;
                    if (actionMenu4 == null) {
                        LateinitChecks.throwUninitialized("layoutActionMenu");
                        throw null;
                    }
                    // ChannelRefreshRunnable with argument 2 is posted on the action menu, so it
                    // runs after the layout changes above take effect.
                    actionMenu4.post(new ChannelRefreshRunnable(liveActivity, 2));
                    return;
                }
                // Not in fullscreen, back unwinds one step. A visible action menu switches to EPG
                // mode. A visible, focused channel list opens the sidebar. In every other case the
                // activity finishes. For example, with the action menu visible, three presses can
                // go from EPG mode, to sidebar, to finish, depending on where focus lands.
                if (!liveActivity.fullscreenMode) {
                    View actionMenu5 = liveActivity.layoutActionMenu;
                    if (actionMenu5 == null) {
                        LateinitChecks.throwUninitialized("layoutActionMenu");
                        throw null;
                    }
                    if (actionMenu5.getVisibility() == 0) {
                        liveActivity.showEpgMode();
                        return;
                    }
                    RecyclerView channels9 = liveActivity.rvChannels;
                    if (channels9 == null) {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                    if (channels9.getVisibility() == 0) {
                        RecyclerView channels10 = liveActivity.rvChannels;
                        if (channels10 == null) {
                            LateinitChecks.throwUninitialized("rvChannels");
                            throw null;
                        }
                        if (channels10.hasFocus()) {
                            liveActivity.showSidebar();
                            return;
                        }
                    }
                    liveActivity.finish();
                    return;
                }
                // In fullscreen, back returns to the windowed layout. It restores the header,
                // shadow, channels, right zone, EPG detail, options hint and back arrow, then
                // tries to focus the channel that was playing.
                liveActivity.fullscreenMode = false;
                liveActivity.setHeaderVisible(true);
                liveActivity.hideInfoBar();
                View shadowImage2 = liveActivity.findViewById(R.id.shadow_image);
                shadowImage2.setVisibility(0);
                shadowImage2.setAlpha(1.0f);
                View headerSection2 = liveActivity.findViewById(R.id.header_section);
                headerSection2.setVisibility(0);
                headerSection2.setAlpha(1.0f);
                View channels11 = liveActivity.rvChannels;
                if (channels11 == null) {
                    LateinitChecks.throwUninitialized("rvChannels");
                    throw null;
                }
                channels11.setVisibility(0);
                View channels12 = liveActivity.rvChannels;
                if (channels12 == null) {
                    LateinitChecks.throwUninitialized("rvChannels");
                    throw null;
                }
                channels12.setAlpha(1.0f);
                View rightZone7 = liveActivity.rightZone;
                if (rightZone7 == null) {
                    LateinitChecks.throwUninitialized("rightZone");
                    throw null;
                }
                rightZone7.setVisibility(0);
                View rightZone8 = liveActivity.rightZone;
                if (rightZone8 == null) {
                    LateinitChecks.throwUninitialized("rightZone");
                    throw null;
                }
                rightZone8.setAlpha(1.0f);
                View epgDetail3 = liveActivity.layoutEpgDetail;
                if (epgDetail3 == null) {
                    LateinitChecks.throwUninitialized("layoutEpgDetail");
                    throw null;
                }
                epgDetail3.setVisibility(0);
                View epgDetail4 = liveActivity.layoutEpgDetail;
                if (epgDetail4 == null) {
                    LateinitChecks.throwUninitialized("layoutEpgDetail");
                    throw null;
                }
                epgDetail4.setAlpha(1.0f);
                View optionsHint6 = liveActivity.layoutOptionsHint;
                if (optionsHint6 == null) {
                    LateinitChecks.throwUninitialized("layoutOptionsHint");
                    throw null;
                }
                optionsHint6.setVisibility(0);
                View optionsHint7 = liveActivity.layoutOptionsHint;
                if (optionsHint7 == null) {
                    LateinitChecks.throwUninitialized("layoutOptionsHint");
                    throw null;
                }
                optionsHint7.setAlpha(1.0f);
                View backArrow3 = liveActivity.imgBackArrow;
                if (backArrow3 == null) {
                    LateinitChecks.throwUninitialized("imgBackArrow");
                    throw null;
                }
                backArrow3.setAlpha(1.0f);
                // Channel ids are compared only up to the first ".", so an id like "1234.ts"
                // becomes "1234". A blank result skips the search and simply focuses the list.
                String channelId = StringExt.substringBefore(liveActivity.currentChannelId, ".");
                if (StringExt.isBlank(channelId)) {
                    RecyclerView channels13 = liveActivity.rvChannels;
                    if (channels13 != null) {
                        channels13.requestFocus();
                        return;
                    } else {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                }
                // Find the position of the current channel in the stream list
                ArrayList streams = AppConfig.streams;
                // position and next advance together, so on a match position equals the index of
                // that stream, and running off the end sets -1. For example, with stream_id values
                // "7" and "9.m3u8" and channelId "9", the loop breaks with position 1. Streams
                // without stream_id compare as "", which never matches, because blank ids were
                // returned above. Each entry is cast to Map.
                int size = streams.size();
                int position = 0;
                int next = 0;
                while (true) {
                    if (next >= size) {
                        position = -1;
                        break;
                    }
                    Object stream = streams.get(next);
                    next++;
                    Object streamIdValue = ((Map) stream).get("stream_id");
                    String rawId;
                    String streamId;
                    if (streamIdValue != null && (rawId = streamIdValue.toString()) != null) {
                        streamId = StringExt.substringBefore(rawId, ".");
                    } else {
                        streamId = "";
                    }
                    if (streamId.equals(channelId)) {
                        break;
                    }
                    position++;
                }
                // The current channel is not in AppConfig.streams, so focus goes to the list
                // without scrolling.
                if (position == -1) {
                    RecyclerView channels14 = liveActivity.rvChannels;
                    if (channels14 != null) {
                        channels14.requestFocus();
                        return;
                    } else {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                }
                RecyclerView channels15 = liveActivity.rvChannels;
                if (channels15 == null) {
                    LateinitChecks.throwUninitialized("rvChannels");
                    throw null;
                }
                // Centering is only attempted when the list uses FixedCenterLayoutManager. Any
                // other layout manager, or none, falls through to a plain requestFocus on the
                // list.
                RecyclerView.LayoutManager layoutManager = channels15.getLayoutManager();
                FixedCenterLayoutManager fixedCenterLayoutManager = layoutManager instanceof FixedCenterLayoutManager ? (FixedCenterLayoutManager) layoutManager : null;
                if (fixedCenterLayoutManager != null) {
                    RecyclerView channels16 = liveActivity.rvChannels;
                    if (channels16 == null) {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                    // stopScroll halts any scroll in progress, so an ongoing fling does not move
                    // the list away from the centered position set next.
                    channels16.stopScroll();
                    RecyclerView channels17 = liveActivity.rvChannels;
                    if (channels17 == null) {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                    fixedCenterLayoutManager.scrollItemToCenter(channels17, position);
                    RecyclerView channels18 = liveActivity.rvChannels;
                    if (channels18 != null) {
                        // ChannelFocusTask is posted with the same manager and position and
                        // argument 1. It therefore runs after the scroll to center has gone
                        // through the next layout pass.
                        channels18.post(new ChannelFocusTask(fixedCenterLayoutManager, liveActivity, position, 1));
                        return;
                    } else {
                        LateinitChecks.throwUninitialized("rvChannels");
                        throw null;
                    }
                }
                RecyclerView channels19 = liveActivity.rvChannels;
                if (channels19 != null) {
                    channels19.requestFocus();
                    return;
                } else {
                    LateinitChecks.throwUninitialized("rvChannels");
                    throw null;
                }
            // MenuActivity: if neither the menu list nor the profile logo holds focus, back only
            // moves focus to the "home" menu item. Once focus is in one of them, back opens the
            // exit dialog. From content, that takes two presses to reach the dialog.
            case 4:
                MenuActivity menuActivity = (MenuActivity) owner;
                View menuList = menuActivity.menuList;
                if (menuList == null) {
                    LateinitChecks.throwUninitialized("rvMenuItems");
                    throw null;
                }
                if (!menuList.hasFocus()) {
                    View profileLogo = menuActivity.profileLogoContainer;
                    if (profileLogo == null) {
                        LateinitChecks.throwUninitialized("profileLogoContainer");
                        throw null;
                    }
                    if (!profileLogo.hasFocus()) {
                        menuActivity.focusMenuItem("home");
                        return;
                    }
                }
                menuActivity.showExitDialog();
                return;
            // The movie info screen has no inner states, so back simply finishes it.
            case 5:
                ((MovieInfoActivity) owner).finish();
                return;
            // MovieFragment: content focused means the category pane is reopened. Categories
            // focused means focus is handed to the host menu's "vod" item. Focus elsewhere means
            // the press goes to the host activity. A null list counts as not focused.
            case 6:
                MovieFragment movieFragment = (MovieFragment) owner;
                View movieContent = movieFragment.contentList;
                if (movieContent == null || !movieContent.hasFocus()) {
                    View movieCategories = movieFragment.categoriesList;
                    if (movieCategories == null || !movieCategories.hasFocus()) {
                        // This callback is disabled around the call, then enabled again. The
                        // host's OnBackPressedDispatcher skips disabled callbacks, so if this
                        // callback is registered there, the press reaches the next handler instead
                        // of coming back here.
                        setEnabled(false);
                        movieFragment.requireHostActivity().getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                        return;
                    } else {
                        // When the host is not a MenuActivity, both steps are skipped and the
                        // press is consumed with no effect. Menu focus is enabled before the "vod"
                        // item is focused.
                        BaseActivity movieHost = movieFragment.getHostActivity();
                        MenuActivity movieMenu = movieHost instanceof MenuActivity ? (MenuActivity) movieHost : null;
                        if (movieMenu != null) {
                            movieMenu.enableMenuFocus();
                        }
                        BaseActivity movieHost2 = movieFragment.getHostActivity();
                        if (!(movieHost2 instanceof MenuActivity)) {
                            movieHost2 = null;
                        }
                        MenuActivity movieMenu2 = (MenuActivity) movieHost2;
                        if (movieMenu2 != null) {
                            movieMenu2.focusMenuItem("vod");
                            return;
                        }
                        return;
                    }
                }
                // Content focused: content rows are made non-focusable and applyLayout(true, true)
                // is called, then scrollToSelectedCategory is posted on the category list.
                movieFragment.setContentFocusable(false);
                movieFragment.applyLayout(true, true);
                View movieCategories2 = movieFragment.categoriesList;
                if (movieCategories2 != null) {
                    // The method reference runs after the current frame, once applyLayout's
                    // changes are in place.
                    movieCategories2.post(movieFragment::scrollToSelectedCategory);
                    return;
                } else {
                    LateinitChecks.throwUninitialized("rvCategories");
                    throw null;
                }
            // The playlists screen finishes directly on back.
            case 7:
                ((PlaylistsActivity) owner).finish();
                return;
            // The seasons screen finishes directly on back.
            case 8:
                ((SeasonsActivity) owner).finish();
                return;
            // The series info screen finishes directly on back.
            case 9:
                ((SerieInfoActivity) owner).finish();
                return;
            // SeriesFragment follows the same three-way focus check as case 6. The difference is
            // that it reopens categories with setCategoriesPaneVisible and posts
            // CategoryFocusRunnable with argument 6.
            case 10:
                SeriesFragment seriesFragment = (SeriesFragment) owner;
                View seriesContent = seriesFragment.contentList;
                if (seriesContent == null || !seriesContent.hasFocus()) {
                    View seriesCategories = seriesFragment.categoriesList;
                    if (seriesCategories == null || !seriesCategories.hasFocus()) {
                        // Temporarily disables this callback so the host's dispatcher passes the
                        // press on, as in case 6.
                        setEnabled(false);
                        seriesFragment.requireHostActivity().getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                        return;
                    } else {
                        // Focus is handed to the host's menu "vod" item only when the host is a
                        // MenuActivity. Otherwise nothing happens.
                        BaseActivity seriesHost = seriesFragment.getHostActivity();
                        MenuActivity seriesMenu = seriesHost instanceof MenuActivity ? (MenuActivity) seriesHost : null;
                        if (seriesMenu != null) {
                            seriesMenu.enableMenuFocus();
                        }
                        BaseActivity seriesHost2 = seriesFragment.getHostActivity();
                        if (!(seriesHost2 instanceof MenuActivity)) {
                            seriesHost2 = null;
                        }
                        MenuActivity seriesMenu2 = (MenuActivity) seriesHost2;
                        if (seriesMenu2 != null) {
                            seriesMenu2.focusMenuItem("vod");
                            return;
                        }
                        return;
                    }
                }
                // Content rows lose focusability before the category pane is shown.
                // CategoryFocusRunnable then runs after the next frame.
                seriesFragment.setContentFocusable(false);
                seriesFragment.setCategoriesPaneVisible(true, true);
                View seriesCategories2 = seriesFragment.categoriesList;
                if (seriesCategories2 != null) {
                    seriesCategories2.post(new CategoryFocusRunnable(seriesFragment, 6));
                    return;
                } else {
                    LateinitChecks.throwUninitialized("rvCategories");
                    throw null;
                }
            // Settings: if focus is inside a row of rvSettings, back finishes the screen. If focus
            // is anywhere else, the press is replayed as KeyEvent(0, 21), an ACTION_DOWN of
            // KEYCODE_DPAD_LEFT, on the focused view. With no focused view, nothing happens.
            case 11:
                Settings settings = (Settings) owner;
                View currentFocus = settings.getCurrentFocus();
                if (currentFocus != null) {
                    RecyclerView settingsList = settings.rvSettings;
                    if (settingsList == null) {
                        LateinitChecks.throwUninitialized("rvSettings");
                        throw null;
                    }
                    // findContainingItemView returns null when the focused view is not inside the
                    // list, for example a control in another pane. That case goes to the D-pad
                    // left replay below.
                    View focusedItem = settingsList.findContainingItemView(currentFocus);
                    RecyclerView.ViewHolder focusedHolder = focusedItem != null ? settingsList.getChildViewHolder(focusedItem) : null;
                    if (focusedHolder != null) {
                        settings.finish();
                        return;
                    }
                }
                if (currentFocus != null) {
                    // Only the key-down half is sent, to the focused view itself and not through
                    // the window.
                    currentFocus.dispatchKeyEvent(new KeyEvent(0, 21));
                    return;
                }
                return;
            // Settings2 uses the same rule as case 11 on its own rvSettings. Focus in a list row
            // finishes the screen, and any other focus gets a D-pad left key-down.
            case 12:
                Settings2 settings2 = (Settings2) owner;
                View currentFocus2 = settings2.getCurrentFocus();
                if (currentFocus2 != null) {
                    RecyclerView settingsList2 = settings2.rvSettings;
                    if (settingsList2 == null) {
                        LateinitChecks.throwUninitialized("rvSettings");
                        throw null;
                    }
                    // A null item means focus lies outside rvSettings, so the D-pad left replay
                    // handles it.
                    View focusedItem2 = settingsList2.findContainingItemView(currentFocus2);
                    RecyclerView.ViewHolder focusedHolder2 = focusedItem2 != null ? settingsList2.getChildViewHolder(focusedItem2) : null;
                    if (focusedHolder2 != null) {
                        settings2.finish();
                        return;
                    }
                }
                if (currentFocus2 != null) {
                    currentFocus2.dispatchKeyEvent(new KeyEvent(0, 21));
                    return;
                }
                return;
            // ShiftActivity: while the channel list holds focus, back calls
            // scrollToSelectedCategory and stays on the screen. Otherwise the activity finishes.
            case 13:
                ShiftActivity shiftActivity = (ShiftActivity) owner;
                View shiftChannels = shiftActivity.rvChannels;
                if (shiftChannels == null) {
                    LateinitChecks.throwUninitialized("rvChannels");
                    throw null;
                }
                if (shiftChannels.hasFocus()) {
                    shiftActivity.scrollToSelectedCategory();
                    return;
                } else {
                    shiftActivity.finish();
                    return;
                }
            // The time-shift player finishes directly on back.
            case 14:
                ((TimeShifPlayer) owner).finish();
                return;
            // Reached for any branch outside 0 to 14. A full-screen TimeShiftActivity first leaves
            // fullscreen, and only a press made outside fullscreen finishes it.
            default:
                TimeShiftActivity timeShiftActivity = (TimeShiftActivity) owner;
                if (timeShiftActivity.fullscreenActive) {
                    timeShiftActivity.exitFullscreen();
                    return;
                } else {
                    timeShiftActivity.finish();
                    return;
                }
        }
    }
}
