/*
 * Routes clicks from several screens through one View.OnClickListener. The kind chosen at
 * construction selects the branch of onClick that runs. target is the object that branch casts and
 * acts on, and position is the int it reads: a list position, a view id, a resource id or a speed.
 * A listener keeps no other state, so branches share only the activity, adapter and static fields
 * they touch. The largest branch serves the live-TV action menu, where the PiP button either
 * restores a showing PiP channel or opens a second player window for the playing channel. A target
 * of the wrong type for its kind fails its cast with a ClassCastException on click.
 */
package app.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.ProfileEdit;
import com.bridatia.tv.myandroidtv.SeasonsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Branch selector for the switch in onClick. Values 0 to 7 pick a named case; any other value
     * falls to the default branch, which treats target as a CategoryAdapter2.
     */
    public final int kind;
    /**
     * Its meaning depends on kind. It is an adapter position for kinds 0, 4, 7 and the default, a
     * subtitle row for 1 and 2, the clicked button's view id for 3, a speed in hundredths for 5
     * and a resource id for 6.
     */
    public final int position;
    /**
     * Object the selected branch casts and acts on. It must have the type that branch expects, or
     * the cast throws.
     */
    public final Object target;

    /**
     * The third argument, not the first, becomes kind; the first is stored as position.
     */
    public ActionClickListener4(int action, Object handler, int resources) {
        this.kind = resources;
        this.position = action;
        this.target = handler;
    }

    /**
     * Each branch returns on its own. A branch that needs a late-bound view or player field throws
     * if that field was never set, rather than ignoring the click.
     */
    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                MenuAdapter adapter = (MenuAdapter) target;
                int position = this.position;

                // Adapter position 0 is the header row, which the adapter handles itself. Every
                // other row maps to a menu id through menuIds at the same position.
                if (position == 0) {
                    adapter.onHeaderClick();
                } else {
                    Context context = adapter.context;
                    MenuActivity mainActivity = null;
                    // Only a MenuActivity context can resolve the id into a menu item, so in any
                    // other context the click does nothing.
                    if (context instanceof MenuActivity) {
                        mainActivity = (MenuActivity) context;
                    }

                    if (mainActivity != null) {
                        String menuId = (String) adapter.menuIds.get(position);
                        MenuItem2 menuItem = null;
                        // Linear search through the activity's menu items for the first one whose
                        // id equals menuId. If none matches, menuItem stays null and the click
                        // does nothing.
                        Iterator iterator = mainActivity.getMenuItems().iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Object element = iterator.next();
                            if (Intrinsics.areEqual(((MenuItem2) element).id, menuId)) {
                                menuItem = (MenuItem2) element;
                                break;
                            }
                        } while (true);
                        if (menuItem != null) {
                            mainActivity.onMenuItemClick(menuItem);
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            case 1: {
                final EPlayer player = (EPlayer) target;
                int position = this.position;
                // The stored style index is the clicked row plus three, so row 0 records style 3,
                // while the preview call receives the raw row.
                player.subtitleStyleIndex = position + 3;
                player.updateSubtitlePreview(position, player.subtitleSize);
                View view2 = player.playerView;
                if (view2 != null) {
                    // The follow-up runs later from the view's message queue rather than inside
                    // this click. ActionRunnable2 kind 5 pairs with EPlayer here, and kind 6 pairs
                    // with ESPlayer below.
                    view2.post(new ActionRunnable2(player, position, 5));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            case 2: {
                final ESPlayer player = (ESPlayer) target;
                int position = this.position;
                // Same steps as the EPlayer branch above, applied to an ESPlayer.
                player.subtitleStyleIndex = position + 3;
                player.updateSubtitlePreview(position, player.subtitleSize);
                View view22 = player.playerView;
                if (view22 != null) {
                    view22.post(new ActionRunnable2(player, position, 6));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            case 3: {
                final LiveActivity liveActivity = (LiveActivity) target;
                int btnId = this.position;
                // Here position holds the clicked button's view id, which is compared against the
                // action-menu ids. An id that matches none of them does nothing.
                if (btnId == R.id.btn_fav) {
                    liveActivity.listFocusPending = false;
                    liveActivity.hideInfoBar();
                    liveActivity.showFavoritesOverlay();
                } else if (btnId == R.id.btn_lock) {
                    liveActivity.playWithLockCheck();
                } else if (btnId == R.id.btn_quality) {
                    liveActivity.showQualityDialog();
                } else if (btnId == R.id.btn_pip) {
                    // The PiP controller is built on the first PiP click and kept on the activity
                    // for later clicks. The layout listener on the action menu is attached only at
                    // that first creation, so it is never registered twice.
                    PipController pipHelper = liveActivity.pipHelper;
                    if (pipHelper == null) {
                        // Created lazily on first use
                        pipHelper = new PipController(liveActivity);
                        liveActivity.pipHelper = pipHelper;
                        View actionMenu = liveActivity.layoutActionMenu;
                        if (actionMenu == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutActionMenu");
                            throw null;
                        }
                        actionMenu.getViewTreeObserver().addOnGlobalLayoutListener(new PipLayoutListener(pipHelper, liveActivity));
                    }
                    // If a PiP window is already showing, the button switches to EPG mode and
                    // restores the PiP channel instead of opening another window.
                    if (pipHelper.isShowing) {
                        liveActivity.showEpgMode();
                        liveActivity.restorePipChannel();
                    } else {
                        String id = liveActivity.getPlayingChannelId();
                        // Opening PiP needs both a playing channel id and a server base URL. If
                        // either is empty, the user instead gets the play-a-channel-first toast
                        // further down.
                        if (id.length() != 0 && liveActivity.baseUrl.length() != 0) {
                            // Finds the playing channel to get its display name: first in
                            // AppConfig.streams, and only if nothing matches there, in
                            // AppConfig.channelList.
                            ArrayList streams = AppConfig.streams;
                            int size = streams.size();
                            int index = 0;
                            Object value;
                            String streamId;
                            // Before comparison with id, each stream_id goes through
                            // substringBefore with ".", and a null or the literal text "null"
                            // becomes empty. If no entry matches, the loop leaves value null.
                            do {
                                if (index >= size) {
                                    value = null;
                                    break;
                                }
                                value = streams.get(index);
                                index++;
                                Object rawId = ((Map) value).get("stream_id");
                                String rawText;
                                if (rawId != null && (rawText = rawId.toString()) != null) {
                                    streamId = StringUtils2.substringBefore(rawText, ".");
                                } else {
                                    streamId = null;
                                }
                                if (streamId == null) {
                                    streamId = "";
                                }
                                if (streamId.equals("null")) {
                                    streamId = "";
                                }
                            } while (!streamId.equals(id));
                            Map streamPipe = (Map) value;
                            if (streamPipe == null) {
                                // Fallback search with the same id normalization. Entries that are
                                // not maps are read as having no id, so they never match a
                                // non-empty id.
                                Iterator channels = AppConfig.channelList.iterator();
                                Object channel;
                                String channelId;
                                do {
                                    if (!channels.hasNext()) {
                                        channel = null;
                                        break;
                                    }
                                    channel = channels.next();
                                    Map channelMap;
                                    if (channel instanceof Map) {
                                        channelMap = (Map) channel;
                                    } else {
                                        channelMap = null;
                                    }
                                    Object rawId;
                                    if (channelMap != null) {
                                        rawId = channelMap.get("stream_id");
                                    } else {
                                        rawId = null;
                                    }
                                    String rawText;
                                    if (rawId != null && (rawText = rawId.toString()) != null) {
                                        channelId = StringUtils2.substringBefore(rawText, ".");
                                    } else {
                                        channelId = null;
                                    }
                                    if (channelId == null) {
                                        channelId = "";
                                    }
                                    if (channelId.equals("null")) {
                                        channelId = "";
                                    }
                                } while (!channelId.equals(id));
                                // With no match, streamPipe stays null, and the name below becomes
                                // an empty string.
                                if (channel instanceof Map) {
                                    streamPipe = (Map) channel;
                                } else {
                                    streamPipe = null;
                                }
                            }
                            Object rawName;
                            String name;
                            // A missing entry or a missing name passes an empty string to
                            // TitleCleaner. The cleaned name labels the PiP window.
                            if (streamPipe != null && (rawName = streamPipe.get("name")) != null) {
                                name = rawName.toString();
                            } else {
                                name = null;
                            }
                            String name3 = TitleCleaner.cleanTitle(name == null ? "" : name).name;
                            // Saves the current category and the header's current text on the
                            // activity before the modes change below.
                            liveActivity.sidebarSection = liveActivity.getCurrentCategoryId();
                            TextView headerTitle = liveActivity.txtHeaderTitle;
                            if (headerTitle == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtHeaderTitle");
                                throw null;
                            }
                            liveActivity.headerTitleText = headerTitle.getText().toString();
                            // Two ways to open PiP. If AppUtils.isEnabled() is true and
                            // keepHardwareDecoder is off, the main picture is snapshotted and
                            // ActionDispatcher kind 3 finishes with that bitmap or with null.
                            // Otherwise a second player is built right here.
                            if (AppUtils.isEnabled() && !(Boolean) PipController.keepHardwareDecoder.getValue()) {
                                liveActivity.showEpgMode();
                                ActionDispatcher onSnapshot = new ActionDispatcher(pipHelper, id, name3, liveActivity, 3);
                                PlayerView playerView = liveActivity.playerView;
                                if (playerView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                                    throw null;
                                }
                                View videoSurfaceView = playerView.getVideoSurfaceView();
                                SurfaceView surfaceView;
                                if (videoSurfaceView instanceof SurfaceView) {
                                    surfaceView = (SurfaceView) videoSurfaceView;
                                } else {
                                    surfaceView = null;
                                }
                                // A copy is attempted only on API 24 or later, and only from a
                                // SurfaceView with a positive width and a valid surface. A
                                // TextureView or any other case passes null to onSnapshot.
                                if (Build.VERSION.SDK_INT >= 24 && surfaceView != null && surfaceView.getWidth() > 0
                                        && surfaceView.getHolder().getSurface().isValid()) {
                                    try {
                                        // The frame is copied into a fixed 480 by 270 ARGB bitmap.
                                        // PixelCopyListener receives the result on the main thread
                                        // through a Handler bound to the main looper.
                                        Bitmap bitmap = Bitmap.createBitmap(480, 270, Bitmap.Config.ARGB_8888);
                                        PixelCopyListener copyListener = new PixelCopyListener(onSnapshot, bitmap);
                                        Looper mainLooper = Looper.getMainLooper();
                                        PixelCopy.request(surfaceView, bitmap, copyListener, new Handler(mainLooper));
                                        return;
                                    } catch (Throwable e) {
                                        onSnapshot.invoke(null);
                                        return;
                                    }
                                }
                                onSnapshot.invoke(null);
                                return;
                            }
                            // Second path: the main player's pending retry is cancelled, its
                            // playback is stopped and its items are cleared, and pendingChannelId
                            // is reset, all before the PiP player is built.
                            liveActivity.mainHandler.removeCallbacks(liveActivity.retryRunnable);
                            ExoPlayer currentPlayer = liveActivity.exoPlayer;
                            if (currentPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                                throw null;
                            }
                            currentPlayer.stop();
                            ExoPlayer exoPlayer = liveActivity.exoPlayer;
                            if (exoPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                                throw null;
                            }
                            exoPlayer.clearMediaItems();
                            liveActivity.pendingChannelId = null;
                            String backPath;
                            // With AppUtils enabled, PiP plays the last variant StreamIndex lists
                            // for this id and keeps the plain id as the fallback. For id 42 with
                            // variants a then b, streamUrl uses b and fallbackUrl uses 42. With no
                            // variants, or when disabled, both refer to the id and fallbackUrl
                            // stays empty.
                            if (AppUtils.isEnabled()) {
                                List variants = StreamIndex.listFor(id);
                                Entry lastVariant = (Entry) (variants.isEmpty() ? null : variants.get(variants.size() - 1));
                                if (lastVariant != null) {
                                    backPath = lastVariant.id;
                                } else {
                                    backPath = id;
                                }
                            } else {
                                backPath = id;
                            }
                            // Each URL is formed from baseUrl, a slash and the chosen id, and is
                            // passed with the preferred format to buildLiveUrl.
                            String streamUrl = AppUtils.buildLiveUrl(StringUtils2.concat(liveActivity.baseUrl, "/", backPath), AppUtils.preferredFormat());
                            String mainUrl = "";
                            if (!backPath.equals(id)) {
                                mainUrl = AppUtils.buildLiveUrl(StringUtils2.concat(liveActivity.baseUrl, "/", id), AppUtils.preferredFormat());
                            }
                            // Any existing PiP window is dismissed before a new one is created. If
                            // createWindow returns null, no player is built, but EPG mode and the
                            // toast still follow.
                            Activity activity = pipHelper.activity;
                            pipHelper.dismiss();
                            ViewGroup pipView = pipHelper.createWindow(id, name3);
                            if (pipView != null) {
                                pipHelper.streamUrl = streamUrl;
                                pipHelper.fallbackUrl = mainUrl;
                                // Each new window starts with retryCount at zero, and its URLs are
                                // set before start() is called.
                                pipHelper.retryCount = 0;
                                // The TextureView is added at child index 0, so it draws beneath
                                // any other children of the PiP window.
                                TextureView view = new TextureView(activity);
                                pipView.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
                                ExoPlayerCore pipP;
                                // With AppUtils enabled, the PiP player gets a renderers factory
                                // using the codec selector from Dispatcher kind 7. Otherwise
                                // PlayerBuilder builds it.
                                if (AppUtils.isEnabled()) {
                                    Dispatcher soft = new Dispatcher(7);
                                    DefaultRenderersFactory pipConfig = new DefaultRenderersFactory(activity);
                                    pipConfig.setMediaCodecSelector(soft);
                                    pipP = new ExoPlayerCore(new ExoPlayer.Builder(activity, pipConfig).build());
                                } else {
                                    pipP = new PlayerBuilder(activity).build();
                                }
                                pipP.setVideoTextureView(view);
                                // PlayerListener kind 0 ties the PiP player's events to pipHelper.
                                // The player is stored on pipHelper before start().
                                PlayerListener pipListener = new PlayerListener(0, pipHelper);
                                pipP.addListener(pipListener);
                                pipHelper.player = pipP;
                                pipHelper.start();
                            }
                            liveActivity.showEpgMode();
                            // Toast language is AppConfig.language, or the device language when
                            // that is blank, lowercased with Locale.ROOT. A code starting with
                            // "fr" gets French text and any other gets English, so "fr_ca" gives
                            // French and "de" gives English. The same choice is repeated for each
                            // toast below.
                            String language = AppConfig.language;
                            if (StringUtils.isBlank(language)) {
                                language = Locale.getDefault().getLanguage();
                            }
                            Locale locale = Locale.ROOT;
                            String lowerCase = StringUtils2.toLowerCase(locale, "ROOT", language, locale, "toLowerCase(...)");
                            Toast.makeText(liveActivity,
                                    StringOps.startsWith(lowerCase, "fr", false)
                                    ? "PiP ouvert. Attention : deux cha\u00eenes en m\u00eame temps utilisent deux connexions. Si votre abonnement n'en autorise qu'une, une des deux cha\u00eenes peut se couper.\nOK sur une cha\u00eene : la lancer en grand, le PiP continue \u00b7 Retour : fermer le PiP et revenir \u00e0 sa cha\u00eene"
                                    : "PiP on. Note: two channels at once use two connections. If your subscription allows only one, one of them may stop.\nOK on a channel: play it full size, PiP keeps playing \u00b7 Back: close PiP and return to its channel",
                                    1).show();
                            return;
                        }
                        // Reached when no channel is playing or baseUrl is empty.
                        String language = AppConfig.language;
                        if (StringUtils.isBlank(language)) {
                            language = Locale.getDefault().getLanguage();
                        }
                        Locale locale = Locale.ROOT;
                        String lowerCase = StringUtils2.toLowerCase(locale, "ROOT", language, locale, "toLowerCase(...)");
                        Toast.makeText(liveActivity,
                                StringOps.startsWith(lowerCase, "fr", false)
                                ? "Lancez d'abord une cha\u00eene, puis ouvrez le PiP."
                                : "Play a channel first, then open PiP.", 1).show();
                    }
                } else if (btnId == R.id.btn_move) {
                    // Move mode: the selected index is also kept in savedIndex. Its stream_id,
                    // normalized as in the PiP lookup, goes to PlaybackState.movingCategoryId, and
                    // a null entry from getOrNull yields an empty value.
                    liveActivity.showEpgMode();
                    liveActivity.setMoveMode(true);
                    int selectedIndex = liveActivity.savedIndex = liveActivity.selectedChannelIndex;
                    Map stream = (Map) ListUtils.getOrNull(selectedIndex, AppConfig.streams);
                    Object rawId;
                    if (stream != null) {
                        rawId = stream.get("stream_id");
                    } else {
                        rawId = null;
                    }
                    String rawText;
                    String streamId;
                    if (rawId != null && (rawText = rawId.toString()) != null) {
                        streamId = StringUtils2.substringBefore(rawText, ".");
                    } else {
                        streamId = null;
                    }
                    if (streamId == null) {
                        streamId = "";
                    }
                    PlaybackState.movingCategoryId = !streamId.equals("null") ? streamId : "";
                    ChannelAdapter2 adapter2 = liveActivity.channelAdapter;
                    if (adapter2 != null) {
                        int count = adapter2.items.size();
                        // Every row from 0 to the item count is notified with the "playing"
                        // payload, which asks for a partial rebind rather than a full one.
                        adapter2.notifyItemRangeChanged(0, count, "playing");
                        String language2 = AppConfig.language;
                        if (StringUtils.isBlank(language2)) {
                            language2 = Locale.getDefault().getLanguage();
                        }
                        Locale locale2 = Locale.ROOT;
                        String lowerCase2 = StringUtils2.toLowerCase(locale2, "ROOT", language2, locale2, "toLowerCase(...)");
                        Toast.makeText(liveActivity,
                                StringOps.startsWith(lowerCase2, "fr", false)
                                ? "\u25b2\u25bc d\u00e9placer \u00b7 OK enregistrer \u00b7 Retour annuler"
                                : "\u25b2\u25bc move \u00b7 OK save \u00b7 Back cancel", 1).show();
                        // Scrolls to the selected channel, so the row being moved is brought into
                        // view.
                        liveActivity.scrollToIndex(liveActivity.selectedChannelIndex);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                        throw null;
                    }
                } else if (btnId == R.id.btn_order_reset) {
                    // Resets the current category's custom order in four steps. Its entry is
                    // removed from orderJson, the change is saved, an empty order is sent with the
                    // session id, and the category is reloaded.
                    String categoryId = liveActivity.getCurrentCategoryId();
                    OrderStorage.orderJson.remove(categoryId);
                    OrderStorage.saveOrder(liveActivity);
                    MessageCenter.sendOrder(AppConfig.sessionId, categoryId, "");
                    liveActivity.showEpgMode();
                    liveActivity.loadCategory(liveActivity.getCurrentCategoryId());
                    String language3 = AppConfig.language;
                    if (StringUtils.isBlank(language3)) {
                        language3 = Locale.getDefault().getLanguage();
                    }
                    Locale locale3 = Locale.ROOT;
                    String lowerCase3 = StringUtils2.toLowerCase(locale3, "ROOT", language3, locale3, "toLowerCase(...)");
                    Toast.makeText(liveActivity,
                            StringOps.startsWith(lowerCase3, "fr", false)
                            ? "Ordre d'origine r\u00e9tabli" : "Original order restored", 0).show();
                } else if (btnId == R.id.btn_search_action) {
                    // Search mode: clears the query and writes prompt text, changes the visibility
                    // of the sidebar, category list, action menu, EPG detail, options hint and
                    // right zone, and brings the empty-result overlay forward. Views are changed
                    // in order, so if one is unset, the views before it are already changed when
                    // the throw happens.
                    liveActivity.searchMode = true;
                    SearchInputHelper.reset(liveActivity.searchQuery);
                    TextView searchInput = liveActivity.txtSearchInput;
                    if (searchInput != null) {
                        searchInput.setText("Enter a keyword to search");
                        View view2 = liveActivity.sidebarFull;
                        if (view2 != null) {
                            view2.setVisibility(View.GONE);
                            View view3 = liveActivity.rvCategories;
                            if (view3 != null) {
                                view3.setVisibility(8);
                                View backArrow = liveActivity.imgBackArrow;
                                if (backArrow != null) {
                                    backArrow.setAlpha(1.0f);
                                    View actionMenu = liveActivity.layoutActionMenu;
                                    if (actionMenu != null) {
                                        actionMenu.setVisibility(8);
                                        View epgDetail = liveActivity.layoutEpgDetail;
                                        if (epgDetail != null) {
                                            epgDetail.setVisibility(8);
                                            View header = liveActivity.layoutOptionsHint;
                                            if (header != null) {
                                                header.setVisibility(8);
                                                ViewGroup container2 = liveActivity.rvChannels;
                                                if (container2 != null) {
                                                    container2.setVisibility(0);
                                                    container2.setAlpha(1.0f);
                                                    // The channel list stays shown at full alpha, but
                                                    // neither it nor its descendant focus setting lets
                                                    // it take focus while search input is active.
                                                    container2.setFocusable(false);
                                                    container2.setDescendantFocusability(393216);
                                                    View view4 = liveActivity.rightZone;
                                                    if (view4 != null) {
                                                        view4.setVisibility(8);
                                                        view4.setAlpha(0.0f);
                                                        View overlay = liveActivity.searchEmptyOverlay;
                                                        if (overlay != null) {
                                                            overlay.setVisibility(0);
                                                            overlay.setAlpha(1.0f);
                                                            overlay.bringToFront();
                                                            // LiveActivityTask kind 18 runs from the overlay's
                                                            // queue after this click returns.
                                                            overlay.post(new LiveActivityTask(liveActivity, 18));
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("searchEmptyOverlay");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("rightZone");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("rvChannels");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("layoutOptionsHint");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("layoutEpgDetail");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("layoutActionMenu");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("imgBackArrow");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sidebarFull");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtSearchInput");
                        throw null;
                    }
                } else if (btnId == R.id.btn_epg_action) {
                    // Before the EPG screen opens, any PiP window is closed and the main player is
                    // stopped and cleared. If a channel id is set, returnFromTimeShift is set to
                    // true. The current stream id goes as STREAM_ID, and the result comes back
                    // through activityLauncher.
                    PipController pipHelper = liveActivity.pipHelper;
                    if (pipHelper != null) {
                        pipHelper.dismiss();
                    }
                    ExoPlayer exoPlayerCore = liveActivity.exoPlayer;
                    if (exoPlayerCore != null) {
                        exoPlayerCore.stop();
                        ExoPlayer exoPlayerCore2 = liveActivity.exoPlayer;
                        if (exoPlayerCore2 != null) {
                            exoPlayerCore2.clearMediaItems();
                            if (!StringUtils.isBlank(liveActivity.currentChannelId)) {
                                liveActivity.returnFromTimeShift = true;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                            throw null;
                        }
                    }
                    Intent intent = new Intent(liveActivity, LiveAndEpgActivity.class);
                    intent.putExtra("STREAM_ID", liveActivity.currentStreamId());
                    liveActivity.activityLauncher.launch(intent);
                } else if (btnId == R.id.btn_timeshift_action) {
                    // Closes any PiP window first; this code does not stop the main player, which
                    // is left to openTimeShift.
                    PipController pipHelper2 = liveActivity.pipHelper;
                    if (pipHelper2 != null) {
                        pipHelper2.dismiss();
                    }
                    liveActivity.openTimeShift();
                } else if (btnId == R.id.btn_sleep_action) {
                    // Toggles the shared SleepTimer.
                    SleepTimer.toggle();
                }
                return;
            }
            case 4: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) target;
                int position = this.position;

                // Passes the category row's position to the adapter's onItemClick callback.
                categoryAdapter.onItemClick.invoke(position);
                return;
            }
            case 5: {
                // media3 PlayerControlView's speed-list row (its adapter and settings window are
                // not public API): here target is the Player and position the speed in hundredths
                // (150 is 1.5x). Choosing the speed already in use does not apply it again.
                final androidx.media3.common.Player player = (androidx.media3.common.Player) target;
                float speed = this.position / 100f;
                if (player.getPlaybackParameters().speed != speed) {
                    player.setPlaybackSpeed(speed);
                }
                return;
            }
            case 6: {
                final ProfileEdit profileEdit = (ProfileEdit) target;
                int position = this.position;
                // position is a resource id here. Its entry name becomes avatarName and is loaded
                // into both previews, and then the editor closes.
                String avatarName = profileEdit.avatarName = profileEdit.getResources().getResourceEntryName(position);
                ImageView imgPreviewProfile = profileEdit.avatarPreview;
                if (imgPreviewProfile != null) {
                    profileEdit.loadAvatar(imgPreviewProfile, avatarName);
                    ImageView imgPreviewName = profileEdit.nameAvatarPreview;
                    if (imgPreviewName != null) {
                        profileEdit.loadAvatar(imgPreviewName, profileEdit.avatarName);
                        profileEdit.hideAvatarEditor();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("imgAvatarSmallPreview");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("imgAvatarPreview");
                throw null;
            }
            case 7: {
                final SeasonsActivity seasonsActivity = (SeasonsActivity) target;
                int position = this.position;
                // Only the previously selected season row is restyled. A value of -1 means nothing
                // was selected yet, and clicking the same row skips the reset. A row off screen
                // has no view holder and is left as is.
                int previousIndex = seasonsActivity.selectedSeasonIndex;
                seasonsActivity.selectedSeasonIndex = position;
                if (previousIndex != -1 && previousIndex != position) {
                    RecyclerView rv = seasonsActivity.seasonsRecycler;
                    if (rv != null) {
                        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(previousIndex);
                        if (holder != null) {
                            View itemView = holder.itemView;
                            if (itemView != null) {
                                EpisodeCardStyler.applySeasonRowStyle(itemView, false, false);
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rvSeasons");
                        throw null;
                    }
                }
                // Applies the new selection for position.
                SeasonsActivity.selectSeason(position, seasonsActivity);
                return;
            }
            default: {
                // Any kind below 0 or above 7 lands here. target must then be a CategoryAdapter2,
                // whose scrollHandler receives the index.
                CategoryAdapter2 viewCallback = (CategoryAdapter2) target;
                int index = this.position;

                viewCallback.scrollHandler.invoke(index);
                return;
            }
        }
    }

    /**
     * Same as the other constructor with the first two arguments swapped. The third argument is
     * still kind.
     */
    public ActionClickListener4(Object handler, int action, int resources) {
        this.kind = resources;
        this.target = handler;
        this.position = action;
    }
}
