/*
 * Exercises the movie and series search screens under Robolectric, starting each test from the
 * registered-device state that SeriesTest.behindTheGate builds. Each test waits for the screen to
 * finish loading its catalogue, types two letters on the on-screen keyboard, and checks which
 * titles the result grid shows. The helpers press and resultShowing look only at the RecyclerView
 * children currently laid out, matching on the text TestHost.texts gathers from each child. A
 * click on a result is checked through the Intent the screen records: its target class and its id
 * extra. Keys are pressed only after the catalogue wait has been asserted true.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen finds the playlist, profile "0" and its files
        // already prepared.
        SeriesTest.behindTheGate();
    }

    /**
     * The catalogue load (get_vod_streams / get_series) runs in the background; the screen checks for
     * it again every second of its clock, so the clock moves on while the test waits.
     */
    private static boolean catalogue(java.util.function.BooleanSupplier loaded) {
        // Each poll moves the main looper's clock 100 ms and runs whatever is due by then, so ten
        // polls cover one second, the screen's recheck period.
        return TestHost.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return loaded.getAsBoolean();
        });
    }

    /** Clicks the on-screen key showing this text. */
    private static void press(RecyclerView keyboard, String key) {
        // Only laid-out children are searched, so a key scrolled out of view counts as missing.
        // The match is exact after trimming, so pressing "D" cannot hit a longer key label that
        // merely contains D.
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View child = keyboard.getChildAt(i);
            if (TestHost.texts(child).trim().equals(key)) { child.performClick(); return; }
        }
        // Throwing names the missing key at once, instead of letting a later wait run out with no
        // hint.
        throw new AssertionError("no key " + key);
    }

    /**
     * Returns the first laid-out grid cell whose text contains the title, or null. Because it uses
     * contains, a cell that shows more than the title still matches.
     */
    private static View resultShowing(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (TestHost.texts(grid.getChildAt(i)).contains(title)) return grid.getChildAt(i);
        }
        return null;
    }

    @Test
    public void typingTwoLettersFindsTheMovieAndOpensItsInfo() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The wait's result is asserted, so a catalogue that never loads fails here rather than at
        // the first key press.
        assertTrue(catalogue(() -> search.getSearchDone() && !search.allItems.isEmpty()));
        RecyclerView keyboard = search.findViewById(R.id.rvKeyboard);
        RecyclerView grid = search.findViewById(R.id.rvGrid);
        // With the query "DE", Desert Run must appear, Harbor Lights must not, and the adapter
        // must hold exactly one item.
        press(keyboard, "D");
        press(keyboard, "E");
        assertTrue(TestHost.until(() -> resultShowing(grid, "Desert Run") != null));
        assertEquals(null, resultShowing(grid, "Harbor Lights"));
        // Counting the adapter's items, not the visible children, shows that no other match sits
        // off-screen.
        assertEquals(1, grid.getAdapter().getItemCount());

        resultShowing(grid, "Desert Run").performClick();
        // Waiting on peekNextStartedActivity leaves the Intent in place, and
        // getNextStartedActivity then takes it.
        assertTrue(TestHost.until(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(MovieInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("stream_id"));
    }

    @Test
    public void typingTwoLettersFindsTheSeriesAndOpensItsInfo() {
        SearchseriesActivity search = Robolectric.buildActivity(SearchseriesActivity.class).setup().get();
        RecyclerView keyboard = search.findViewById(R.id.rvKeyboard);
        RecyclerView grid = search.findViewById(R.id.rvGrid);
        // The series screen's readiness is read through getSearchPending together with a non-empty
        // allSeries.
        assertTrue(catalogue(() -> search.getSearchPending() && !search.allSeries.isEmpty()));
        press(keyboard, "K");
        press(keyboard, "I");
        assertTrue(TestHost.until(() -> resultShowing(grid, "Kitchen Wars") != null));
        assertEquals(null, resultShowing(grid, "Dark Harbor"));

        resultShowing(grid, "Kitchen Wars").performClick();
        assertTrue(TestHost.until(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SerieInfoActivity.class.getName(), next.getComponent().getClassName());
        // The replace removes a trailing ".0", so both "302" and "302.0" pass as the id.
        assertEquals("302", next.getStringExtra("series_id").replace(".0", ""));
    }

    @Test
    public void aSearchMatchingNothingShowsNoResults() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(catalogue(() -> search.getSearchDone() && !search.allItems.isEmpty()));
        RecyclerView keyboard = search.findViewById(R.id.rvKeyboard);
        press(keyboard, "Z");
        press(keyboard, "Q");
        RecyclerView grid = search.findViewById(R.id.rvGrid);
        // The test waits for the count to reach zero before reading the screen text for the "Films
        // 0" label.
        assertTrue(TestHost.until(() -> grid.getAdapter().getItemCount() == 0));
        assertTrue(TestHost.texts(search).contains("Films 0"));
    }
}
