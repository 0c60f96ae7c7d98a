/*
 * Routes clicks from dialogs, list rows and top-bar buttons through one View.OnClickListener,
 * choosing the action by the integer kind fixed at construction. Each instance holds a receiver,
 * an argument and a position. onClick casts receiver and argument to the types its kind expects,
 * so a mismatched pair fails with ClassCastException only when clicked. A click may close a dialog
 * and report an index, toggle a key in a selection set, play a live channel or switch it to
 * fullscreen, open a screen from the top bar, build a series episode URL for the player, or pass
 * the row to an adapter callback.
 */
package app.tv;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.SearchActivity;
import com.bridatia.tv.myandroidtv.SearchseriesActivity;
import com.bridatia.tv.myandroidtv.SeasonsActivity;
import com.bridatia.tv.myandroidtv.Settings;
import com.bridatia.tv.myandroidtv.Settings2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClickHandler implements View.OnClickListener {
    /**
     * The object the click acts on, typed by kind: a Dialog (0), an ItemAdapter (1, 2), a
     * ChannelAdapter (3), an int array of button ids (4), a ContentAdapter (5), an episode
     * JSONObject (6), a MapAdapter (7) or an EpgAdapter (any other value).
     */
    public final Object receiver;
    /**
     * Row or button index. It picks list items, indexes the button id array, names the row to
     * refresh, and is passed on to callbacks.
     */
    public final int position;
    /**
     * The second input, whose type also follows kind: the index callback, the selection key, the
     * host activity, the row map or the EPG program.
     */
    public final Object argument;
    /**
     * Selects the branch of onClick; values outside 0 to 7 fall to the EPG branch.
     */
    public final int kind;

    /**
     * Stores hostActivity in argument. onClick later casts argument to the type its kind needs, so
     * the activity passed here must be of that type for the chosen kind.
     */
    public ClickHandler(int position, int kind, HostActivity hostActivity, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
        this.position = position;
        this.argument = hostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int kind = this.kind;
        int position = this.position;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                // The dialog is dismissed first, and only then does the callback receive the
                // clicked index, for example 2 for the third choice.
                Dialog dialog = (Dialog) receiver;
                IndexCallback indexCallback = (IndexCallback) argument;
                dialog.dismiss();
                indexCallback.invoke(position);
                return;
            case 1:
                ItemAdapter checks = (ItemAdapter) receiver;
                String key = (String) argument;
                // The adapter's owner is the selection set, so a click adds the key if it is
                // absent and removes it if it is present. Because it is a LinkedHashSet, a key
                // re-added after removal moves to the end of the iteration order.
                Set selected = (LinkedHashSet) checks.owner;
                if (selected.contains(key)) {
                    selected.remove(key);
                } else {
                    selected.add(key);
                }
                // Rebinds only this row, so its checked state matches the set without refreshing
                // the whole list.
                checks.notifyItemChanged(position);
                return;
            case 2:
                ItemAdapter checksAlt = (ItemAdapter) receiver;
                String keyAlt = (String) argument;
                // Same toggle as kind 1, applied through the ItemAdapter given for kind 2.
                Set selectedAlt = (LinkedHashSet) checksAlt.owner;
                if (selectedAlt.contains(keyAlt)) {
                    selectedAlt.remove(keyAlt);
                } else {
                    selectedAlt.add(keyAlt);
                }
                checksAlt.notifyItemChanged(position);
                return;
            case 3:
                ChannelAdapter channelAdapter = (ChannelAdapter) receiver;
                LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) argument;
                // Reads stream_id from the row's map at this position. If the key is missing or
                // null, the click does nothing and lastClickedStream stays as it was.
                Object streamValue = ((Map) ((List) channelAdapter.items).get(position)).get("stream_id");
                // toString turns a numeric id into its decimal text, so 1001 becomes "1001" for
                // both the comparison and the load.
                String streamId = streamValue != null ? streamValue.toString() : null;
                if (streamId != null) {
                    // Every click with a stream id records and loads the stream, whether it is a
                    // first or a repeat click, before the fullscreen check below.
                    liveAndEpgActivity.currentStream = streamId;
                    liveAndEpgActivity.loadStream(streamId);
                    // The channel info is refreshed only while the drawer is open and showing that
                    // page.
                    if (liveAndEpgActivity.drawerOpen && Checks.areEqual(liveAndEpgActivity.currentDrawerTitle, "Channel info")) {
                        liveAndEpgActivity.populateChannelInfo(streamId);
                    }
                    // A second click on the same channel toggles fullscreen.
                    if (Checks.areEqual(liveAndEpgActivity.lastClickedStream, streamId)) {
                        // Clearing the marker means each toggle needs two fresh clicks: clicking
                        // X, X enters fullscreen, a third X only records it again, and a fourth X
                        // exits.
                        liveAndEpgActivity.lastClickedStream = null;
                        // When already in fullscreen, this repeat click leaves it through
                        // exitResizeMode.
                        if (liveAndEpgActivity.fullscreenMode) {
                            liveAndEpgActivity.exitResizeMode();
                            return;
                        }
                        if (!liveAndEpgActivity.fullscreenMode) {
                            AspectRatioFrameLayout ratioContainer = liveAndEpgActivity.playerRatioContainer;
                            // If the container field was never set, Checks.throwUninitialized is
                            // called with the field name and the branch ends in a throw. The same
                            // guard repeats before each later use of a view field.
                            if (ratioContainer == null) {
                                Checks.throwUninitialized("playerRatioContainer");
                                throw null;
                            }
                            ViewParent parent = ratioContainer.getParent();
                            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                            // The container is moved only if its parent is a ViewGroup. Otherwise
                            // nothing changes, although the click marker has already been cleared.
                            if (viewGroup != null) {
                                // Records the original parent, the container's index in it and its
                                // layout params on the activity before detaching it.
                                liveAndEpgActivity.savedParent = viewGroup;
                                AspectRatioFrameLayout containerForIndex = liveAndEpgActivity.playerRatioContainer;
                                if (containerForIndex == null) {
                                    Checks.throwUninitialized("playerRatioContainer");
                                    throw null;
                                }
                                liveAndEpgActivity.savedChildIndex = viewGroup.indexOfChild(containerForIndex);
                                AspectRatioFrameLayout containerForParams = liveAndEpgActivity.playerRatioContainer;
                                if (containerForParams == null) {
                                    Checks.throwUninitialized("playerRatioContainer");
                                    throw null;
                                }
                                liveAndEpgActivity.savedLayoutParams = containerForParams.getLayoutParams();
                                AspectRatioFrameLayout containerToRemove = liveAndEpgActivity.playerRatioContainer;
                                if (containerToRemove == null) {
                                    Checks.throwUninitialized("playerRatioContainer");
                                    throw null;
                                }
                                // Android rejects adding a view that still has a parent, so the
                                // container must leave its old parent before it goes into
                                // rootFrame.
                                viewGroup.removeView(containerToRemove);
                                // -1 by -1 is MATCH_PARENT in both directions and gravity 17 is
                                // Gravity.CENTER, so the player fills rootFrame and is centred.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                                layoutParams.gravity = 17;
                                ViewGroup rootFrame = liveAndEpgActivity.rootFrame;
                                if (rootFrame == null) {
                                    Checks.throwUninitialized("rootFrame");
                                    throw null;
                                }
                                AspectRatioFrameLayout containerToAdd = liveAndEpgActivity.playerRatioContainer;
                                if (containerToAdd == null) {
                                    Checks.throwUninitialized("playerRatioContainer");
                                    throw null;
                                }
                                rootFrame.addView(containerToAdd, layoutParams);
                                View view = liveAndEpgActivity.layoutMainContent;
                                if (view == null) {
                                    Checks.throwUninitialized("layoutMainContent");
                                    throw null;
                                }
                                // 4 is View.INVISIBLE, so the main content keeps its layout space
                                // but is hidden; alpha 0 also makes it fully transparent.
                                view.setVisibility(4);
                                View mainContent = liveAndEpgActivity.layoutMainContent;
                                if (mainContent == null) {
                                    Checks.throwUninitialized("layoutMainContent");
                                    throw null;
                                }
                                mainContent.setAlpha(0.0f);
                                View drawer = liveAndEpgActivity.rightDrawer;
                                if (drawer == null) {
                                    Checks.throwUninitialized("rightDrawer");
                                    throw null;
                                }
                                // 8 is View.GONE, so the right drawer and its overlay take no
                                // space while in fullscreen.
                                drawer.setVisibility(8);
                                View drawerOverlay = liveAndEpgActivity.rightDrawerOverlay;
                                if (drawerOverlay == null) {
                                    Checks.throwUninitialized("rightDrawerOverlay");
                                    throw null;
                                }
                                drawerOverlay.setVisibility(8);
                                // Setting the flag here sends the next repeat click down the
                                // exitResizeMode path above.
                                liveAndEpgActivity.fullscreenMode = true;
                                AspectRatioFrameLayout containerToLayout = liveAndEpgActivity.playerRatioContainer;
                                if (containerToLayout == null) {
                                    Checks.throwUninitialized("playerRatioContainer");
                                    throw null;
                                }
                                containerToLayout.requestLayout();
                                AspectRatioFrameLayout containerToFocus = liveAndEpgActivity.playerRatioContainer;
                                if (containerToFocus == null) {
                                    Checks.throwUninitialized("playerRatioContainer");
                                    throw null;
                                }
                                // Gives the player focus so that following key events go to it.
                                containerToFocus.requestFocus();
                                View infoBar = liveAndEpgActivity.fullscreenInfoBar;
                                if (infoBar == null) {
                                    Checks.throwUninitialized("fullscreenInfoBar");
                                    throw null;
                                }
                                // 0 is View.VISIBLE; together with alpha 1 below, the info bar is
                                // fully shown.
                                infoBar.setVisibility(0);
                                View infoBarView = liveAndEpgActivity.fullscreenInfoBar;
                                if (infoBarView == null) {
                                    Checks.throwUninitialized("fullscreenInfoBar");
                                    throw null;
                                }
                                infoBarView.setAlpha(1.0f);
                                AspectRatioFrameLayout containerToFront = liveAndEpgActivity.playerRatioContainer;
                                if (containerToFront == null) {
                                    Checks.throwUninitialized("playerRatioContainer");
                                    throw null;
                                }
                                // The container is raised first and the bar after it, so within a
                                // shared parent the bar ends up above the player.
                                containerToFront.bringToFront();
                                View infoBarFront = liveAndEpgActivity.fullscreenInfoBar;
                                if (infoBarFront == null) {
                                    Checks.throwUninitialized("fullscreenInfoBar");
                                    throw null;
                                }
                                infoBarFront.bringToFront();
                                // layoutPlayer runs only after every view has been moved, hidden
                                // or shown, which completes the switch.
                                liveAndEpgActivity.layoutPlayer();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // A first click, or a click on a different channel, only plays the stream and
                    // remembers it as lastClickedStream.
                    liveAndEpgActivity.lastClickedStream = streamId;
                    return;
                }
                return;
            case 4:
                int[] buttonIds = (int[]) receiver;
                MenuActivity menuActivity = (MenuActivity) argument;
                int startIndex = MenuActivity.START_INDEX;
                // position indexes buttonIds. An id that matches none of the three buttons below
                // opens the exit dialog.
                int buttonId = buttonIds[position];
                if (buttonId == R.id.bt_bar_search) {
                    // Each button branch pauses the current fragment before starting the new
                    // activity.
                    menuActivity.pauseCurrentFragment();
                    // Opens SearchseriesActivity when the current route is "series", and
                    // SearchActivity for any other route.
                    Intent intent = new Intent(menuActivity, Checks.areEqual(menuActivity.currentRoute, "series") ? SearchseriesActivity.class : SearchActivity.class);
                    menuActivity.startActivity(intent);
                    return;
                } else if (buttonId == R.id.boxBell) {
                    menuActivity.pauseCurrentFragment();
                    menuActivity.startActivity(new Intent(menuActivity, NotificationsActivity.class));
                    return;
                } else if (buttonId == R.id.bt_bar_settings) {
                    menuActivity.pauseCurrentFragment();
                    // A serverUrl (the chosen profile) of "0" opens Settings, and any other value opens Settings2.
                    menuActivity.startActivity(new Intent(menuActivity, AppConfig.serverUrl.equals("0") ? Settings.class : Settings2.class));
                    return;
                } else {
                    menuActivity.showExitDialog();
                    return;
                }
            case 5:
                ContentAdapter contentAdapter = (ContentAdapter) receiver;
                Map data = (Map) argument;
                // Hands the row's map and its position to the adapter's callback; kind 7 does the
                // same through a MapAdapter.
                contentAdapter.callback.invoke(data, position);
                return;
            case 6:
                JSONObject episode = (JSONObject) receiver;
                SeasonsActivity seasonsActivity = (SeasonsActivity) argument;
                // optString yields "" for a missing key, so a missing id or extension makes the
                // blank check below return without starting playback.
                String idValue = episode.optString("id");
                Checks.checkNotNullValue("optString(...)", idValue);
                // The id is cut with Texts.substringBefore at "." and then trimmed, while the
                // extension is only trimmed.
                String episodeId = Texts.trim(Texts.substringBefore(idValue, ".")).toString();
                String extensionValue = episode.optString("container_extension");
                Checks.checkNotNullValue("optString(...)", extensionValue);
                String extension = Texts.trim(extensionValue).toString();
                if (Texts.isBlank(episodeId) || Texts.isBlank(extension)) {
                    return;
                }
                String protocol = AppConfig.scheme;
                String host = AppConfig.host;
                String port = AppConfig.port;
                String basePath = AppConfig.basePath;
                String username = AppConfig.username;
                String password = AppConfig.password;
                StringBuilder sb = new StringBuilder();
                sb.append(protocol);
                sb.append("://");
                sb.append(host);
                sb.append(":");
                sb.append(port);
                sb.append(basePath);
                sb.append("/series/");
                sb.append(username);
                sb.append("/");
                sb.append(password);
                sb.append("/");
                sb.append(episodeId);
                sb.append(".");
                sb.append(extension);
                String videoUrl = sb.toString();
                Intent playerIntent = new Intent(seasonsActivity, ESPlayer.class);
                playerIntent.putExtra("video_url", videoUrl);
                playerIntent.putExtra("title", SeasonsActivity.buildEpisodeTitle(seasonsActivity, episode, position));
                playerIntent.putExtra("episode_id", episodeId);
                String stringExtra = seasonsActivity.getIntent().getStringExtra("series_id");
                // A missing series_id extra is sent as an empty string, so the player always
                // receives this extra.
                if (stringExtra == null) {
                    stringExtra = "";
                }
                playerIntent.putExtra("series_id", stringExtra);
                // Copies the activity's episode list into a JSONArray in iteration order, so the
                // season travels as one string extra; position is sent with it as
                // current_episode_index.
                JSONArray episodesArray = new JSONArray();
                Iterator iterator = seasonsActivity.episodes.iterator();
                while (iterator.hasNext()) {
                    episodesArray.put((JSONObject) iterator.next());
                }
                String episodesJson = episodesArray.toString();
                Checks.checkNotNullValue("toString(...)", episodesJson);
                playerIntent.putExtra("season_episodes_json", episodesJson);
                playerIntent.putExtra("current_episode_index", position);
                playerIntent.putExtra("selected_season_index", seasonsActivity.selectedSeasonIndex);
                TextView textView = seasonsActivity.getTxtTitle();
                // The title view is checked last. If it is null, Checks.throwUninitialized is
                // called and the intent built above is never started.
                if (textView != null) {
                    playerIntent.putExtra("series_name", textView.getText().toString());
                    seasonsActivity.startActivity(playerIntent);
                    return;
                } else {
                    Checks.throwUninitialized("txtTitle");
                    throw null;
                }
            case 7:
                MapAdapter mapAdapter = (MapAdapter) receiver;
                Map item = (Map) argument;
                mapAdapter.callback.invoke(item, position);
                return;
            default:
                // Any kind other than 0 to 7 lands here: the callback gets the program, the
                // adapter's source and the position boxed as an Integer.
                EpgAdapter epgAdapter = (EpgAdapter) receiver;
                EpgProgram program = (EpgProgram) argument;
                epgAdapter.callback.invoke(program, epgAdapter.source, Integer.valueOf(position));
                return;
        }
    }

    /**
     * General constructor; argument may be any object that the chosen kind casts it to.
     */
    public ClickHandler(int position, int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.position = position;
    }
}
