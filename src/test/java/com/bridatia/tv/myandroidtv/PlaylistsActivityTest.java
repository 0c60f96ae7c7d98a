/*
 * Tests the playlists screen under Robolectric: it lists the device's playlists with their account
 * status, deletes one after a confirmation dialog and opens the menu with the chosen one. Every
 * test first calls registered with its own titles, which starts the Stubs servers and sets
 * AppConfig's static state as a passed registration leaves it. Each title is added both to the
 * backend through Stubs.addPlaylist and to AppConfig.playlistItems. Screens are then built with
 * Robolectric and driven by clicks or remote keys, and passing waits for conditions while
 * advancing the main looper's clock.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.tv.AppConfig;
import app.tv.ProfileLoader2;
import app.tv.UiUtils;

import com.Baydeck.Baytv.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsActivityTest {
    /**
     * Set by registered; the backend's deleted-playlist records take the form deviceId plus "/"
     * plus playlist id.
     */
    private String deviceId;

    /** What a passed registration leaves: the device's playlists (here and on the backend), the profiles file. */
    private void registered(String... titles) throws Exception {
        Stubs.startAll();
        Stubs.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.androidId(app);
        AppConfig.appContext = app;
        // Read only after TestHost.androidId and appContext are set, so the id matches the one the
        // screen will use.
        deviceId = AppConfig.getDeviceId();
        AppConfig.playlistItems.clear();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> playlist = new LinkedHashMap<>();
            // Ids count from 1 in title order, so with "Home" and "Sports" Home is 1 and Sports is
            // 2, the values the first test expects as deleted and as sessionId.
            playlist.put("id", i + 1);
            playlist.put("titre", titles[i]);
            playlist.put("url", Stubs.panelUrl());
            playlist.put("username", Stubs.panelUser());
            playlist.put("password", Stubs.panelPassword());
            playlist.put("isExtrem", "true");
            playlist.put("m3u", Stubs.panelUrl() + "/get.php?username=" + Stubs.panelUser()
                    + "&password=" + Stubs.panelPassword() + "&type=m3u_plus");
            Stubs.addPlaylist(deviceId, playlist);
            // The same map is used for the backend entry and for the JSONObject kept locally, so
            // both lists carry the same fields.
            AppConfig.playlistItems.add(new JSONObject(playlist));
        }
        AppConfig.keycode = "104729";
        AppConfig.serverPath = "Active";
        UiUtils.restartHandled = true; // the process started at MainActivity
        // From Java the suspend function takes the continuation runBlocking supplies, and the call
        // blocks until data.json is prepared.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(app, cont));
        AppConfig.serverUrl = "0"; // the profile chosen
        AppConfig.sessionId = "1";
    }

    @Test
    public void listsBothWithTheirStatusDeletesOneAndOpensTheMenuWithTheOther() throws Exception {
        registered("Home", "Sports");
        PlaylistsActivity screen = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        TextView status = screen.findViewById(R.id.txtStatus);
        // The status line fills in only after the account status is fetched, so it is waited for
        // rather than read at once.
        assertTrue(passing(() -> status.getText().toString().endsWith("Active")));
        String texts = TestHost.texts(screen);
        assertTrue(texts, texts.contains("Home") && texts.contains("Sports"));
        assertTrue(screen.txtUserName.getText().toString().endsWith(Stubs.panelUser()));
        assertTrue(passing(() -> screen.qrImage.getDrawable() != null));
        assertEquals("Key code : 104729", screen.txtKeyCode.getText().toString());

        screen.btnDeletePlaylist.performClick();
        // Delete acts only after the dialog's Yes button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(passing(() -> AppConfig.playlistItems.size() == 1));
        assertEquals(1, Stubs.requests("backend:deleteplylist").size());
        // The first playlist, id 1, is the one selected when the screen opens, so it is the one
        // deleted.
        assertEquals(deviceId + "/1", Stubs.deletedPlaylists().get(0));

        // the screen comes back (recreate) with the one left
        PlaylistsActivity left = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        assertTrue(passing(() -> left.getSelectedPlaylist() != null));
        assertEquals("Sports", left.getSelectedPlaylist().get("titre"));
        left.btnSelectPlaylist.performClick();
        Intent menu = shadowOf(left).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // Selecting Sports sets sessionId to its playlist id, 2.
        assertEquals("2", AppConfig.sessionId);
        assertTrue(AppConfig.currentPlaylistUrl.contains("username=" + Stubs.panelUser()));
    }

    @Test
    public void deletingTheLastPlaylistGoesToWelcome() throws Exception {
        registered("Home");
        PlaylistsActivity screen = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        screen.btnDeletePlaylist.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent is passed out through a
        // one-element array.
        assertTrue(passing(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(AppConfig.playlistItems.isEmpty());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void afterSelectingAnotherPlaylistAMoveShowsTheAccountLinesWhole() throws Exception {
        registered("Kestrel Home", "Marlin Backup");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PlaylistsActivity first = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        // Down moves to the second playlist, the first OK selects it and the second OK presses the
        // select button.
        TestHost.key(first, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER); // Marlin Backup, Sélectionner
        assertEquals(MenuActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // the menu's Playlists entry opens the screen again; Up to Kestrel Home
        PlaylistsActivity screen = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        TestHost.key(screen, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Kestrel Home", screen.getSelectedPlaylist().get("titre"));
        assertTrue(passing(() -> screen.txtStatus.getText().toString().endsWith("Active")));
        for (TextView line : new TextView[] {screen.txtUserName, screen.txtStatus, screen.txtExpiry, screen.txtMaxSession}) {
            // Each line's full text width, rounded up, must fit in the view's width less its left
            // and right padding, so the line is not cut; the message shows the text and the width
            // it had.
            assertTrue(line.getText() + " in " + line.getWidth() + " px", Math.ceil(Layout.getDesiredWidth(line.getText(), line.getPaint()))
                    <= line.getWidth() - line.getTotalPaddingLeft() - line.getTotalPaddingRight());
        }
    }

    /** Like TestHost.until, but the screen's clock runs too (its waits and timers are on the main looper). */
    private static boolean passing(BooleanSupplier condition) {
        // 200 rounds of 50 ms on the looper clock plus 50 ms of real sleep give up after about ten
        // seconds either way; an interrupted sleep ends the wait with false.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
        return false;
    }
}
