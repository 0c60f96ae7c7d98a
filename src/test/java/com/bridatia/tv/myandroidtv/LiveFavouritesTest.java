package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bridatia.tv.myandroidtv.LiveActivityTest.names;
import static com.bridatia.tv.myandroidtv.LiveActivityTest.playing;
import static com.bridatia.tv.myandroidtv.LiveActivityTest.row;
import static com.bridatia.tv.myandroidtv.LiveActivityTest.rows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Stubs;

/** Live TV's favourite groups and its "recently watched" category, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class LiveFavouritesTest {

    /** What a passed registration leaves, then what choosing profile "0" and opening the menu set. */
    @Before
    public void behindTheLicenceGate() throws Exception {
        LiveActivityTest.passedGate();
    }

    @After
    public void releasePlayers() {
        TestHost.releaseLivePlayers();
    }

    @Test
    public void aChannelPutInANewFavouriteGroupIsListedUnderThatGroup() {
        LiveActivity live = open(1, List.of("|FR| Sport One", "|FR| Sport Two"));
        row(live.rvChannels, 0).performClick(); // Sport One plays
        idle();
        row(live.rvChannels, 0).performClick(); // again: fullscreen
        assertTrue(live.fullscreenMode);

        live.actionFavorite.performClick();
        assertTrue(live.favoritesOverlayOpen);
        live.btnNewFavoriteOverlay.performClick();
        idle();
        for (String key : new String[] {"F", "O", "O", "T"}) keyView(live, key).performClick();
        live.findViewById(com.Baydeck.Baytv.R.id.btn_valid).performClick();
        idle();
        assertEquals(List.of("Favorites", "FOOT"), live.favoriteOverlayIds);
        live.btnSaveFavoriteOverlay.performClick(); // nothing picked: the group list is stored
        assertFalse(live.favoritesOverlayOpen);

        live.actionFavorite.performClick();
        row(live.rvFavoritesOverlay, 1).performClick(); // pick the new group
        live.btnSaveFavoriteOverlay.performClick(); // the playing channel goes in it

        live.findViewById(com.Baydeck.Baytv.R.id.side_fav).performClick();
        assertTrue(TestHost.until(() -> live.categoryAdapter.getItemCount() == 2 && rows(live.rvCategories) == 2));
        assertTrue(TestHost.texts(live.rvCategories).contains("Foot")); // the list shows names in title case
        row(live.rvCategories, 1).performClick();
        assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Sport One"))));
    }

    @Test
    public void byRemoteThePlayingChannelIsSavedInFavoritesAndListedThere() {
        ActivityController<LiveActivity> screen = remote();
        LiveActivity live = screen.get();
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // Info 24 plays
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the action menu's Favoris: the overlay
        assertTrue(live.favoritesOverlayOpen);
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_CENTER); // the "Favorites" group
        // Right from the group to "Nouvelle liste", on to "Supprimer" and "Enregistrer"
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(live.btnSaveFavoriteOverlay, live.getWindow().getCurrentFocus());
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(live.favoritesOverlayOpen);

        // back to the sidebar's Favoris: its first group's channels are listed
        TestHost.key(live, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Info 24")) && rows(live.rvChannels) == 1));
        screen.pause().stop().destroy();
    }

    @Test
    public void rightOnAnEmptyFavouriteGroupStaysOnIt() {
        ActivityController<LiveActivity> screen = remote();
        LiveActivity live = screen.get();
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // a channel row of News is selected
        // back to the sidebar's Favoris, whose "Favorites" group is empty
        TestHost.key(live, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // to the group, then Right again
        assertEquals("Favorites", ((TextView) live.getWindow().getCurrentFocus()).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void aChannelWatchedAWhileIsInRecentlyWatchedAtTheNextOpening() {
        LiveActivity first = open(-1, NEWS);
        row(first.rvChannels, 1).performClick(); // World News HD
        assertTrue(TestHost.until(() -> first.exoPlayer.getPlaybackState() == Player.STATE_READY));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        first.finish();

        LiveActivity again = open(-1, NEWS);
        Object shown = again.channelAdapter.items;
        again.findViewById(com.Baydeck.Baytv.R.id.side_cat).performClick();
        // the categories button loads the first category again; its list lands before recent is picked
        assertTrue(TestHost.until(() -> again.categoryAdapter.getItemCount() == 5 && rows(again.rvCategories) > 0
                && again.channelAdapter.items != shown));
        row(again.rvCategories, 0).performClick();
        assertTrue(TestHost.until(() -> names(again).equals(List.of("|EN| World News HD"))));
        assertEquals("Recently watched", again.txtHeaderTitle.getText().toString());
        row(again.rvChannels, 0).performClick();
        assertEquals(Stubs.panelUrl() + "/demo/demo123/102.ts", playing(again));
    }

    @Test
    public void aSavedProgrammeAiringNowShowsItsChannelInTheWatchList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "profiles/data.json");
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis() / 1000;
        // as the EPG's "add to watch list" saves it: the channel with the programme's title and times
        root.getJSONObject("profiles").getJSONObject("0").getJSONObject("1").put("watchList", new JSONArray().put(
                new JSONObject().put("stream_id", "111").put("name", "|FR| Sport One").put("stream_icon", "")
                        .put("title", "Match").put("start_timestamp", now - 600).put("stop_timestamp", now + 3600)));
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));

        LiveActivity live = open(-1, NEWS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the 5 s check of airing programmes
        live.findViewById(com.Baydeck.Baytv.R.id.side_watch).performClick();
        assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Sport One")) && rows(live.rvChannels) == 1));
        assertEquals("WATCH LIST", live.txtHeaderTitle.getText().toString());
    }

    private static final List<String> NEWS = List.of("|FR| Info 24", "|EN| World News HD");

    /** Opens Live (its window focused), waits for its first category (News) to be listed, then picks the category at position (none if -1). */
    private static LiveActivity open(int position, List<String> channels) {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().windowFocusChanged(true).get();
        assertTrue(TestHost.until(() -> names(live).equals(NEWS) && rows(live.rvChannels) > 0 && rows(live.rvCategories) > 0));
        if (position >= 0) row(live.rvCategories, position).performClick();
        assertTrue(TestHost.until(() -> names(live).equals(channels) && rows(live.rvChannels) == channels.size()));
        return live;
    }

    /** Opens Live with the remote (touch mode off) and waits for its first category's channels. */
    private static ActivityController<LiveActivity> remote() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup().windowFocusChanged(true);
        assertTrue(TestHost.until(() -> names(screen.get()).equals(NEWS) && rows(screen.get().rvChannels) > 0));
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View keyView(LiveActivity live, String key) {
        ViewGroup grid = live.gridKeyboard;
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < line.getChildCount(); c++) {
                View v = line.getChildAt(c);
                if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
            }
        }
        throw new AssertionError("no key " + key);
    }
}

