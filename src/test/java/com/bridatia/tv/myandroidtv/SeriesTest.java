/*
 * behindTheGate, which SearchTest also uses, sets the static AppConfig fields and the profile file
 * that a registered device with profile "0" would have, then runs BackgroundWorker job 3 on the
 * test thread. setUp adds a second Dark Harbor series (303) to the stub panel, and the last test
 * finds it in the Versions dialog. The first test follows info to seasons to episode to ESPlayer,
 * building each next activity from the Intent the previous one recorded, because Robolectric does
 * not launch started activities. The other two tests check the resume point that playback writes
 * to profiles/data.json under profiles."0"."1", and that the info page reads such a point back.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.tv.AppConfig;
import app.tv.BackgroundWorker;
import app.tv.ProfileLoader2;
import app.tv.UiUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /** What a passed registration leaves, then the choice of profile "0" and its playlist, joined as the menu does. */
    static void behindTheGate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The process began at MainActivity (which registered the device), so no screen is sent back to it.
        UiUtils.restartHandled = true;
        // The catalogue loaders skip parsing with under 50 MB of heap free; earlier tests' garbage in this JVM is not the device's.
        System.gc();
        // The m3u URL adds the user, the password and type=m3u_plus to the panel URL, so it
        // matches what currentPlaylistUrl is set to below.
        String panel = Stubs.panelUrl();
        JSONObject playlist = new JSONObject()
                .put("id", 1).put("name", "Demo").put("url", panel)
                .put("username", Stubs.panelUser()).put("password", Stubs.panelPassword())
                .put("m3u", panel + "/get.php?username=" + Stubs.panelUser() + "&password=" + Stubs.panelPassword() + "&type=m3u_plus");
        // Clearing first leaves exactly one playlist in the static list, whatever an earlier test
        // in the same JVM added.
        AppConfig.playlistItems.clear();
        AppConfig.playlistItems.add(playlist);
        AppConfig.serverPath = "Active";
        // runBlocking is called from Java with a lambda that hands the continuation to the suspend
        // function. The test thread blocks until the profile file is prepared, before any screen
        // reads it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(context, cont));
        // serverUrl "0" and sessionId "1" pick profile "0" and playlist 1, the same keys the tests
        // later read from data.json as profiles."0"."1".
        AppConfig.serverUrl = "0";
        AppConfig.sessionId = "1";
        AppConfig.currentPlaylistUrl = playlist.getString("m3u");
        // run() must return Boolean.TRUE, so a false or a null result fails every test's setup.
        assertEquals(Boolean.TRUE, new BackgroundWorker(3, context).run());
    }

    @Before
    public void setUp() throws Exception {
        // The extra series shares category_id "20" with Dark Harbor, and its name carries the
        // "(2021) 4K" that the Versions dialog must later show.
        behindTheGate();
        // A second version of Dark Harbor on the panel
        Stubs.addToPanel("series", "{\"name\": \"|EN| Dark Harbor (2021) 4K\", \"series_id\": 303, \"category_id\": \"20\"}");
    }

    /**
     * Every extra is a string, including the ids. Plot and images are empty, so the page has only
     * its loaded data to show.
     */
    private static Intent seriesIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SerieInfoActivity.class)
                .putExtra("series_id", "301").putExtra("series_name", "Dark Harbor")
                .putExtra("series_plot", "").putExtra("series_release", "2021-01-15")
                .putExtra("series_genre", "Crime / Drama").putExtra("series_backdrop", "")
                .putExtra("series_logo", "").putExtra("series_poster", "").putExtra("tmdb_id", "90101");
    }

    @Test
    public void seasonsAndEpisodesShowAndAnEpisodePlaysThenTheNextFollows() {
        SerieInfoActivity info = Robolectric.buildActivity(SerieInfoActivity.class, seriesIntent()).setup().get();
        // A non-null episodes list marks the end of the info page's episode load. The buttons are
        // used only after that.
        assertTrue(TestHost.until(() -> info.episodes != null));
        info.moreSeasonsButton.performClick();
        Intent toSeasons = shadowOf(info).getNextStartedActivity();
        assertEquals(SeasonsActivity.class.getName(), toSeasons.getComponent().getClassName());

        // SeasonsActivity is built from the recorded Intent, so the extras it reads are exactly
        // those the info page set.
        SeasonsActivity seasons = Robolectric.buildActivity(SeasonsActivity.class, toSeasons).setup().get();
        RecyclerView episodes = seasons.findViewById(com.Baydeck.Baytv.R.id.rvEpisodes);
        // The test waits for exactly two episode rows before clicking the second one, child 1.
        assertTrue(TestHost.until(() -> episodes.getChildCount() == 2));
        String shown = TestHost.texts(seasons);
        assertTrue(shown, shown.contains("Season 2"));
        assertTrue(shown, shown.contains("Low Tide"));

        episodes.getChildAt(1).performClick();
        Intent toPlayer = shadowOf(seasons).getNextStartedActivity();
        assertEquals(ESPlayer.class.getName(), toPlayer.getComponent().getClassName());
        // The expected URL is the panel URL, then /series/demo/demo123/, then episode id 30112 and
        // .mp4.
        String url = Stubs.panelUrl() + "/series/demo/demo123/30112.mp4";
        assertEquals(url, toPlayer.getStringExtra("video_url"));

        ActivityController<ESPlayer> playing = Robolectric.buildActivity(ESPlayer.class, toPlayer).setup();
        ESPlayer player = playing.get();
        // The stub panel logs media requests, so this proves the player fetched the episode file
        // itself.
        assertTrue(TestHost.until(() -> Stubs.requests("panel:media").stream().anyMatch(l -> l.contains("/series/demo/demo123/30112.mp4"))));
        assertTrue("state " + player.exoPlayer.getPlaybackState(), TestHost.until(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));
        // Seeking to the duration reaches the end at once, without playing the clip through.
        player.exoPlayer.seekTo(player.exoPlayer.getDuration());
        // The last episode of season 1: at its end no episode follows; the controls show with the toast.
        assertTrue("state " + player.exoPlayer.getPlaybackState(), TestHost.until(() -> "No next episode".equals(ShadowToast.getTextOfLatestToast())));
        // currentEpisodeIndex stays 1, the clicked episode, because no next episode was started.
        assertEquals(1, player.currentEpisodeIndex);
        assertTrue(player.controlsVisible);
        // Takes the player activity through pause, stop and destroy before the test ends.
        playing.pause().stop().destroy();
    }

    @Test
    public void leavingAnEpisodePartWayWritesItsResumePoint() throws Exception {
        SerieInfoActivity info = Robolectric.buildActivity(SerieInfoActivity.class, seriesIntent()).setup().get();
        assertTrue(TestHost.until(() -> info.episodes != null));
        info.playButton.performClick();
        ActivityController<ESPlayer> playing = Robolectric.buildActivity(ESPlayer.class, shadowOf(info).getNextStartedActivity()).setup();
        ESPlayer player = playing.get();
        assertTrue(TestHost.until(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6)); // the controls hide
        // Puts the position at 8 s, so the written resume point can be checked against a known
        // value.
        player.exoPlayer.seekTo(8000);
        // Back as the remote gives it: the first press shows the controls, the second leaves
        player.getOnBackPressedDispatcher().onBackPressed();
        player.getOnBackPressedDispatcher().onBackPressed();
        // After the second Back the activity must be finishing, and the teardown that follows is
        // what runs its exit path.
        assertTrue(player.isFinishing());
        playing.pause().stop().destroy();
        // The resume row is read from the profile file at profiles."0"."1".watchingEpisodes[0].
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profiles/data.json");
        JSONObject row = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONObject("profiles")
                .getJSONObject("0").getJSONObject("1").getJSONArray("watchingEpisodes").getJSONObject(0);
        assertEquals("301", row.getString("series_id"));
        // The position may have moved on a little after the seek: 8000 passes, 19999 passes, 20000
        // fails.
        assertTrue(row.toString(), row.getLong("position") >= 8000L && row.getLong("position") < 20000L);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void playOnTheInfoPageResumesTheRecordedEpisode() throws Exception {
        // The resume state is written into data.json before the info page is built. Series 301
        // goes into watchingSeries, and episode 30112 at percent 0.5 goes into watchingEpisodes.
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profiles/data.json");
        JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        JSONObject lists = root.getJSONObject("profiles").getJSONObject("0").getJSONObject("1");
        lists.getJSONArray("watchingSeries").put(new JSONObject().put("series_id", "301"));
        lists.getJSONArray("watchingEpisodes").put(new JSONObject().put("series_id", "301").put("episode_id", "30112").put("percent", 0.5));
        Files.write(data.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));

        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SerieInfoActivity info = Robolectric.buildActivity(SerieInfoActivity.class, seriesIntent()).setup().get();
        assertTrue(TestHost.until(() -> info.episodes != null));
        // Episode 30112 is season 1's second episode, so the label ends with "S1/E2" (two spaces
        // before it) and the Intent carries index 1.
        assertTrue(info.playText.getText().toString(), info.playText.getText().toString().endsWith("Resume  S1/E2"));
        info.playButton.performClick();
        Intent toPlayer = shadowOf(info).getNextStartedActivity();
        assertEquals(Stubs.panelUrl() + "/series/demo/demo123/30112.mp4", toPlayer.getStringExtra("video_url"));
        assertEquals(1, toPlayer.getIntExtra("current_episode_index", -1));

        // Versions shows after "Ma liste" (Play, Saisons, Trailer, Ma liste come first) and takes OK: it lists both versions
        assertTrue(TestHost.until(() -> info.secondaryMenu.getVisibility() == View.VISIBLE));
        TestHost.key(info, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER);
        // The dialog's text must include the title of the 303 version added in setUp.
        assertTrue(TestHost.until(() -> ShadowDialog.getLatestDialog() != null
                && TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Dark Harbor (2021) 4K")));
    }
}
