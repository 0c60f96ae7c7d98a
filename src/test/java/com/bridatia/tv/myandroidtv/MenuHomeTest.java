/*
 * Drives the main menu and its Home and VOD screens under Robolectric, in a landscape
 * television-sized configuration. Each test first calls profileChosen to set the state that a
 * passed registration and the choice of profile "0" leave. It then builds MenuActivity and polls
 * with TestHost.until until the expected fragment, rows or started intent appear. Some tests shape
 * what the menu loads by rewriting the profile's data.json, or by pointing the stubs.data system
 * property at a modified copy of the panel data, which they clear in a finally block. Remote tests
 * turn touch mode off and send key events so focus moves as with a D-pad, and rows() turns Home's
 * sections into an ordered map of titles to item names for the assertions.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.tv.AppConfig;
import app.tv.MovieFragment;
import app.tv.MovieSection;
import app.tv.MovieSectionAdapter;
import app.tv.ProfileLoader2;
import app.tv.ServerFallback;
import app.tv.UiUtils;

import com.Baydeck.Baytv.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.Stubs;

/** Job 6: the menu opened with a chosen profile, and Home's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MenuHomeTest {

    /**
     * Runs after every test, so screens a test left open are closed before the next test builds
     * its own.
     */
    @After
    public void closeScreens() {
        TestHost.closeScreens();
    }

    /**
     * What a passed registration leaves (the device's playlist on the panel stand-in, status
     * "Active", files/profiles/data.json), then what choosing profile "0" on the Profile screen sets.
     */
    static void profileChosen(String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestHost.androidId(app);
        // The url and user name come from Stubs and only the password varies, so a test can pass
        // the right one, a wrong one, or one with an ampersand.
        JSONObject playlist = new JSONObject().put("id", 1).put("name", "Demo").put("isExtrem", "false")
                .put("url", Stubs.panelUrl() + "/m3ux/bay").put("username", Stubs.panelUser()).put("password", password);
        AppConfig.Companion.addM3uUrl(playlist);
        // Cleared first, so this playlist is the only entry.
        AppConfig.playlistItems.clear();
        AppConfig.playlistItems.add(playlist);
        AppConfig.serverPath = "Active";
        UiUtils.restartHandled = true; // the process started on MainActivity
        // prepareProfilesFile is a suspend function, so it is called inside runBlocking with the
        // continuation and has finished before the next line reads profile "0" from
        // AppConfig.categoryCache.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(app, cont));
        // A missing profile "0" would throw here. sessionId gets the profile's playlist_id as
        // text, or "-1" when it is absent, and serverHost gets its profile_name.
        JSONObject profile = (JSONObject) AppConfig.categoryCache.get("0");
        AppConfig.serverUrl = "0";
        AppConfig.sessionId = String.valueOf(profile.optInt("playlist_id", -1));
        AppConfig.serverHost = profile.optString("profile_name");
        AppConfig.setSelectedDate("en");
        AppConfig.currentPlaylistUrl = ServerFallback.useFallbackScheme(playlist.optString("m3u"));
    }

    @Test
    public void theMenuOpensOnHomeWithTheNewestMoviesAndSeries() throws Exception {
        profileChosen(Stubs.panelPassword());
        // With touch mode off, views take focus as they do under a remote, which the Down and Up
        // keys below rely on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Home fills its rows in the background. Four rows is the full set when the profile has no
        // movie being watched.
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && rows((Home) menu.currentFragment).size() == 4));
        String screen = TestHost.texts(menu);
        // The whole screen text is the failure message, so a failed check shows what was actually
        // on screen.
        assertTrue(screen, screen.contains("User") && screen.contains("IPTV") && screen.contains("VOD") && screen.contains("Playlists"));
        Map<String, List<String>> rows = rows((Home) menu.currentFragment);
        assertEquals(List.of("RECENTLY ADDED MOVIES", "RECENTLY ADDED SERIES", "TOP 10 MOVIES", "TOP 10 SERIES"), new ArrayList<>(rows.keySet()));
        assertEquals(5, rows.get("RECENTLY ADDED MOVIES").size());
        assertEquals(List.of("Dark Harbor", "Kitchen Wars"), rows.get("RECENTLY ADDED SERIES"));
        assertEquals("The Clockmaker", rows.get("TOP 10 MOVIES").get(0));
        assertTrue(screen, screen.contains("RECENTLY ADDED MOVIES"));
        Home home = (Home) menu.currentFragment; // the first poster's focus starts the header preview after 3.5 s
        // Four seconds of main-looper time pass the 3.5 s delay, so the preview player already
        // holds a movie stream.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(home.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString().contains("/movie/"));
        assertTrue(TestHost.until(() -> home.previewActive && home.getPlayer().isPlaying())); // state 3 ran: it plays
        RecyclerView sections = menu.findViewById(R.id.rvSections); // Down and Up move between the rows
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        View poster = menu.getWindow().getCurrentFocus();
        // The focused poster's row is found through its containing item view, and position 1 is
        // the second section.
        assertEquals(1, sections.getChildAdapterPosition(sections.findContainingItemView(poster)));
        Rect shown = new Rect(); // the header has left its room to the rows: the focused poster shows whole
        assertTrue(poster.getGlobalVisibleRect(shown));
        // Equal heights mean the poster is not clipped. Its top must also lie at or below the
        // bottom of the bar's shade.
        assertEquals(poster.getHeight(), shown.height());
        assertTrue(shown.top + " under the menu's bar", shown.top >= menu.findViewById(R.id.bt_bar_shade).getBottom());
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, sections.getChildAdapterPosition(sections.findContainingItemView(menu.getWindow().getCurrentFocus())));

        menu.getOnBackPressedDispatcher().onBackPressed(); // Back from Home brings focus to the menu
        assertTrue(TestHost.until(() -> menu.menuFocusable));
        // Clicking only records the intent. The shadow hands it back without starting
        // LiveActivity.
        menu.menuList.getChildAt(1).performClick(); // IPTV
        assertEquals(LiveActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.bt_bar_settings).performClick(); // profile "0"
        assertEquals(Settings.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingAMoviesInfoReturnsToTheVodTab() throws Exception {
        profileChosen(Stubs.panelPassword());
        // The controller is kept so the same menu can be paused, stopped and later restarted
        // around the info screen.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && menu.menuList.getChildCount() > 3));
        menu.getOnBackPressedDispatcher().onBackPressed(); // Back from Home brings focus to the menu
        assertTrue(TestHost.until(() -> menu.menuFocusable));
        // Child 2 of the menu list is the VOD entry.
        menu.menuList.getChildAt(2).performClick(); // VOD
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof MovieFragment));
        RecyclerView grid = menu.findViewById(R.id.rvContent);
        assertTrue(TestHost.until(() -> grid.getChildCount() > 0));
        int[] categoriesAt = new int[2]; // the category column lies beside the sidebar, not under it
        menu.findViewById(R.id.rvCategories).getLocationOnScreen(categoriesAt);
        // The category column's x on screen must be at least the width of the sidebar's first
        // child, so the two do not overlap.
        assertTrue(categoriesAt[0] + " < sidebar", categoriesAt[0] >= ((ViewGroup) menu.sidebarContainer).getChildAt(0).getWidth());
        grid.getChildAt(0).performClick();
        Intent info = shadowOf(menu).getNextStartedActivity();
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        // Stopping the menu matches it going behind MovieInfoActivity, which is built from the
        // captured intent. Its favourite button marks the movie that the menu's list is expected
        // to show on return.
        controller.pause().stop();
        Robolectric.buildActivity(MovieInfoActivity.class, info).setup().get().findViewById(R.id.btnFavorite).performClick();

        // Restarting the same controller brings back the same menu instance (checked by
        // assertSame), so the fragment and route asserted next are what the restart and resume
        // left.
        controller.restart().start().resume(); // Back from the info screen
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(menu, controller.get());
        assertTrue(String.valueOf(menu.currentFragment), menu.currentFragment instanceof MovieFragment);
        assertEquals("vod", menu.currentRoute);
        assertEquals("FAVORITES", ((MovieFragment) menu.currentFragment).categoryNames.get(0)); // the return refreshes my list
    }

    @Test
    public void theRemoteMovesAlongTheTabsToVod() throws Exception {
        profileChosen(Stubs.panelPassword());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && menu.menuList.getChildCount() > 3));
        menu.getOnBackPressedDispatcher().onBackPressed(); // Back from Home brings focus to the tabs
        // A second of idle time lets focus settle on the tabs before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("Home\n", TestHost.texts(menu.getWindow().getDecorView().findFocus()));
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT); // one key a second, so the menu's 800 ms rule has passed
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("VOD\n", TestHost.texts(menu.getWindow().getDecorView().findFocus()));
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof MovieFragment));
        assertEquals("vod", menu.currentRoute);
        // OK on a category: after its movies load, a poster holds the focus, and OK opens its info
        RecyclerView grid = menu.findViewById(R.id.rvContent);
        assertTrue(TestHost.until(() -> grid.getChildCount() > 0));
        // A one-element array lets the anonymous observer set a flag that the polling lambda
        // reads, since captured locals must be effectively final.
        boolean[] reloaded = {false};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { reloaded[0] = true; }
        });
        // Down moves to a category and OK picks it. The adapter's onChanged shows that its movies
        // have loaded.
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TestHost.until(() -> reloaded[0]));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // If the grid does not hold focus, the failure message shows the view that does.
        assertTrue(String.valueOf(menu.getWindow().getCurrentFocus()), grid.hasFocus());
        MovieFragment movies = (MovieFragment) menu.currentFragment; // the focused poster's preview plays after 3.5 s
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(TestHost.until(() -> movies.previewActive && movies.getPreviewPlayer().isPlaying()));
        // OK on the focused poster starts MovieInfoActivity.
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MovieInfoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryOfALanguageTabShowsItsOwnMovies() throws Exception {
        // The panel's movie categories tagged FR| Action (10), EN| Comedy (11), Drama (12) untagged
        File data = Files.createTempDirectory("panel").toFile();
        // The copy links to every stub file except panel.json, which is rewritten below with two
        // category names tagged by language.
        for (File f : new File("stubs/data").listFiles()) {
            if (!f.getName().equals("panel.json")) Files.createSymbolicLink(new File(data, f.getName()).toPath(), f.getAbsoluteFile().toPath());
        }
        JSONObject panel = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/panel.json").toPath()), StandardCharsets.UTF_8));
        panel.getJSONArray("vod_categories").getJSONObject(0).put("category_name", "FR| Action");
        panel.getJSONArray("vod_categories").getJSONObject(1).put("category_name", "EN| Comedy");
        Files.write(new File(data, "panel.json").toPath(), panel.toString().getBytes(StandardCharsets.UTF_8));
        // The stub data is read from this directory until the finally block clears the property,
        // so later tests get the default data.
        System.setProperty("stubs.data", data.getPath());
        try {
            profileChosen(Stubs.panelPassword());
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && menu.menuList.getChildCount() > 3
                    && rows((Home) menu.currentFragment).size() == 4));
            menu.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            TestHost.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(TestHost.until(() -> menu.currentFragment instanceof MovieFragment));
            MovieFragment movies = (MovieFragment) menu.currentFragment;
            RecyclerView grid = menu.findViewById(R.id.rvContent);
            assertTrue(TestHost.until(() -> grid.getChildCount() > 0));
            // The categories follow the tab: FR| Action and the untagged Drama are listed, and EN|
            // Comedy is left out.
            assertEquals("[FR| Action, Drama]", movies.categoryNames.toString()); // the first tab, FR, and the untagged
            TestHost.key(menu, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // Drama, second of the tab
            // Waits until the first item belongs to category 12, so the count asserted next is
            // Drama's. String.valueOf compares the id as text whatever type the map holds.
            assertTrue(TestHost.until(() -> !movies.getContentAdapter().items.isEmpty()
                    && "12".equals(String.valueOf(movies.getContentAdapter().items.get(0).get("category_id")))));
            assertEquals(2, movies.getContentAdapter().items.size()); // Harbor Lights, The Clockmaker
        } finally {
            System.clearProperty("stubs.data");
        }
    }

    @Test
    public void aMovieBeingWatchedLeadsHomeAsContinueWatching() throws Exception {
        profileChosen(Stubs.panelPassword());
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profiles/data.json");
        JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        // A watchingMovies entry for stream 202 at progress 0.4 is written under profile "0", key
        // "1", before the menu opens, so Home reads it when it starts.
        root.getJSONObject("profiles").getJSONObject("0").getJSONObject("1").put("watchingMovies", new JSONArray().put(
                new JSONObject().put("stream_id", "202").put("name", "Desert Run").put("progress", 0.4).put("last_modified", 1700000100L)));
        Files.write(data.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Five rows: the usual four plus the continue-watching row, which the next lines expect to
        // come first.
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && rows((Home) menu.currentFragment).size() == 5));
        Map.Entry<String, List<String>> first = rows((Home) menu.currentFragment).entrySet().iterator().next();
        assertEquals("CONTINUE WATCHING", first.getKey());
        assertEquals(List.of("Desert Run"), first.getValue());
    }

    /** Home's rows as its sections adapter holds them: title to item names. */
    static Map<String, List<String>> rows(Home home) {
        Map<String, List<String>> rows = new LinkedHashMap<>();
        // Each section's items are maps whose "name" entry is read as text. The LinkedHashMap
        // keeps the adapter's section order for the ordered comparisons.
        for (Object row : ((MovieSectionAdapter) home.sectionsAdapter.getValue()).sections) {
            MovieSection section = (MovieSection) row;
            List<String> names = new ArrayList<>();
            for (Object item : (List<?>) section.items) names.add(String.valueOf(((Map<?, ?>) item).get("name")));
            rows.put(section.title, names);
        }
        return rows;
    }

    @Test
    public void aPanelThatDoesNotAnswerActiveSendsTheUserToPlaylists() throws Exception {
        // With the wrong password the panel does not answer Active, and the menu is expected to
        // move on to PlaylistsActivity.
        profileChosen("wrong-password");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        assertTrue(TestHost.until(() -> {
            // peek leaves the intent queued, so one polling attempt does not consume it before the
            // next.
            Intent next = shadowOf(menu).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(PlaylistsActivity.class.getName());
        }));
    }

    @Test
    public void aPlaylistWhosePasswordHoldsAnAmpersandOpensHome() throws Exception {
        File data = Files.createTempDirectory("panel").toFile();
        for (File f : new File("stubs/data").listFiles()) {
            if (!f.getName().equals("panel.json")) Files.createSymbolicLink(new File(data, f.getName()).toPath(), f.getAbsoluteFile().toPath());
        }
        JSONObject panel = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/panel.json").toPath()), StandardCharsets.UTF_8));
        // The panel's user password and the playlist's password both hold an ampersand. Home
        // reaching its four rows shows the panel still accepted the login.
        panel.getJSONObject("user").put("password", "demo&123");
        Files.write(new File(data, "panel.json").toPath(), panel.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.data", data.getPath());
        try {
            profileChosen("demo&123");
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && rows((Home) menu.currentFragment).size() == 4));
        } finally {
            System.clearProperty("stubs.data");
        }
    }
}
