/*
 * Exercises the channel EPG grid (LiveAndEpgActivity), the catch-up screen (TimeShiftActivity),
 * replay search and the replay player under Robolectric, mostly by remote keys with touch mode
 * off. Every test starts from passedGate, which fills AppConfig as a passed registration and
 * playlist choice would and runs BackgroundWorker 3. Channels then come from LoadTask. Expected
 * programmes are computed independently by asking the panel for get_simple_data_table and decoding
 * the titles. Screens post delayed focus and scroll steps, so asynchronous results are awaited
 * with TestHost.until while the main looper's clock is advanced in small steps.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.tv.AppConfig;
import app.tv.BackgroundWorker;
import app.tv.LoadTask;
import app.tv.ProfileLoader2;

import com.Baydeck.Baytv.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.Stubs;

/** Channel EPG (LiveAndEpgActivity) and catch-up (TimeShiftActivity) against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class EpgAndTimeShiftTest {

    private String m3u;

    /** What a passed registration leaves, the profile's playlist choice, and the menu's split of its URL. */
    @Before
    public void behindTheLicenceGate() throws Exception {
        m3u = passedGate();
        AppConfig.selectedDate = ""; // the EPG opens on today, as at the program's start
    }

    /** The same setup, for ShiftActivityTest too; returns the playlist's m3u URL. */
    static String passedGate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The m3u URL is built on the base URL that Stubs.startAll returns, with the panel's user
        // and password in its query.
        String m3u = Stubs.startAll() + "/get.php?username=" + Stubs.panelUser() + "&password=" + Stubs.panelPassword()
                + "&type=m3u_plus&output=ts";
        // playlistItems is static and outlives a test, so it is cleared first and exactly one
        // playlist entry exists afterwards.
        AppConfig.playlistItems.clear();
        AppConfig.playlistItems.add(new JSONObject().put("id", 1).put("name", "Demo").put("isExtrem", "true").put("m3u", m3u));
        AppConfig.serverPath = "Active";
        app.tv.UiUtils.restartHandled = true; // the program started at MainActivity
        // prepareProfilesFile is a suspend function, so it runs inside runBlocking with the
        // lambda's continuation. It completes before BackgroundWorker runs.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ProfileLoader2.INSTANCE.prepareProfilesFile(context, c));
        AppConfig.currentPlaylistUrl = m3u;
        // run() must return true, so a failed step stops the setup here before any screen is
        // opened.
        assertEquals(true, new BackgroundWorker(3, context).run());
        return m3u;
    }

    private static JSONArray listings(String streamId) throws Exception {
        // Fetches the panel's full EPG table for one stream directly over HTTP, apart from the
        // app's own loading. The tests can then compare the screens with the panel's own data.
        return new JSONObject(get(Stubs.panelApiUrl() + "&action=get_simple_data_table&stream_id=" + streamId))
                .getJSONArray("epg_listings");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws on an error status, so the 200 check is reached only for an
        // answered request. try-with-resources closes the stream.
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String decoded(JSONObject p, String key) {
        // EPG titles arrive Base64-encoded; they are decoded as UTF-8 so they match the text the
        // grid shows.
        return new String(Base64.decode(p.optString(key), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void theEpgOfAChannelShowsItsDayWithDecodedTitlesAndMarksTheProgrammeOnAir() throws Exception {
        // Live has loaded the channels of category 1 and the user opens the EPG of the first one.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new LoadTask("1", 0).invoke(scope, c));
        // The grid is opened on the first channel that LoadTask put into AppConfig.streams for
        // category 1.
        String streamId = AppConfig.streams.get(0).get("stream_id").toString();
        LiveAndEpgActivity epg = Robolectric.buildActivity(LiveAndEpgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveAndEpgActivity.class).putExtra("STREAM_ID", streamId))
                .setup().get();

        // Panel timestamps are in seconds, so now is taken in seconds too.
        long now = System.currentTimeMillis() / 1000;
        JSONObject onAir = null;
        JSONArray all = listings(streamId);
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            // The programme whose [start, stop) interval holds now is the one on air. If none
            // covers now, onAir stays null and the test stops on the lines below.
            if (p.getLong("start_timestamp") <= now && now < p.getLong("stop_timestamp")) onAir = p;
        }
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String title = decoded(onAir, "title");
        String start = hm.format(new Date(onAir.getLong("start_timestamp") * 1000)) + " - ";
        // time is the programme's full range, for the info bar. The cell below clips its stop at
        // the next local midnight. For example, 23:30 to 00:30 gives the cell 23:30 - 00:00 while
        // time stays 23:30 - 00:30.
        String time = start + hm.format(new Date(onAir.getLong("stop_timestamp") * 1000));
        // the grid shows the day: a programme running past midnight ends there
        String cellTime = start + hm.format(new Date(Math.min(onAir.getLong("stop_timestamp"),
                java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()) * 1000));

        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        // A one-element array lets the lambda, which can capture only effectively final locals,
        // hand the found cell out.
        View[] cell = new View[1];
        assertTrue(TestHost.until(() -> {
            // the rows' delayed steps (focus, scroll) run as the screen's clock moves on
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
            // On early polls the first row may not be bound yet, so the poll just returns false
            // and tries again.
            if (row == null) return false;
            RecyclerView strip = row.itemView.findViewById(R.id.rv_row_programs);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View v = strip.getChildAt(i);
                // A cell matches only when both its decoded title and its clipped time agree, so a
                // rerun of the same title elsewhere in the day is not taken for it.
                if (title.equals(((TextView) v.findViewById(R.id.txtTitle)).getText().toString())
                        && cellTime.equals(((TextView) v.findViewById(R.id.txt_time)).getText().toString())) cell[0] = v;
            }
            return cell[0] != null;
        }));
        // The on-air cell's background is a GradientDrawable. Its fill colour must be #3A3A1A,
        // which shows that this very cell is the one marked.
        assertEquals(Color.parseColor("#3A3A1A"), ((GradientDrawable) cell[0].getBackground()).getColor().getDefaultColor());

        // OK on the channel plays it; the info bar shows its now/next from the short EPG.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_logo).performClick();
        // Clicking the logo plays the channel and loads its short EPG. The info bar's first title
        // is polled until it matches. Its time line then shows the full, unclipped range.
        assertTrue(TestHost.until(() -> title.equals(epg.txtFullscreenProgramTitle1.getText().toString())));
        assertEquals(time, epg.txtFullscreenProgramTime1.getText().toString());
    }

    @Test
    public void theDaysButtonListsTheWeekAndChoosingYesterdayShowsItsProgrammesInTheGrid() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV, driven by its remote
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new LoadTask("1", 0).invoke(scope, c));
        String streamId = AppConfig.streams.get(0).get("stream_id").toString();
        LiveAndEpgActivity epg = Robolectric.buildActivity(LiveAndEpgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveAndEpgActivity.class).putExtra("STREAM_ID", streamId))
                .setup().get();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        // Waits until the first channel's listings have arrived, so the grid is filled before the
        // Days panel opens.
        assertTrue(TestHost.until(() -> !AppConfig.epgListings.isEmpty() && !AppConfig.epgListings.get(0).isEmpty()));

        // OK on Days in the nav bar: the panel lists today and the six days before it, today focused.
        assertTrue(epg.btnDays.requestFocus());
        // TestHost.key sends OK to the focused Days button.
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TestHost.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The drawer holds one child ahead of its entries, so eight children are the seven
            // days. Today is at index 1 and holds focus; yesterday is at index 2.
            return epg.layoutDrawerItems.getChildCount() == 8 && epg.layoutDrawerItems.getChildAt(1).isFocused();
        }));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // java.sql.Date.valueOf turns the LocalDate into a Date at local midnight, so
        // SimpleDateFormat can render the same 'EEE dd/MM' label the drawer shows.
        assertEquals(new SimpleDateFormat("EEE dd/MM", Locale.getDefault()).format(java.sql.Date.valueOf(yesterday)),
                ((TextView) epg.layoutDrawerItems.getChildAt(2)).getText().toString());

        // Down, OK: yesterday is chosen and the first row shows its programmes from the panel's EPG table.
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_DOWN);
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_CENTER);
        // After the choice, selectedDate holds the ISO form that LocalDate.toString gives for
        // yesterday.
        assertEquals(yesterday.toString(), AppConfig.selectedDate);
        // The expected day is the window [from, to): yesterday's local midnight plus 86400
        // seconds.
        long from = yesterday.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), to = from + 86400;
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Set<String> cells = new HashSet<>();
        JSONArray all = listings(streamId);
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            // Each listing is clipped to the window. A listing from 23:00 yesterday to 01:00 today
            // gives 23:00 - 00:00. A listing outside the window ends with start >= stop and is
            // skipped.
            long start = Math.max(from, p.getLong("start_timestamp")), stop = Math.min(to, p.getLong("stop_timestamp"));
            if (start < stop) cells.add(decoded(p, "title") + " " + hm.format(new Date(start * 1000)) + " - " + hm.format(new Date(stop * 1000)));
        }
        // Every cell in the first strip must be one of the expected clipped programmes. An unbound
        // row or an empty strip keeps the poll going.
        assertTrue(TestHost.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
            RecyclerView strip = row == null ? null : row.itemView.findViewById(R.id.rv_row_programs);
            if (strip == null || strip.getChildCount() == 0) return false;
            for (int i = 0; i < strip.getChildCount(); i++) {
                View v = strip.getChildAt(i);
                if (!cells.contains(((TextView) v.findViewById(R.id.txtTitle)).getText() + " "
                        + ((TextView) v.findViewById(R.id.txt_time)).getText())) return false;
            }
            return true;
        }));

        // Back closes the panel and stays on the grid; Back again leaves the screen.
        epg.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(!epg.panelOpen && !epg.isFinishing());
        epg.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(epg.isFinishing());
    }

    /**
     * Live left a longer channel list (categories 1 to 3, five channels) and the user opens the EPG of the first: rows are
     * bound, then bound again in place as their programmes arrive. Returns the screen once every row shows its programmes.
     */
    private static LiveAndEpgActivity epgOfFiveChannels() throws Exception {
        // AppConfig.streams is copied out after each LoadTask, and the gathered list is written
        // back afterwards. The grid therefore opens on the channels of all three categories
        // together.
        java.util.List<java.util.Map<String, Object>> channels = new java.util.ArrayList<>();
        for (String category : new String[]{"1", "2", "3"}) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new LoadTask(category, 0).invoke(scope, c));
            channels.addAll(AppConfig.streams);
        }
        AppConfig.streams.clear();
        AppConfig.streams.addAll(channels);
        LiveAndEpgActivity epg = Robolectric.buildActivity(LiveAndEpgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveAndEpgActivity.class).putExtra("STREAM_ID", channels.get(0).get("stream_id").toString())).setup().get();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        assertTrue(TestHost.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // epgListings is indexed like the channels. Each channel needs a non-empty listing,
            // and there must be one row view per channel.
            for (int i = 0; i < channels.size(); i++) if (i >= AppConfig.epgListings.size() || AppConfig.epgListings.get(i).isEmpty()) return false;
            return rows.getChildCount() == channels.size();
        }));
        // A further half second lets the rows' delayed focus and scroll steps finish before the
        // callers read positions.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return epg;
    }

    @Test
    public void everyRowAndTheTimelineFollowTheSharedOffset() throws Exception {
        LiveAndEpgActivity epg = epgOfFiveChannels();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);

        // halfHour is the pixel width of half an hour, hourWidthDp times density over 2.
        // timelineScrollX is the grid's shared horizontal offset in pixels, counted from midnight.
        int halfHour = (int) (epg.hourWidthDp * epg.getResources().getDisplayMetrics().density / 2), x = epg.timelineScrollX;
        // The grid opens snapped to the current half hour, so an offset of 0 is possible only in
        // the hour after midnight, which this check allows.
        assertTrue(x > 0 || java.time.LocalTime.now().getHour() == 0); // on the half hour now
        for (int i = 0; i < rows.getChildCount(); i++) {
            // stripScrollX reads a strip's horizontal scroll, and every row must sit at the shared
            // offset.
            assertEquals("row " + i, x, LiveAndEpgActivity.stripScrollX(rows.getChildAt(i).findViewById(R.id.rv_row_programs)));
        }
        // The left label is derived from x. If halfHour were 120, then x = 3000 gives 25 half
        // hours: hour 25 / 2 = 12 and minutes 25 % 2 * 30 = 30, so 12:30.
        assertEquals(String.format(Locale.getDefault(), "%02d:%02d", x / halfHour / 2, x / halfHour % 2 * 30), firstTimelineLabel(epg));
    }

    @Test
    public void aRowWhoseListingsEndEarlyMovesNoOtherRowNorTheTimeline() throws Exception {
        LiveAndEpgActivity epg = epgOfFiveChannels();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        // 25 half hours from midnight puts the grid at 12:30.
        int x = 25 * (int) (epg.hourWidthDp * epg.getResources().getDisplayMetrics().density / 2);
        epg.timelineScrollX = x; // the grid at 12:30 today
        // The offset written into the field takes effect only through refreshTimeline, which is
        // called right after setting it.
        epg.refreshTimeline(false);
        // The second channel's listings end at 09:00 (a short EPG) as they arrive: its row is bound again in place.
        long nine = LocalDate.now().atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        // kept ends as the number of the second channel's leading listings that stop at or before
        // 09:00.
        int kept = 0;
        while (((Number) AppConfig.epgListings.get(1).get(kept).get("stop_timestamp")).longValue() <= nine) kept++;
        // Listings and durations are cut to the same length, so they stay aligned by index.
        AppConfig.epgListings.set(1, AppConfig.epgListings.get(1).subList(0, kept));
        AppConfig.epgDurations.set(1, AppConfig.epgDurations.get(1).subList(0, kept));
        // notifyItemChanged rebinds only row 1, in place, as happens when a row's programmes
        // arrive.
        rows.getAdapter().notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Row 1 now has nothing at 12:30, yet the shared offset and every other row must keep x.
        assertEquals(x, epg.timelineScrollX);
        for (int i : new int[]{0, 2, 3, 4}) {
            assertEquals("row " + i, x, LiveAndEpgActivity.stripScrollX(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rv_row_programs)));
        }
        assertEquals("12:30", firstTimelineLabel(epg));

        // The user's own scroll along a strip still moves the whole grid.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // scrollRowToFocus(0) puts focus in the first row's strip, so the Right keys that follow
        // scroll that strip.
        assertTrue(epg.scrollRowToFocus(0));
        for (int i = 0; i < 4; i++) TestHost.key(epg, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int moved = epg.timelineScrollX;
        // After four Rights the shared offset has grown. Both the timeline header and row 2, which
        // the user did not touch, must follow it.
        assertTrue(moved > x);
        assertEquals(moved, LiveAndEpgActivity.stripScrollX(epg.findViewById(R.id.rv_timeline_header)));
        assertEquals(moved, LiveAndEpgActivity.stripScrollX(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_row_programs)));
    }

    /** The label of the timeline's half hour that starts at its left edge. */
    private static String firstTimelineLabel(LiveAndEpgActivity epg) {
        RecyclerView header = epg.findViewById(R.id.rv_timeline_header);
        // The child whose left edge equals the header's padding starts at the visible left edge.
        // If several matched, the last one wins; if none did, the label stays null.
        String label = null;
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i).getLeft() == header.getPaddingLeft()) label = ((TextView) header.getChildAt(i)).getText().toString();
        }
        return label;
    }

    @Test
    public void byRemoteTheNavBarAndCategoriesAreReachedFullscreenZapsAndTheFirstRowIsWhole() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV, driven by its remote
        // invokeSuspend is called directly with Unit to fill the live categories before the grid
        // opens, so the Categories panel has entries.
        new app.tv.LiveCategoriesFetcher(2, null).invokeSuspend(kotlin.Unit.INSTANCE); // Live's categories
        LiveAndEpgActivity epg = epgOfFiveChannels();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        // The grid opens with its first row whole, focus on the nav bar's first button; Right reaches Days, then Categories.
        assertEquals(0, rows.findViewHolderForAdapterPosition(0).itemView.getTop());
        // The first row is whole, since its top is at 0. Focus starts on btnLiveNow, and Right
        // then reaches btnDays.
        assertTrue(epg.btnLiveNow.isFocused());
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(epg.btnDays.isFocused());
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_CENTER); // OK on Categories lists the live categories by name
        java.util.List<String> entries = new java.util.ArrayList<>();
        for (int i = 1; i < epg.layoutDrawerItems.getChildCount(); i++) entries.add(((TextView) epg.layoutDrawerItems.getChildAt(i)).getText().toString());
        // Entries start at drawer child 1, after the first child. The four names are the panel's
        // live categories, Adult included here.
        assertEquals(java.util.List.of("News", "Sports", "Kids", "Adult +18"), entries);

        // Back; the first channel plays, OK on the player frame goes fullscreen and Down zaps to the next channel.
        TestHost.key(epg, KeyEvent.KEYCODE_BACK);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_logo).performClick();
        epg.playerRatioContainer.requestFocus(); // with no video size the frame fills its column, out of the arrows' way
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_CENTER);
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down in fullscreen zaps to the second entry of AppConfig.streams. currentStream holds
        // the id as text, so the Number is turned into a long and then into a String.
        assertEquals(((Number) AppConfig.streams.get(1).get("stream_id")).longValue() + "", epg.currentStream);
    }


    @Test
    public void byRemoteDownFromAWideProgrammeOfTheSecondRowFocusesTheThirdRow() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        LiveAndEpgActivity epg = epgOfFiveChannels();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        // The grid at 12:30 today, the second row's programme there focused: Match of the Day, two hours, wider than the grid.
        epg.timelineScrollX = 25 * (int) (epg.hourWidthDp * epg.getResources().getDisplayMetrics().density / 2);
        // Applies the offset set just above, 25 half hours or 12:30, before a row takes focus.
        epg.refreshTimeline(false);
        // Focus goes to row 1's programme at the grid's current offset.
        assertTrue(epg.scrollRowToFocus(1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The focused cell's time confirms it is the two-hour programme that covers 12:30.
        assertEquals("11:15 - 13:15", ((TextView) epg.getWindow().getCurrentFocus().findViewById(R.id.txt_time)).getText().toString());
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_DOWN);
        // findContainingItemView maps the new focus back to its row. Down from the wide cell must
        // land in row 2.
        assertEquals(rows.findViewHolderForAdapterPosition(2).itemView, rows.findContainingItemView(epg.getWindow().getCurrentFocus()));
    }

    @Test
    public void byRemoteOkOnAProgrammeNotYetStartedOffersTheWatchListAndYesKeepsItInTheProfile() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppConfig.serverUrl = "0"; // the profile chosen
        // serverUrl and sessionId are the two keys the watch list is stored under in
        // profiles/data.json, as read back below.
        AppConfig.sessionId = "1";
        // The clock's zone puts it near noon, so a programme starts later today at any hour of the run.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // hoursToNoon is the offset, in -11 to 12, that brings the UTC hour to 12. At 15:00 UTC,
        // floorMod(12 - 15 + 11, 24) - 11 = 8 - 11 = -3, so UTC-3 reads 12:00.
        int hoursToNoon = Math.floorMod(12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 11, 24) - 11;
        // The default time zone is process-wide, so the finally block restores it for the tests
        // that follow.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(hoursToNoon)));
        try {
            LiveAndEpgActivity epg = epgOfFiveChannels();
            assertTrue(epg.scrollRowToFocus(0)); // the first row's programme at the grid's half hour
            String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            // Presses Right up to three times, until the focused cell starts after now.
            // Zero-padded HH:mm text compares in time order.
            for (int i = 0; i < 3 && startOfFocused(epg).compareTo(now) <= 0; i++) TestHost.key(epg, KeyEvent.KEYCODE_DPAD_RIGHT);
            String title = ((TextView) epg.getWindow().getCurrentFocus().findViewById(R.id.txtTitle)).getText().toString();
            TestHost.key(epg, KeyEvent.KEYCODE_DPAD_CENTER);
            // getLatestDialog returns the dialog most recently shown, and its title must name the
            // focused programme.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
            TestHost.key(dialog, KeyEvent.KEYCODE_DPAD_CENTER); // Yes
            assertTrue(!dialog.isShowing());
            // The watch list Live loads on its start (its Historique shows the entries on air).
            JSONObject kept = new JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File(epg.getFilesDir(), "profiles/data.json").toPath())))
                    .getJSONObject("profiles").getJSONObject(AppConfig.serverUrl).getJSONObject(AppConfig.sessionId).getJSONArray("watchList").getJSONObject(0);
            assertEquals(title, kept.getString("title"));
            // 101 is the first channel's stream id, the same one the catch-up tests open.
            assertEquals(101, kept.getInt("stream_id"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    private static String startOfFocused(LiveAndEpgActivity epg) {
        // The first five characters of 'HH:mm - HH:mm' are the start time.
        return ((TextView) epg.getWindow().getCurrentFocus().findViewById(R.id.txt_time)).getText().toString().substring(0, 5);
    }

    @Test
    public void byRemoteChoosingSportsInTheCategoriesPanelFillsTheRowsWithItsChannels() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        new app.tv.LiveCategoriesFetcher(2, null).invokeSuspend(kotlin.Unit.INSTANCE); // Live's categories
        LiveAndEpgActivity epg = epgOfFiveChannels();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        assertTrue(epg.btnCategories.requestFocus());
        // The keys go in order: OK opens the panel, Down moves from News to Sports, OK chooses
        // Sports.
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // the panel, Sports, OK
        assertTrue(!epg.panelOpen);
        assertTrue(TestHost.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // Sports has two channels, so exactly two rows must show, and each must have
            // programmes.
            if (rows.getChildCount() != 2) return false;
            for (int i = 0; i < 2; i++) if (((RecyclerView) rows.getChildAt(i).findViewById(R.id.rv_row_programs)).getChildCount() == 0) return false;
            return true;
        }));
        // Each row's txt_row_date view carries the channel name, in the category's order.
        assertEquals("|FR| Sport One", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_row_date)).getText().toString());
        assertEquals("|FR| Sport Two", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_row_date)).getText().toString());
    }

    @Test
    public void pickingAPastProgrammePlaysItsTimeshiftUrlWhichThePanelServes() throws Exception {
        // Opens catch-up for stream 101 with the extras TimeShiftActivity reads: stream_id, name
        // and stream_icon.
        TimeShiftActivity shift = Robolectric.buildActivity(TimeShiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeShiftActivity.class)
                        .putExtra("stream_id", "101").putExtra("name", "|FR| Info 24").putExtra("stream_icon", ""))
                .setup().get();
        RecyclerView days = shift.findViewById(R.id.rv_timeshift_days);
        assertTrue(TestHost.until(() -> days.getChildCount() > 0));

        // The second broadcast of the first group (the first one plays on its own), as the user presses OK on it.
        RecyclerView entries = ((app.tv.DayViewHolder) days.findViewHolderForAdapterPosition(0)).rvEntries;
        assertTrue(TestHost.until(() -> entries.getChildCount() > 1));
        entries.getChildAt(1).performClick();

        app.tv.EpgProgram picked = shift.getDays().get(0).programs.get(1);
        // The minutes are rounded up: a broadcast of 29 min 10 s gives 30.
        long minutes = (long) Math.ceil((picked.end.getTime() - picked.start.getTime()) / 60000.0);
        // The URL has the form /timeshift/user/password/minutes/yyyy-MM-dd:HH-mm/101.ts. Locale.US
        // keeps the digits in ASCII.
        String url = Stubs.panelUrl() + "/timeshift/" + Stubs.panelUser() + "/" + Stubs.panelPassword() + "/" + minutes + "/"
                + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(picked.start) + "/101.ts";
        assertEquals(url, shift.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The panel must also answer that URL with a body; the player merely holding it is not
        // enough.
        assertTrue(get(url).length() > 0);
    }

    /** Info 24's catch-up screen, started as by a remote (touch mode off); the days list once filled. */
    private static ActivityController<TimeShiftActivity> catchUpByRemote() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The controller is returned rather than the activity, so each test can pause, stop and
        // destroy the screen at its end.
        ActivityController<TimeShiftActivity> screen = Robolectric.buildActivity(TimeShiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeShiftActivity.class)
                        .putExtra("stream_id", "101").putExtra("name", "|FR| Info 24").putExtra("stream_icon", "")).setup();
        RecyclerView days = screen.get().findViewById(R.id.rv_timeshift_days);
        assertTrue(TestHost.until(() -> days.getChildCount() > 0));
        return screen;
    }

    /** The main looper's tasks due in the next ms milliseconds of its clock, one at a time, 1000 at most. */
    private static void runMainTasksFor(long ms) {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        // Runs due tasks one at a time instead of idling the looper. The loop stops when the next
        // task time is 0, falls later than end, or after 1000 tasks, so self-reposting work cannot
        // hold the test.
        for (int i = 0; i < 1000 && main.getNextScheduledTaskTime().toMillis() > 0 && main.getNextScheduledTaskTime().toMillis() <= end; i++) main.runOneTask();
    }

    @Test
    public void byRemoteDownFromTheSecondColumnLandsInTheRowBelowAndSettlesThenUpReachesSearch() {
        ActivityController<TimeShiftActivity> screen = catchUpByRemote();
        TimeShiftActivity shift = screen.get();
        RecyclerView days = shift.findViewById(R.id.rv_timeshift_days);
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_RIGHT); // the first row's second broadcast
        // Down, then a second of the main looper, a task at a time and at most 1000 (the move used to go on forever).
        shift.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shift.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        runMainTasksFor(1000);
        int[] changes = {0};
        // Focus changes are counted over one more second of tasks; zero changes means focus has
        // stopped moving.
        shift.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> changes[0]++);
        runMainTasksFor(1000);
        assertEquals(0, changes[0]); // settled: nothing moves focus any more
        RecyclerView second = ((app.tv.DayViewHolder) days.findViewHolderForAdapterPosition(1)).rvEntries;
        // Down from the second column lands in the second row at the same column.
        assertTrue(second.findViewHolderForAdapterPosition(1).itemView.isFocused());
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_UP);
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_UP);
        // Two Ups go from the second row through the first one to the search button.
        assertTrue(shift.btnSearch.isFocused());
        screen.pause().stop().destroy();
    }

    @Test
    public void byRemoteDownFromTheFirstColumnSelectsTheBroadcastBelowAndBackFromFullscreenRefocusesThePlayedOne() {
        ActivityController<TimeShiftActivity> screen = catchUpByRemote();
        TimeShiftActivity shift = screen.get();
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_DOWN); // from the first row's first broadcast
        RecyclerView second = ((app.tv.DayViewHolder) shift.rvDays.findViewHolderForAdapterPosition(1)).rvEntries;
        assertTrue(second.findViewHolderForAdapterPosition(0).itemView.isFocused());
        // assertSelected checks the selected indices and the info panel's text together.
        assertSelected(shift, 1, 0);
        // Right, OK to play, OK for fullscreen, then Back. Focus must return to the broadcast that
        // was played, day 1, item 1.
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK);
        assertTrue(second.findViewHolderForAdapterPosition(1).itemView.isFocused());
        assertSelected(shift, 1, 1);
        screen.pause().stop().destroy();
    }

    /** The broadcast selected, and the one the info panel shows. */
    private static void assertSelected(TimeShiftActivity shift, int day, int program) {
        app.tv.EpgProgram shown = shift.getDays().get(day).programs.get(program);
        // The info panel's date-time text has two parts joined by '  ·  ', and the second must
        // equal the programme's time range. One string compares indices, title and range at once.
        assertEquals(day + "/" + program + " " + shown.title + " " + shown.getTimeRange(), shift.getSelectedDayIndex() + "/"
                + shift.getSelectedProgramIndex() + " " + shift.txtProgramTitle.getText() + " " + shift.txtProgramDateTime.getText().toString().split("  ·  ")[1]);
    }

    @Test
    public void byRemoteOkTwiceOnAProgrammePlaysItFullscreenWithItsControlsAndBackReturnsToTheList() {
        ActivityController<TimeShiftActivity> screen = catchUpByRemote();
        TimeShiftActivity shift = screen.get();
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_CENTER); // OK: play
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_CENTER); // OK again: fullscreen
        assertTrue(shift.fullscreenActive);
        // In fullscreen the preview player view is moved under fullscreenPlayerHost. Back moves it
        // into player_preview_container again.
        assertEquals(shift.fullscreenPlayerHost, shift.previewPlayer.getParent());
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_CENTER); // the first key shows the controls
        assertTrue(shift.btnPlayPauseFullscreen.isFocused());
        TestHost.key(shift, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(shift.progressBarFullscreen.isFocused());
        TestHost.key(shift, KeyEvent.KEYCODE_BACK);
        assertEquals(false, shift.fullscreenActive);
        assertEquals(R.id.player_preview_container, ((View) shift.previewPlayer.getParent()).getId());
        // After Back, focus is back in the days list.
        assertTrue(shift.rvDays.hasFocus());
        screen.pause().stop().destroy();
    }

    @Test
    public void aReplayFoundBySearchPlaysInTheTimeshiftPlayer() throws Exception {
        TimeShiftActivity shift = Robolectric.buildActivity(TimeShiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeShiftActivity.class)
                        .putExtra("stream_id", "101").putExtra("name", "|FR| Info 24").putExtra("stream_icon", ""))
                .setup().get();
        assertTrue(TestHost.until(() -> !shift.getDays().isEmpty()));
        shift.findViewById(R.id.btn_search_timeshift).performClick();
        // getNextStartedActivity returns the Intent the search button started, and the search
        // screen is built from it.
        Intent search = shadowOf(shift).getNextStartedActivity();
        SearchTimeshiftActivity finder = Robolectric.buildActivity(SearchTimeshiftActivity.class, search).setup().get();

        RecyclerView grid = finder.findViewById(R.id.rvGrid);
        assertTrue(TestHost.until(() -> grid.getChildCount() > 0));
        app.tv.ReplaySearchItem first = finder.getFilteredItems().get(0);
        grid.getChildAt(0).performClick();

        Intent play = shadowOf(finder).getNextStartedActivity();
        // Here the minutes are the span's plain integer division, so a 29.5-minute span gives 29,
        // unlike the rounded-up minutes of the catch-up screen's URL.
        String url = Stubs.panelUrl() + "/timeshift/" + Stubs.panelUser() + "/" + Stubs.panelPassword() + "/"
                + (first.endDate.getTime() - first.startDate.getTime()) / 60000 + "/"
                + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(first.startDate) + "/101.ts";
        assertEquals(url, play.getStringExtra("replay_url"));
        // The replay player receives the URL through the replay_url extra and must play it
        // unchanged.
        TimeShifPlayer player = Robolectric.buildActivity(TimeShifPlayer.class, play).setup().get();
        assertEquals(url, player.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void aSeekKeyHeldOnTheCatchUpBarBeyondTheHideDelayKeepsTheControlsAndMovesThePosition() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // As the replay search opens it: a broadcast's /timeshift/ URL.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), TimeShifPlayer.class)
                .putExtra("replay_url", Stubs.panelUrl() + "/timeshift/demo/demo123/30/2024-05-01:20-00/101.ts");
        TimeShifPlayer player = Robolectric.buildActivity(TimeShifPlayer.class, play).setup().windowFocusChanged(true).get();
        // The duration is known only once the media has been prepared, so the test waits for it.
        assertTrue(TestHost.until(() -> player.player.getDuration() > 0));
        // OK pauses, and Down then focuses the progress bar.
        TestHost.key(player, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN); // pause, then the bar
        assertTrue(player.progressBar.isFocused());
        player.player.seekTo(0); // the short stand-in clip may have played to its end already
        long from = player.player.getCurrentPosition();
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int repeat = 0; repeat < 60; repeat++) { // held 6 s, a repeat every 100 ms
            // changeTimeRepeat marks each event as a repeat with the loop's count, as a held key
            // sends them.
            player.dispatchKeyEvent(KeyEvent.changeTimeRepeat(right, SystemClock.uptimeMillis(), repeat));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Six seconds of a held key, longer than the controls' hide delay, must keep the controls
        // shown and the bar focused.
        assertTrue(player.controlsVisible && player.progressBar.isFocused());
        player.dispatchKeyEvent(KeyEvent.changeAction(right, KeyEvent.ACTION_UP));
        // Releasing the key ends the seek, and the position has moved forward from where it
        // started.
        assertEquals(false, player.seeking);
        assertTrue(player.player.getCurrentPosition() > from);
    }

    @Test
    public void byRemoteBackFromFullscreenShowsTheGridAgainAndItsRowsTakeFocus() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        LiveAndEpgActivity epg = epgOfFiveChannels();
        RecyclerView rows = epg.findViewById(R.id.rv_epg_rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_logo).performClick();
        epg.playerRatioContainer.requestFocus();
        TestHost.key(epg, KeyEvent.KEYCODE_DPAD_CENTER); // OK on the player frame: fullscreen
        // OK on the player frame moves playback to fullscreen.
        assertTrue(epg.fullscreenMode);
        TestHost.key(epg, KeyEvent.KEYCODE_BACK); // Back: the preview frame and the grid again
        assertEquals(false, epg.fullscreenMode);
        assertEquals(View.VISIBLE, epg.layoutMainContent.getVisibility());
        // Back leaves fullscreen, shows layoutMainContent again and returns focus to the rows.
        assertTrue(rows.hasFocus());
    }
}
