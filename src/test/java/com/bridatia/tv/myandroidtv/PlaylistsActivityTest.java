package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.tv.AppConfig;
import app.tv.ProfileLoader2;

import com.Baydeck.Baytv.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsActivityTest {
    private String deviceId;

    /** What a passed registration leaves: the device's two playlists (here and on the backend), the profiles file. */
    @Before
    public void registered() throws Exception {
        Stubs.startAll();
        Stubs.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.androidId(app);
        AppConfig.appContext = app;
        deviceId = AppConfig.getDeviceId();
        AppConfig.playlistItems.clear();
        for (String[] p : new String[][] {{"1", "Home"}, {"2", "Sports"}}) {
            Map<String, Object> playlist = new LinkedHashMap<>();
            playlist.put("id", Integer.parseInt(p[0]));
            playlist.put("titre", p[1]);
            playlist.put("url", Stubs.panelUrl());
            playlist.put("username", Stubs.panelUser());
            playlist.put("password", Stubs.panelPassword());
            playlist.put("isExtrem", "true");
            playlist.put("m3u", Stubs.panelUrl() + "/get.php?username=" + Stubs.panelUser()
                    + "&password=" + Stubs.panelPassword() + "&type=m3u_plus");
            Stubs.addPlaylist(deviceId, playlist);
            AppConfig.playlistItems.add(new JSONObject(playlist));
        }
        AppConfig.keycode = "104729";
        AppConfig.serverPath = "Active";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(app, cont));
        AppConfig.serverUrl = "0"; // the profile chosen
        AppConfig.sessionId = "1";
    }

    @Test
    public void listsBothWithTheirStatusDeletesOneAndOpensTheMenuWithTheOther() {
        PlaylistsActivity screen = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        TextView status = screen.findViewById(R.id.txtStatus);
        assertTrue(passing(() -> status.getText().toString().endsWith("Active")));
        String texts = TestHost.texts(screen);
        assertTrue(texts, texts.contains("Home") && texts.contains("Sports"));
        assertTrue(screen.txtUserName.getText().toString().endsWith(Stubs.panelUser()));

        screen.btnDeletePlaylist.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(passing(() -> AppConfig.playlistItems.size() == 1));
        System.out.println("DBG destroyed=" + screen.isDestroyed() + " finishing=" + screen.isFinishing() + " rows=" + screen.rvPlaylists.getAdapter().getItemCount());
        assertEquals(1, Stubs.requests("backend:deleteplylist").size());
        assertEquals(deviceId + "/1", Stubs.deletedPlaylists().get(0));

        PlaylistsActivity left = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        assertTrue(passing(() -> left.getSelectedPlaylist() != null));
        assertEquals("Sports", left.getSelectedPlaylist().get("titre"));
        left.btnSelectPlaylist.performClick();
        Intent menu = shadowOf(left).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("2", AppConfig.sessionId);
        assertTrue(AppConfig.currentPlaylistUrl.contains("username=" + Stubs.panelUser()));
    }

    /** Like TestHost.until, but the screen's clock runs too (its waits and timers are on the main looper). */
    private static boolean passing(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
        return false;
    }
}
