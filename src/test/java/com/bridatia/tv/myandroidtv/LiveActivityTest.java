/*
 * Robolectric tests that drive LiveActivity against local servers started through Stubs and check
 * what it lists, plays and saves. Before each test, passedGate fills the static AppConfig fields
 * with one playlist pointing at the panel server, writes the profiles file and runs
 * BackgroundWorker 3; each test then opens the activity, waits with TestHost.until for the lists
 * to fill, clicks rows or dispatches key events, and compares the URI of the ExoPlayer's current
 * media item or the requests the servers recorded. Tests share state through AppConfig, the
 * "bt_prefs" preferences, profiles/data.json in the files directory and the servers, so the order
 * of setup steps matters.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.tv.AppConfig;
import app.tv.BackgroundWorker;
import app.tv.ProfileLoader2;
import app.tv.UiUtils;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * What a passed registration leaves (the device's playlist on the panel stand-in, the account
     * active, the profiles file), then what choosing profile "0" and opening the menu set
     * (the playlist's URL, split into the panel's parts by the menu's BackgroundWorker 3).
     */
    @Before
    public void behindTheLicenceGate() throws Exception {
        passedGate();
        // "auto switch on failure" (fb) off; the failover test turns it on
        RuntimeEnvironment.getApplication().getSharedPreferences("bt_prefs", 0).edit().putBoolean("fb", false).commit();
    }

    @After
    public void releasePlayers() {
        // Runs after every test, pass or fail, so the live activity's players are released through
        // TestHost before the next test builds a new activity.
        TestHost.releaseLivePlayers();
    }

    /** The gate's setup without the fb choice, for the other live test classes too. */
    static void passedGate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.androidId(context);
        UiUtils.restartHandled = true; // this process started from MainActivity
        // Blocks until the servers are bound, retrying for about two minutes, and returns the
        // panel's base URL that the playlist entry and the m3u URL are built on.
        String panel = startStandIns();
        // With base P this gives P/get.php?username=U&password=W&type=m3u_plus, from the same
        // credentials the playlist entry holds.
        String m3u = panel + "/get.php?username=" + Stubs.panelUser() + "&password=" + Stubs.panelPassword()
                + "&type=m3u_plus";
        // The list is static and outlives a test, so it is emptied before the one entry is added.
        AppConfig.playlistItems.clear();
        AppConfig.playlistItems.add(new JSONObject().put("id", 1).put("name", "Demo").put("url", panel)
                .put("username", Stubs.panelUser()).put("password", Stubs.panelPassword()).put("m3u", m3u));
        AppConfig.serverPath = "Active";
        // runBlocking calls the suspend function with its continuation and waits, so
        // profiles/data.json exists before readProfiles or the activity reads it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(context, cont));
        // "0" and "1" match the path profiles, "0", "1" that the hidden-categories test edits and
        // the key ord_0_1 the category order is saved under.
        AppConfig.serverUrl = "0";
        AppConfig.sessionId = "1";
        AppConfig.currentPlaylistUrl = m3u;
        // The worker's run must report true, or every test fails in setup before LiveActivity is
        // built.
        assertEquals(true, new BackgroundWorker(3, context).run());
    }

    @Test
    public void aCategoryListsItsChannelsAndAChannelPlaysFromThePanel() {
        // setup() takes the activity through create, start and resume.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // as open does: the first category's channels are listed before Sports is picked
        assertTrue(TestHost.until(() -> live.categoryAdapter.getItemCount() == 4 && rows(live.rvCategories) > 0 && rows(live.rvChannels) > 0));
        row(live.rvCategories, 1).performClick(); // Sports
        // Both the adapter's data and the laid-out rows are awaited, since the names can change
        // before the list is redrawn.
        assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Sport One", "|FR| Sport Two"))
                && rows(live.rvChannels) == 2));
        assertEquals("Sports", live.txtHeaderTitle.getText().toString());

        row(live.rvChannels, 0).performClick();
        String url = Stubs.panelUrl() + "/demo/demo123/111.ts";
        // Checked at once: the click is expected to set the media item synchronously, while the
        // server request at the next step arrives later and is polled.
        assertEquals(url, playing(live));
        assertTrue(TestHost.until(() -> Stubs.requests("panel:media").contains("GET /demo/demo123/111.ts")));
    }

    @Test
    public void typingAChannelNumberZapsToIt() {
        LiveActivity live = open(0); // News: channels 1 and 2
        // In News, digits are numbered across the panel, so 2 is channel 102 and Enter confirms
        // the number.
        key(live, KeyEvent.KEYCODE_2);
        key(live, KeyEvent.KEYCODE_ENTER);
        assertTrue(TestHost.until(() -> (Stubs.panelUrl() + "/demo/demo123/102.ts").equals(playing(live))));
    }

    @Test
    public void withNumbersPerCategoryTwoPlaysTheCategorysSecondChannelAndZeroTheOneBefore() {
        // "index" numbers channels within the shown category instead of across the panel.
        RuntimeEnvironment.getApplication().getSharedPreferences("bt_prefs", 0).edit().putString("chNum", "index").commit();
        LiveActivity live = open(1); // Sports: Sport One and Sport Two, the panel's 3 and 4
        assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Sport One", "|FR| Sport Two"))));
        // The second row's texts begin with its number 2, then a line break, before its name.
        assertTrue(TestHost.texts(row(live.rvChannels, 1)).startsWith("2\n"));
        row(live.rvChannels, 0).performClick();
        // Advances the main looper's clock 700 ms so delayed tasks from the zap run before the
        // digits are typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        key(live, KeyEvent.KEYCODE_2);
        key(live, KeyEvent.KEYCODE_ENTER);
        // Sport One is 111 and Sport Two is 112, so 2 in Sports plays 112.
        assertEquals(Stubs.panelUrl() + "/demo/demo123/112.ts", playing(live));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        key(live, KeyEvent.KEYCODE_0);
        key(live, KeyEvent.KEYCODE_ENTER);
        // Zero from Sport Two (112) goes back to the channel played before, Sport One (111).
        assertEquals(Stubs.panelUrl() + "/demo/demo123/111.ts", playing(live));
    }

    @Test
    public void aLockedChannelAsksForThePinAndAWrongPinIsRefused() throws Exception {
        LiveActivity live = open(0);
        row(live.rvChannels, 0).requestFocus();
        live.actionLockdown.performClick(); // lock "Info 24" (no PIN asked to lock)
        // The activity serves as the Context; the lock is written into the profiles file after the
        // channel is locked.
        parentalLock(live, true);

        row(live.rvChannels, 0).performClick();
        // The PIN prompt is the newest dialog the shadow tracked.
        Dialog pin = ShadowDialog.getLatestDialog();
        assertTrue(pin != null && pin.isShowing());
        assertNotEquals(Stubs.panelUrl() + "/demo/demo123/101.ts", playing(live));
        EditText input = find(pin.getWindow().getDecorView(), EditText.class);
        input.setText("1234");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs the work the editor action posted before the dialog is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pin.isShowing());
        assertTrue(TestHost.texts(pin.getWindow().getDecorView()).contains("Wrong PIN"));
        assertNotEquals(Stubs.panelUrl() + "/demo/demo123/101.ts", playing(live));

        // A wrong PIN sent with the remote's Enter key counts as one try, not two.
        input.requestFocus();
        input.setText("5678");
        TestHost.key(pin, KeyEvent.KEYCODE_ENTER);
        // After the IME try and this Enter, three tries are left, so Enter added only one.
        assertTrue(TestHost.texts(pin.getWindow().getDecorView()).contains("3 attempts left"));

        // "0000" is the PIN this test accepts; it then plays the locked channel 101.
        input.setText("0000");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Stubs.panelUrl() + "/demo/demo123/101.ts", playing(live));
    }

    @Test
    public void withFailoverAChannelDownInTsPlaysItsHlsStream() {
        RuntimeEnvironment.getApplication().getSharedPreferences("bt_prefs", 0).edit().putBoolean("fb", true).commit();
        // Only the .ts form of stream 121 is made to fail; its .m3u8 stays served.
        Stubs.setTsDown("121", true);
        LiveActivity live = open(2); // Kids: Kids Club
        assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Kids Club"))));
        row(live.rvChannels, 0).performClick();
        String hls = Stubs.panelUrl() + "/demo/demo123/121.m3u8";
        // the player retries the failing .ts for a few seconds of its clock before it reports the error
        assertTrue(TestHost.until(() -> {
            // Each poll advances the looper 500 ms, which lets the player's retries and the switch
            // to HLS progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return hls.equals(playing(live)) && live.exoPlayer.getPlaybackState() >= Player.STATE_READY; // or at the clip's end
        }));
        // The server saw the failing .ts, then the HLS playlist and its first segment 121/0.ts.
        assertTrue(Stubs.requests("panel:media").containsAll(List.of("GET /demo/demo123/121.ts",
                "GET /demo/demo123/121.m3u8", "GET /demo/demo123/121/0.ts")));
    }

    @Test
    public void theSearchKeepsFocusOnTheKeysWhileTypingAndValiderThenOkPlaysTheMatch() {
        // With touch mode off, focus moves by D-pad as on a TV remote, which the key sequences
        // below rely on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().windowFocusChanged(true).get();
        assertTrue(TestHost.until(() -> rows(live.rvChannels) > 0));
        int right = KeyEvent.KEYCODE_DPAD_RIGHT, left = KeyEvent.KEYCODE_DPAD_LEFT, down = KeyEvent.KEYCODE_DPAD_DOWN, ok = KeyEvent.KEYCODE_DPAD_CENTER;
        // Info 24 plays; Right to the action menu, Down to Recherche: the keyboard opens on A
        TestHost.key(live, right, right, ok, right, down, down, down, down, ok);
        TestHost.key(live, down, right, right, right, ok, left, left, ok); // K, then I
        assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Kids Club"))));
        // Lets the filtering and focus settle for one second of looper time before the input and
        // focus are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("KI", live.txtSearchInput.getText().toString());
        assertEquals("I\n", TestHost.texts(live.getWindow().getCurrentFocus()));
        TestHost.key(live, down, down, down, right, right, ok); // Valider
        // Valider hands focus to the filtered channel list, so OK plays its first row, Kids Club
        // (121).
        assertTrue(live.rvChannels.hasFocus());
        TestHost.key(live, ok);
        assertEquals(Stubs.panelUrl() + "/demo/demo123/121.ts", playing(live));
    }

    /** The stand-ins bind fixed ports (443, 8080): other test JVMs on this machine may hold them a while. */
    private static String startStandIns() throws InterruptedException {
        // Tries until startAll succeeds; a busy port shows as IllegalStateException, and on the
        // 121st failure, after about 120 s of sleeps, it is rethrown.
        for (int i = 0; ; i++) {
            try {
                return Stubs.startAll();
            } catch (IllegalStateException busy) {
                if (i == 120) throw busy;
                Thread.sleep(1000);
            }
        }
    }

    @Test
    public void theCategoriesHiddenInTheSettingsAreLeftOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject root = readProfiles(context);
        // Category id "2" is Sports, so the list keeps three of the four categories.
        root.getJSONObject("profiles").getJSONObject("0").getJSONObject("1")
                .put("hiddenLiveCategories", new JSONArray().put(new JSONObject().put("category_id", "2")));
        writeProfiles(context, root);

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        assertTrue(TestHost.until(() -> live.categoryAdapter.getItemCount() == 3));
        assertFalse(TestHost.texts(live.rvCategories).contains("Sports"));
    }

    @Test
    public void withResumeOnTheLastChannelPlaysAgainAtTheNextOpening() {
        LiveActivity first = open(1);
        assertTrue(TestHost.until(() -> TestHost.texts(first.rvChannels).contains("Sport Two")));
        row(first.rvChannels, 1).performClick(); // Sport Two
        String url = Stubs.panelUrl() + "/demo/demo123/112.ts";
        assertEquals(url, playing(first));
        first.finish();
        // apply() updates the preferences in memory at once, so the next activity reads resume
        // true.
        RuntimeEnvironment.getApplication().getSharedPreferences("bt_prefs", 0).edit().putBoolean("resume", true).apply();

        LiveActivity again = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Advances 2.6 s of looper time so the resumed channel's delayed start can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(url, playing(again));
    }

    @Test
    public void holdingOkOnACategoryOpensItsMenuAndPinToTopPutsItFirst() throws Exception {
        LiveActivity live = remote();
        // Right moves to the categories, two Downs go from News to Kids, then OK is held.
        Dialog menu = holdOk(live, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // Kids
        assertTrue(TestHost.texts(menu.getWindow().getDecorView()).startsWith("CATEGORY\nKids\nPin to top\nMove category\nHide category\n"));
        // OK on the first focused item, Pin to top, moves Kids ahead of the other three.
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_CENTER); // Pin to top, focused first
        assertFalse(menu.isShowing());
        assertEquals(List.of("Kids", "News", "Sports", "Adult +18"), categories(live));
    }

    @Test
    public void aCategoryMovedDownIsSavedWithOkAndPutBackWithBack() throws Exception {
        LiveActivity live = remote();
        TestHost.key(holdOk(live, KeyEvent.KEYCODE_DPAD_RIGHT), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // News, Move category
        // Down moves News one place and OK keeps the new order.
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("Sports", "News", "Kids", "Adult +18"), categories(live));
        assertEquals("Order saved", ShadowToast.getTextOfLatestToast());

        TestHost.key(holdOk(live), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // News again
        TestHost.key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        // Moves News again without OK; Back then restores the last saved order.
        assertEquals(List.of("Sports", "Kids", "News", "Adult +18"), categories(live));
        TestHost.key(live, KeyEvent.KEYCODE_BACK);
        assertEquals(List.of("Sports", "News", "Kids", "Adult +18"), categories(live));
        // Saved as category ids in list order: Sports 2, News 1, Kids 3, Adult +18 4 gives
        // "2,1,3,4".
        assertEquals("2,1,3,4", live.getSharedPreferences("bay_live_cats", 0).getString("ord_0_1", ""));
    }

    /** Live opened by the remote (touch mode off), its categories listed. */
    private static LiveActivity remote() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().windowFocusChanged(true).get();
        assertTrue(TestHost.until(() -> live.categoryAdapter.getItemCount() == 4 && rows(live.rvChannels) > 0));
        return live;
    }

    /** The keys, then OK held on the focused category (a down, its repeat flagged long, the up); the menu it opens. */
    private static Dialog holdOk(LiveActivity live, int... keys) throws InterruptedException {
        TestHost.key(live, keys);
        Thread.sleep(1500); // the menu opens once in 1.5 s of the wall clock
        // A first down, then a repeat (count 1) flagged long press and the up, the sequence a held
        // key sends.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        live.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1, 0, -1, 0, KeyEvent.FLAG_LONG_PRESS));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Runs what the long press posted so the menu is showing when fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no category menu", menu != null && menu.isShowing());
        return menu;
    }

    private static List<String> categories(LiveActivity live) {
        List<String> out = new ArrayList<>();
        // Each position is read through row, which waits for its holder, so all four categories
        // must be laid out.
        for (int i = 0; i < live.categoryAdapter.getItemCount(); i++) out.add(TestHost.texts(row(live.rvCategories, i)).trim());
        return out;
    }

    /** Opens Live (its window focused, as the shown screen's is) and picks the category at position (News 0, Sports 1, ...). */
    static LiveActivity open(int position) {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().windowFocusChanged(true).get();
        // The first category's channels are listed before another is picked, so its late load can't replace them.
        assertTrue(TestHost.until(() -> live.categoryAdapter.getItemCount() == 4 && rows(live.rvCategories) > 0 && rows(live.rvChannels) > 0));
        // Positions follow the adapter: News 0, Sports 1, Kids 2, Adult +18 3.
        row(live.rvCategories, position).performClick();
        assertTrue(TestHost.until(() -> rows(live.rvChannels) > 0));
        return live;
    }

    static int rows(RecyclerView list) {
        // Counts laid-out child views, not adapter items, so it is 0 until the list has been
        // drawn.
        return list.getChildCount();
    }

    static View row(RecyclerView list, int position) {
        // The result of until is ignored; if the holder never appears, the next line throws
        // NullPointerException.
        TestHost.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> names(LiveActivity live) {
        List<String> out = new ArrayList<>();
        // Each item is a Map read for "name"; a missing name becomes the string "null".
        for (Object o : live.channelAdapter.items) out.add(String.valueOf(((Map<?, ?>) o).get("name")));
        return out;
    }

    static String playing(LiveActivity live) {
        MediaItem item = live.exoPlayer.getCurrentMediaItem();
        // null when nothing is loaded, otherwise the URI the player was given.
        return item == null ? null : String.valueOf(item.localConfiguration.uri);
    }

    private static void key(LiveActivity live, int code) {
        // The down and up go straight to the activity, so no window focus is needed for the key to
        // arrive.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The profile's parental control switched on or off, as the settings store it. */
    private static void parentalLock(Context context, boolean on) throws Exception {
        JSONObject root = readProfiles(context);
        // profiles, "0", "parental", "lock" is where the settings keep the switch.
        root.getJSONObject("profiles").getJSONObject("0").getJSONObject("parental").put("lock", on);
        writeProfiles(context, root);
    }

    private static JSONObject readProfiles(Context context) throws Exception {
        File file = new File(context.getFilesDir(), "profiles/data.json");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void writeProfiles(Context context, JSONObject root) throws Exception {
        // Replaces the whole file with the edited tree.
        Files.write(new File(context.getFilesDir(), "profiles/data.json").toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static <V extends View> V find(View v, Class<V> type) {
        // Depth-first: the view itself, then each child in order; the first match wins and null
        // means none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void withResumeLiveOpenedAgainInTheSameRunPlaysTheChannelLastZappedTo() {
        RuntimeEnvironment.getApplication().getSharedPreferences("bt_prefs", 0).edit().putBoolean("resume", true).apply();
        LiveActivity first = remote();
        int right = KeyEvent.KEYCODE_DPAD_RIGHT, ok = KeyEvent.KEYCODE_DPAD_CENTER, back = KeyEvent.KEYCODE_BACK;
        // Up in fullscreen zaps from Info 24 (101) to 102.
        TestHost.key(first, right, right, ok, ok, KeyEvent.KEYCODE_DPAD_UP); // Info 24, fullscreen, Up zaps
        String url = Stubs.panelUrl() + "/demo/demo123/102.ts";
        assertEquals(url, playing(first));
        TestHost.key(first, back, back, back, back); // fullscreen, list, categories, menu
        // The fourth Back closes the activity, so the next one starts as a new opening in the same
        // process.
        assertTrue(first.isFinishing());
        LiveActivity again = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Five seconds of looper time give the resumed channel time to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(url, playing(again));
    }

    @Test
    public void aChannelAfterANamelessOneShowsItsOwnLogo() {
        String img = "http://metadata.example:8080/img/";
        // Stream 122 has an empty name and a logo; stream 123 follows it in Kids with its own
        // poster.
        Stubs.addToPanel("live_streams", "{\"name\": \"\", \"stream_id\": 122, \"stream_icon\": \"" + img + "logo.png\", \"category_id\": \"3\"}");
        Stubs.addToPanel("live_streams", "{\"name\": \"|FR| Kids Two\", \"stream_id\": 123, \"stream_icon\": \"" + img + "poster.jpg\", \"category_id\": \"3\"}");
        try {
            LiveActivity live = open(2); // Kids: Kids Club and Kids Two; the nameless channel is not listed
            assertTrue(TestHost.until(() -> names(live).equals(List.of("|FR| Kids Club", "|FR| Kids Two")) && rows(live.rvChannels) == 2));
            // The poster of Kids Two is fetched while the nameless channel's logo never is, so the
            // unlisted channel's image does not carry over to the next row.
            assertTrue(TestHost.until(() -> Stubs.requests("metadata:img").contains("GET /img/poster.jpg")));
            assertFalse(Stubs.requests("metadata:img").contains("GET /img/logo.png"));
        } finally {
            // The added streams are removed even if an assertion fails, so later tests see the
            // panel's usual channels.
            Stubs.reset();
        }
    }
}
