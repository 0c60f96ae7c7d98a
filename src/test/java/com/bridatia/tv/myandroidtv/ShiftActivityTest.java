package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.tv.AppConfig;

import com.Baydeck.Baytv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Catch-up channel list (ShiftActivity) against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ShiftActivityTest {

    /** What a passed registration leaves, the profile's playlist choice, and the menu's split of its URL. */
    @Before
    public void behindTheLicenceGate() throws Exception {
        EpgAndTimeShiftTest.passedGate();
        AppConfig.shiftCategories.clear(); // the screen's cache of a previous run
    }

    @Test
    public void listsTheArchivedCategoriesAndChannelsAndAChannelOpensItsCatchUp() {
        ShiftActivity shift = Robolectric.buildActivity(ShiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShiftActivity.class)).setup().get();
        RecyclerView categories = shift.findViewById(R.id.rv_shift_categories);
        RecyclerView channels = shift.findViewById(R.id.rv_shift_channels);

        // News, Sports and Kids have a channel with an archive; Adult +18 has none.
        assertTrue(TestHost.until(() -> categories.getChildCount() == 3 && channels.getChildCount() > 0));
        assertEquals("News\nSports\nKids\n", TestHost.texts(categories));
        // News holds Info 24 (archive) and World News HD (none).
        assertEquals("|FR| Info 24\n", TestHost.texts(channels));

        categories.getChildAt(1).performClick();
        assertTrue(TestHost.until(() -> "|FR| Sport One\n".equals(TestHost.texts(channels))));

        channels.getChildAt(0).performClick();
        Intent open = shadowOf(shift).getNextStartedActivity();
        assertEquals(TimeShiftActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("111", open.getStringExtra("stream_id"));
        assertEquals("|FR| Sport One", open.getStringExtra("name"));
        assertEquals("http://metadata.example:8080/img/icon.png", open.getStringExtra("stream_icon"));

        // The catch-up screen it opens lists the channel's replay days.
        TimeShiftActivity replay = Robolectric.buildActivity(TimeShiftActivity.class, open).setup().get();
        RecyclerView days = replay.findViewById(R.id.rv_timeshift_days);
        assertTrue(TestHost.until(() -> days.getChildCount() > 0));
    }
}
