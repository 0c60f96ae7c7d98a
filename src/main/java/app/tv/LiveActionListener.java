/*
 * Handles clicks on a live TV screen, with the action code given at construction choosing what a
 * click does to the shared LiveActivity. The low codes drive playback and view state: toggling the
 * fullscreen favorites overlay, cycling the aspect ratio, stopping the player before opening
 * LiveAndEpgActivity, and editing the on-screen search text in the activity's searchQuery buffer.
 * Codes 8 to 10 confirm a search or add, prepare for and delete favorite group names in
 * favoriteOverlayIds. Any other code writes favorites to profiles/data.json, looks up the current
 * channel in AppConfig.streams and closes the overlay. All state lives on the activity, so
 * listeners with different codes share one buffer, one group list and one adapter selection.
 */
package app.tv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Both fields are final, so one instance runs the same branch of onClick for its whole life.
 */
public final class LiveActionListener implements View.OnClickListener {
    /**
     * Codes 0 to 10 have their own cases; any other value runs the save-and-close branch.
     */
    public final int action;

    public LiveActionListener(LiveActivity liveActivity, int i) {
        this.action = i;
        this.activity = liveActivity;
    }

    /**
     * Target of every action; the listener keeps a strong reference to it for as long as a view
     * holds this listener.
     */
    public final LiveActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Set on every click of this action, even outside fullscreen where nothing else
                // happens.
                activity.listFocusPending = true;
                // The favorites overlay toggles only in fullscreen: an open overlay is hidden and
                // the fullscreen info shown again, while a closed one replaces the info bar.
                if (activity.fullscreenMode) {
                    // This is the open flag that the save-and-close branch sets back to false.
                    if (activity.favoritesOverlayOpen) {
                        activity.showFullscreenInfo();
                        activity.hideFavoritesOverlay();
                        View actionFavorite = activity.actionFavorite;
                        if (actionFavorite == null) {
                            // Throws UninitializedPropertyAccessException when the view has not
                            // been assigned yet, and the throw null after it is never reached.
                            // Every later check of this form behaves the same way.
                            Intrinsics.throwUninitializedPropertyAccessException("actionFavorite");
                            throw null;
                        }
                        // Task 12 is queued on the favorite action view, so it runs on the UI
                        // thread after this handler and the hide above have finished.
                        actionFavorite.post(new LiveActivityTask(activity, 12));
                    } else {
                        activity.hideInfoBar();
                        activity.showFavoritesOverlay();
                    }
                }
                break;
            }
            case 1: {
                int i = LiveActivity.defaultMode;
                activity.playWithLockCheck();
                break;
            }
            case 2: {
                int i = LiveActivity.defaultMode;
                activity.scheduleBarHide();
                activity.showQualityDialog();
                break;
            }
            case 3: {
                List<String> list = activity.aspectRatioOptions;
                // Outside fullscreen the click is ignored and aspectRatioIndex keeps its value.
                if (activity.fullscreenMode) {
                    // Advances to the next label and wraps at the end: with four labels, index 3
                    // becomes 4 and is reset to 0. The list must hold at least one label, because
                    // the wrapped index is read right after.
                    if (++activity.aspectRatioIndex >= list.size()) {
                        activity.aspectRatioIndex = 0;
                    }
                    switch (list.get(activity.aspectRatioIndex)) {
                        // 4:3 uses resize mode 2 (RESIZE_MODE_FIXED_HEIGHT) with a 4/3 ratio, so
                        // the frame keeps its height and derives its width from the ratio.
                        case "4:3": {
                            AspectRatioFrameLayout layout = activity.playerRatioContainer;
                            if (layout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout.setResizeMode(2);
                            AspectRatioFrameLayout layout2 = activity.playerRatioContainer;
                            if (layout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout2.setAspectRatio(1.3333334f);
                            break;
                        }
                        // 16:9 here and 21:9 below both use resize mode 1
                        // (RESIZE_MODE_FIXED_WIDTH): the width is kept and the height follows the
                        // ratio.
                        case "16:9": {
                            AspectRatioFrameLayout layout = activity.playerRatioContainer;
                            if (layout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout.setResizeMode(1);
                            AspectRatioFrameLayout layout2 = activity.playerRatioContainer;
                            if (layout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout2.setAspectRatio(1.7777778f);
                            break;
                        }
                        case "21:9": {
                            AspectRatioFrameLayout layout = activity.playerRatioContainer;
                            if (layout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout.setResizeMode(1);
                            AspectRatioFrameLayout layout2 = activity.playerRatioContainer;
                            if (layout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout2.setAspectRatio(2.3333333f);
                            break;
                        }
                        // Original uses resize mode 0 (RESIZE_MODE_FIT) with ratio 0, which
                        // AspectRatioFrameLayout treats as no ratio to enforce, so the frame keeps
                        // its measured size.
                        case "Original": {
                            AspectRatioFrameLayout layout = activity.playerRatioContainer;
                            if (layout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout.setResizeMode(0);
                            AspectRatioFrameLayout layout2 = activity.playerRatioContainer;
                            if (layout2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playerRatioContainer");
                                throw null;
                            }
                            layout2.setAspectRatio(0.0f);
                            break;
                        }
                        // A label not matched above leaves the layout as it is, yet the toast
                        // below still shows it.
                        default:
                            break;
                    }
                    // Shows the chosen label centred on screen (gravity 17 is Gravity.CENTER) for
                    // a short time (duration 0 is LENGTH_SHORT).
                    Toast toastMakeText = Toast.makeText(activity, list.get(activity.aspectRatioIndex), 0);
                    toastMakeText.setGravity(17, 0, 0);
                    toastMakeText.show();
                }
                break;
            }
            case 4: {
                // The player is paused, stopped and emptied of media items before the new activity
                // starts, so no stream keeps playing or stays queued behind it.
                androidx.media3.exoplayer.ExoPlayer basePlayer = activity.exoPlayer;
                if (basePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                basePlayer.pause();
                androidx.media3.exoplayer.ExoPlayer exoPlayerCore = activity.exoPlayer;
                if (exoPlayerCore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayerCore.stop();
                androidx.media3.exoplayer.ExoPlayer basePlayer2 = activity.exoPlayer;
                if (basePlayer2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                basePlayer2.clearMediaItems();
                // The current channel id is passed as the STREAM_ID string extra.
                Intent intent = new Intent(activity, LiveAndEpgActivity.class);
                intent.putExtra("STREAM_ID", activity.currentChannelId);
                activity.activityLauncher.launch(intent);
                break;
            }
            case 5: {
                int i = LiveActivity.defaultMode;
                activity.openTimeShift();
                break;
            }
            case 6: {
                // searchQuery lives on the activity, so the space added here is seen by every
                // other search action, whichever listener runs it.
                activity.searchQuery.append(" ");
                TextView textView = activity.txtSearchInput;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtSearchInput");
                    throw null;
                }
                textView.setText(activity.searchQuery.toString());
                activity.filterCategories();
                break;
            }
            case 7: {
                StringBuilder sb = activity.searchQuery;
                // Removes the last character when there is one. An empty buffer is left as is, so
                // extra clicks only refresh the field and the filter.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                TextView textView = activity.txtSearchInput;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtSearchInput");
                    throw null;
                }
                String text;
                // An empty buffer shows the hint instead of blank text: "ab" becomes "a" and is
                // shown, while "a" becomes empty and the hint appears. filterCategories runs in
                // both cases.
                if (sb.length() == 0) {
                    text = "Enter a keyword to search";
                } else {
                    text = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
                }
                textView.setText(text);
                activity.filterCategories();
                break;
            }
            case 8: {
                StringBuilder sb = activity.searchQuery;
                // overlayOpen is set by action 9, which also shows the favorite-name hint. While
                // it is true, the typed text is taken as a new group name rather than a search.
                if (activity.overlayOpen) {
                    String query = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(query, "toString(...)");
                    // Leading and trailing whitespace is dropped, so "  News " is stored as
                    // "News".
                    String name = StringsKt.trim(query).toString();
                    // A name that is empty after StringsKt.trim is not added. Existing names are not
                    // checked, so the same name can be added twice. Either way the buffer is
                    // cleared and the hint is restored.
                    if (name.length() > 0) {
                        activity.favoriteOverlayIds.add(name);
                        View rvFavoritesOverlay = activity.rvFavoritesOverlay;
                        if (rvFavoritesOverlay == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rvFavoritesOverlay");
                            throw null;
                        }
                        // Task 20 is queued on the list view so it runs after the name has been
                        // added to favoriteOverlayIds.
                        rvFavoritesOverlay.post(new LiveActivityTask(activity, 20));
                    }
                    SearchInputHelper.clear(sb);
                    TextView textView = activity.txtSearchInput;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtSearchInput");
                        throw null;
                    }
                    textView.setText("Enter favorite name");
                    activity.showFavoritesOverlayControls();
                } else {
                    // Outside naming mode the click confirms the search: categories are filtered
                    // and the category panel is shown.
                    activity.filterCategories();
                    LiveActivity.showCategoryPanel(activity);
                }
                break;
            }
            case 9: {
                // Switches into naming mode for a new favorite group; this flag makes action 8
                // treat the buffer as a name.
                activity.overlayOpen = true;
                View title = activity.txtFavoritesOverlayTitle;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtFavoritesOverlayTitle");
                    throw null;
                }
                // The overlay's title, list and buttons are made transparent and then unfocusable.
                // Alpha alone leaves a view focusable, so without the second step focus could move
                // onto controls that cannot be seen.
                title.setAlpha(0.0f);
                View list = activity.rvFavoritesOverlay;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvFavoritesOverlay");
                    throw null;
                }
                list.setAlpha(0.0f);
                View btnNew = activity.btnNewFavoriteOverlay;
                if (btnNew == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnNewFavoriteOverlay");
                    throw null;
                }
                btnNew.setAlpha(0.0f);
                View btnDelete = activity.btnDeleteFavoriteOverlay;
                if (btnDelete == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnDeleteFavoriteOverlay");
                    throw null;
                }
                btnDelete.setAlpha(0.0f);
                View btnSave = activity.btnSaveFavoriteOverlay;
                if (btnSave == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSaveFavoriteOverlay");
                    throw null;
                }
                btnSave.setAlpha(0.0f);
                View list2 = activity.rvFavoritesOverlay;
                if (list2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvFavoritesOverlay");
                    throw null;
                }
                list2.setFocusable(false);
                View btnNew2 = activity.btnNewFavoriteOverlay;
                if (btnNew2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnNewFavoriteOverlay");
                    throw null;
                }
                btnNew2.setFocusable(false);
                View btnDelete2 = activity.btnDeleteFavoriteOverlay;
                if (btnDelete2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnDeleteFavoriteOverlay");
                    throw null;
                }
                btnDelete2.setFocusable(false);
                View btnSave2 = activity.btnSaveFavoriteOverlay;
                if (btnSave2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSaveFavoriteOverlay");
                    throw null;
                }
                btnSave2.setFocusable(false);
                // Resets the shared buffer through SearchInputHelper.clear and shows the name hint
                // in place of any earlier search text.
                SearchInputHelper.clear(activity.searchQuery);
                TextView textView = activity.txtSearchInput;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtSearchInput");
                    throw null;
                }
                textView.setText("Enter favorite name");
                View emptyOverlay = activity.searchEmptyOverlay;
                if (emptyOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEmptyOverlay");
                    throw null;
                }
                // The search overlay is made visible, fully opaque and raised with elevation 80
                // and bringToFront, so it draws above the transparent favorites controls. Task 10
                // is queued to run after these changes.
                emptyOverlay.setVisibility(View.VISIBLE);
                View emptyOverlay2 = activity.searchEmptyOverlay;
                if (emptyOverlay2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEmptyOverlay");
                    throw null;
                }
                emptyOverlay2.setAlpha(1.0f);
                View emptyOverlay3 = activity.searchEmptyOverlay;
                if (emptyOverlay3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEmptyOverlay");
                    throw null;
                }
                emptyOverlay3.setElevation(80.0f);
                View emptyOverlay4 = activity.searchEmptyOverlay;
                if (emptyOverlay4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEmptyOverlay");
                    throw null;
                }
                emptyOverlay4.bringToFront();
                View emptyOverlay5 = activity.searchEmptyOverlay;
                if (emptyOverlay5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEmptyOverlay");
                    throw null;
                }
                emptyOverlay5.post(new LiveActivityTask(activity, 10));
                break;
            }
            case 10: {
                // Deletes the selected group name from the in-memory list only. The file changes
                // only if the save-and-close branch later runs with no group selected, because
                // that branch drops groups missing from this list.
                FavoritesAdapter favoritesAdapter = activity.favoritesOverlayAdapter;
                ArrayList favoriteOverlayIds = activity.favoriteOverlayIds;
                if (favoritesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesOverlayAdapter");
                    throw null;
                }
                int selectedPosition = favoritesAdapter.selectedPosition;
                // selectedPosition -1 means no selection, and any position outside 0 to size-1 is
                // also ignored. With names [A, B, C] and position 1, B is removed and the list
                // becomes [A, C].
                if (selectedPosition != -1 && selectedPosition >= 0 && selectedPosition < favoriteOverlayIds.size()) {
                    favoriteOverlayIds.remove(selectedPosition);
                    FavoritesAdapter favoritesAdapter2 = activity.favoritesOverlayAdapter;
                    if (favoritesAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoritesOverlayAdapter");
                        throw null;
                    }
                    // The adapter is given the same list object after the removal, then task 11 is
                    // queued on the list view.
                    favoritesAdapter2.updateItems(favoriteOverlayIds);
                    View rvFavoritesOverlay = activity.rvFavoritesOverlay;
                    if (rvFavoritesOverlay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvFavoritesOverlay");
                        throw null;
                    }
                    rvFavoritesOverlay.post(new LiveActivityTask(activity, 11));
                }
                break;
            }
            default: {
                // Save-and-close branch: it finds the current channel's row, edits
                // profiles/data.json for the selected group or for the group list, then closes the
                // overlay. Each file step reads the file afresh and writes it back whole.
                String currentChannelId = activity.currentChannelId;
                ArrayList favoriteOverlayIds = activity.favoriteOverlayIds;
                String channelKey = LocaleUtils.substringBefore(currentChannelId, ".");

                // Position of the current channel in the stream list, or -1 if absent
                ArrayList streams = AppConfig.streams;
                int streamCount = streams.size();
                int channelIndex = -1;
                // Linear scan of AppConfig.streams in which the first map whose stream_id key
                // matches channelKey wins. Both keys come from LocaleUtils.substringBefore with
                // "."; a map without stream_id yields a null key, and Intrinsics.areEqual compares
                // null-safely.
                for (int i = 0; i < streamCount; i++) {
                    Object streamId = ((Map) streams.get(i)).get("stream_id");
                    String streamKey;
                    String streamIdText;
                    if (streamId != null && (streamIdText = streamId.toString()) != null) {
                        streamKey = LocaleUtils.substringBefore(streamIdText, ".");
                    } else {
                        streamKey = null;
                    }
                    if (Intrinsics.areEqual(streamKey, channelKey)) {
                        channelIndex = i;
                        break;
                    }
                }

                FavoritesAdapter favoritesAdapter = activity.favoritesOverlayAdapter;
                if (favoritesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesOverlayAdapter");
                    throw null;
                }
                // selectedName is the trimmed group name at the adapter's selection, or null when
                // no valid row is selected. Below, null chooses between adding to one group and
                // rewriting the group list.
                int selectedPosition = favoritesAdapter.selectedPosition;
                String selectedName;
                if (selectedPosition != -1 && selectedPosition >= 0 && selectedPosition < favoriteOverlayIds.size()) {
                    selectedName = StringsKt.trim((String) favoriteOverlayIds.get(selectedPosition)).toString();
                } else {
                    selectedName = null;
                }

                // Remove the current channel from every favorite group except the selected one
                String removeKey = LocaleUtils.substringBefore(activity.currentChannelId, ".");
                // An empty key skips the removal pass. The file must exist and hold profiles, then
                // the AppConfig.serverUrl entry, then the AppConfig.sessionId entry, then
                // favorites; if any level is missing, nothing is written.
                if (removeKey.length() != 0) {
                    try {
                        // The file sits in the app's private files directory and nests favorites
                        // as profiles, then server URL, then session id, then group name mapped to
                        // an array of stream objects.
                        File file = new File(activity.getFilesDir(), "profiles/data.json");
                        if (file.exists()) {
                            JSONObject root = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
                            JSONObject profiles = root.optJSONObject("profiles");
                            if (profiles != null) {
                                JSONObject server = profiles.optJSONObject(AppConfig.serverUrl);
                                if (server != null) {
                                    JSONObject session = server.optJSONObject(AppConfig.sessionId);
                                    if (session != null) {
                                        JSONObject favorites = session.optJSONObject("favorites");
                                        if (favorites != null) {
                                            // Inside the loop, put targets only keys already
                                            // present, so no key is added or removed while
                                            // iterating.
                                            Iterator<String> keys = favorites.keys();
                                            while (keys.hasNext()) {
                                                String groupName = keys.next();
                                                // When selectedName is null no group is skipped, so
                                                // closing without a selection removes the current
                                                // channel from every group.
                                                if (selectedName != null && Intrinsics.areEqual(groupName, selectedName)) {
                                                    continue;
                                                }
                                                JSONArray group = favorites.optJSONArray(groupName);
                                                if (group != null) {
                                                    // Each group is rebuilt rather than edited in place.
                                                    // Entries are compared by the trimmed text before
                                                    // the first "." of stream_id, or the whole id when
                                                    // there is no ".", so with removeKey "1234" both
                                                    // "1234" and "1234.ts" are dropped. Items that are
                                                    // not JSON objects are dropped as well.
                                                    JSONArray filtered = new JSONArray();
                                                    int length = group.length();
                                                    for (int i = 0; i < length; i++) {
                                                        JSONObject item = group.optJSONObject(i);
                                                        if (item != null) {
                                                            // optString gives an empty string for a missing
                                                            // stream_id, which cannot equal the non-empty
                                                            // removeKey, so such an entry is kept.
                                                            String itemStreamId = item.optString("stream_id");
                                                            Intrinsics.checkNotNullExpressionValue(itemStreamId, "optString(...)");
                                                            if (!Intrinsics.areEqual(StringsKt.trim(StringsKt.substringBefore(itemStreamId, ".", itemStreamId)).toString(), removeKey)) {
                                                                filtered.put(item);
                                                            }
                                                        }
                                                    }
                                                    favorites.put(groupName, filtered);
                                                }
                                            }
                                            // The nested objects were changed in place, so these
                                            // puts store the same objects again. The whole tree is
                                            // then written with a 4-space indent, replacing the
                                            // file.
                                            session.put("favorites", favorites);
                                            server.put(AppConfig.sessionId, session);
                                            profiles.put(AppConfig.serverUrl, server);
                                            root.put("profiles", profiles);
                                            String json = root.toString(4);
                                            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                                            FilesKt.writeText(file, json, Charsets.UTF_8);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A read, parse or write failure is printed and ends only this pass; the
                        // add or list-rewrite step and the overlay close still run.
                        e.printStackTrace();
                    }
                }

                // This step runs after the removal pass has written the file and reads it again,
                // so the channel ends up only in the selected group: it is removed from all others
                // and added here.
                if (selectedName != null) {
                    FavoritesAdapter favoritesAdapter2 = activity.favoritesOverlayAdapter;
                    if (favoritesAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoritesOverlayAdapter");
                        throw null;
                    }
                    int selectedPosition2 = favoritesAdapter2.selectedPosition;
                    // The selection is checked again because it is read from the adapter a second
                    // time. An empty trimmed name writes nothing.
                    if (selectedPosition2 != -1 && selectedPosition2 >= 0 && selectedPosition2 < favoriteOverlayIds.size()) {
                        String groupName = StringsKt.trim((String) favoriteOverlayIds.get(selectedPosition2)).toString();
                        if (groupName.length() != 0) {
                            String addKey = LocaleUtils.substringBefore(activity.currentChannelId, ".");
                            if (addKey.length() != 0) {
                                ArrayList streams2 = AppConfig.streams;
                                int streamCount2 = streams2.size();
                                Object found = null;
                                // Looks up the full stream map for the channel; without a match,
                                // nothing is added to the file.
                                for (int i = 0; i < streamCount2; i++) {
                                    Object candidate = streams2.get(i);
                                    Object streamId = ((Map) candidate).get("stream_id");
                                    String streamKey;
                                    String streamIdText;
                                    if (streamId != null && (streamIdText = streamId.toString()) != null) {
                                        streamKey = LocaleUtils.substringBefore(streamIdText, ".");
                                    } else {
                                        streamKey = null;
                                    }
                                    if (Intrinsics.areEqual(streamKey, addKey)) {
                                        found = candidate;
                                        break;
                                    }
                                }
                                Map map = (Map) found;
                                if (map != null) {
                                    // Failures here are printed, and the overlay still closes
                                    // below.
                                    try {
                                        File file = new File(activity.getFilesDir(), "profiles/data.json");
                                        if (file.exists()) {
                                            JSONObject root = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
                                            JSONObject profiles = root.optJSONObject("profiles");
                                            if (profiles != null) {
                                                JSONObject server = profiles.optJSONObject(AppConfig.serverUrl);
                                                if (server != null) {
                                                    JSONObject session = server.optJSONObject(AppConfig.sessionId);
                                                    // Unlike the removal pass, this step creates a
                                                    // missing session, favorites object or group, but
                                                    // profiles and the server entry must already exist.
                                                    if (session == null) {
                                                        session = new JSONObject();
                                                    }
                                                    JSONObject favorites = session.optJSONObject("favorites");
                                                    if (favorites == null) {
                                                        favorites = new JSONObject();
                                                    }
                                                    JSONArray group = favorites.optJSONArray(groupName);
                                                    if (group == null) {
                                                        group = new JSONArray();
                                                    }
                                                    // Add the channel only if the group does not hold it yet
                                                    int length = group.length();
                                                    int i = 0;
                                                    // Scans the group for the channel. A matching key
                                                    // stops the loop and leaves the group unchanged;
                                                    // reaching the end appends the stream as a new
                                                    // object. With entries keyed "12" and "34", addKey
                                                    // "34" leaves two entries, while "56" adds a third.
                                                    while (true) {
                                                        if (i >= length) {
                                                            JSONObject entryObject = new JSONObject();
                                                            // The stored object copies every key of the stream
                                                            // map, not just stream_id, and passes the map values
                                                            // to JSONObject.put as they are.
                                                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                                                entryObject.put((String) entry.getKey(), entry.getValue());
                                                            }
                                                            group.put(entryObject);
                                                            break;
                                                        }
                                                        JSONObject item = group.optJSONObject(i);
                                                        if (item != null) {
                                                            String itemStreamId = item.optString("stream_id");
                                                            Intrinsics.checkNotNullExpressionValue(itemStreamId, "optString(...)");
                                                            if (Intrinsics.areEqual(StringsKt.trim(StringsKt.substringBefore(itemStreamId, ".", itemStreamId)).toString(), addKey)) {
                                                                break;
                                                            }
                                                        }
                                                        i++;
                                                    }
                                                    // The group, favorites and session objects, which
                                                    // may be new, are attached up the tree before the
                                                    // file is rewritten.
                                                    favorites.put(groupName, group);
                                                    session.put("favorites", favorites);
                                                    server.put(AppConfig.sessionId, session);
                                                    profiles.put(AppConfig.serverUrl, server);
                                                    root.put("profiles", profiles);
                                                    String json = root.toString(4);
                                                    Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                                                    FilesKt.writeText(file, json, Charsets.UTF_8);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No group selected: store the group list and its order
                    try {
                        File file = new File(activity.getFilesDir(), "profiles/data.json");
                        if (file.exists()) {
                            JSONObject root = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
                            JSONObject profiles = root.optJSONObject("profiles");
                            if (profiles != null) {
                                JSONObject server = profiles.optJSONObject(AppConfig.serverUrl);
                                if (server != null) {
                                    JSONObject session = server.optJSONObject(AppConfig.sessionId);
                                    if (session == null) {
                                        session = new JSONObject();
                                    }
                                    JSONObject favorites = session.optJSONObject("favorites");
                                    if (favorites == null) {
                                        favorites = new JSONObject();
                                    }
                                    // favorites is rebuilt from favoriteOverlayIds in list order.
                                    // Names are trimmed and empty ones skipped, existing arrays
                                    // are kept, new names get an empty array, and groups not in
                                    // the list are dropped. File favorites {News, Movies} with the
                                    // list [" News", "Sports", ""] give favorites {News, Sports},
                                    // with News's entries kept, and favoritesOrder [News, Sports].
                                    JSONObject newFavorites = new JSONObject();
                                    JSONArray order = new JSONArray();
                                    int count = favoriteOverlayIds.size();
                                    int i = 0;
                                    while (i < count) {
                                        Object item = favoriteOverlayIds.get(i);
                                        i++;
                                        String groupName = StringsKt.trim((String) item).toString();
                                        if (groupName.length() > 0) {
                                            // A name listed twice appears twice in favoritesOrder
                                            // but only once in favorites, since the second put
                                            // replaces the first with the same content.
                                            order.put(groupName);
                                            if (favorites.has(groupName)) {
                                                JSONArray group = favorites.optJSONArray(groupName);
                                                // A key whose value is not an array is kept as an
                                                // empty group.
                                                if (group == null) {
                                                    group = new JSONArray();
                                                }
                                                newFavorites.put(groupName, group);
                                                continue;
                                            }
                                            newFavorites.put(groupName, new JSONArray());
                                        }
                                    }
                                    session.put("favorites", newFavorites);
                                    session.put("favoritesOrder", order);
                                    server.put(AppConfig.sessionId, session);
                                    profiles.put(AppConfig.serverUrl, server);
                                    root.put("profiles", profiles);
                                    String json = root.toString(4);
                                    Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                                    FilesKt.writeText(file, json, Charsets.UTF_8);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures here are printed, and the overlay is still closed below.
                        e.printStackTrace();
                    }
                }

                View favoritesOverlay = activity.favoritesOverlay;
                if (favoritesOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesOverlay");
                    throw null;
                }
                // The favorites overlay closes whatever the file steps did, and the panels become
                // focusable again.
                favoritesOverlay.setAlpha(0.0f);
                View favoritesOverlay2 = activity.favoritesOverlay;
                if (favoritesOverlay2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesOverlay");
                    throw null;
                }
                favoritesOverlay2.setVisibility(View.GONE);
                activity.favoritesOverlayOpen = false;
                activity.setPanelsFocusable(true);
                // channelIndex comes from the scan done before any file work. A channel absent
                // from AppConfig.streams clears the adapter selection instead.
                if (channelIndex >= 0) {
                    ChannelAdapter2 adapterBase = activity.channelAdapter;
                    if (adapterBase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                        throw null;
                    }
                    // Re-selects the current channel's row in the channel list now that the
                    // overlay is closed.
                    adapterBase.selectPosition(channelIndex);
                } else {
                    ChannelAdapter2 adapterBase2 = activity.channelAdapter;
                    if (adapterBase2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                        throw null;
                    }
                    adapterBase2.clearSelection();
                }
                View layoutActionMenu = activity.layoutActionMenu;
                if (layoutActionMenu == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutActionMenu");
                    throw null;
                }
                // The action menu is shown and the detail and hint hidden, then task 25 is queued
                // on the menu to run after these visibility changes.
                layoutActionMenu.setVisibility(View.VISIBLE);
                View layoutEpgDetail = activity.layoutEpgDetail;
                if (layoutEpgDetail == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutEpgDetail");
                    throw null;
                }
                layoutEpgDetail.setVisibility(View.GONE);
                View layoutOptionsHint = activity.layoutOptionsHint;
                if (layoutOptionsHint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutOptionsHint");
                    throw null;
                }
                layoutOptionsHint.setVisibility(View.GONE);
                View layoutActionMenu2 = activity.layoutActionMenu;
                if (layoutActionMenu2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutActionMenu");
                    throw null;
                }
                layoutActionMenu2.post(new LiveActivityTask(activity, 25));
                break;
            }
        }
    }
}
