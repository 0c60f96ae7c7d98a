package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.tv.AppConfig;
import app.tv.ProfileLoader2;
import app.tv.SeriesFragment;
import app.tv.ServerFallback;
import app.tv.UiUtils;

import com.Baydeck.Baytv.R;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.Stubs;

/** Job 11 from the menu: the Series tab lists the panel's series categories and series; a click opens the info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SeriesMenuTest {

    /** What a passed registration leaves, then the choice of profile "0" (as MenuHomeTest does). */
    private static void profileChosen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestHost.androidId(app);
        JSONObject playlist = new JSONObject().put("id", 1).put("name", "Demo").put("isExtrem", "false")
                .put("url", Stubs.panelUrl() + "/m3ux/bay").put("username", Stubs.panelUser()).put("password", Stubs.panelPassword());
        AppConfig.Companion.addM3uUrl(playlist);
        AppConfig.playlistItems.clear();
        AppConfig.playlistItems.add(playlist);
        AppConfig.serverPath = "Active";
        UiUtils.restartHandled = true; // the process started on MainActivity
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(app, cont));
        JSONObject profile = (JSONObject) AppConfig.categoryCache.get("0");
        AppConfig.serverUrl = "0";
        AppConfig.sessionId = String.valueOf(profile.optInt("playlist_id", -1));
        AppConfig.serverHost = profile.optString("profile_name");
        AppConfig.setSelectedDate("en");
        AppConfig.currentPlaylistUrl = ServerFallback.useFallbackScheme(playlist.optString("m3u"));
    }

    @Test
    public void theMenusSeriesListsThePanelCategoriesAndASeriesOpensItsInfo() throws Exception {
        profileChosen();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && menu.menuList.getChildCount() > 3));
        menu.getOnBackPressedDispatcher().onBackPressed(); // Back from Home brings focus to the menu
        assertTrue(TestHost.until(() -> menu.menuFocusable));
        menu.menuList.getChildAt(3).performClick(); // Series
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof SeriesFragment));
        SeriesFragment series = (SeriesFragment) menu.currentFragment;
        assertTrue(series.categoryNames.toString(), TestHost.until(() -> series.categoryNames.containsAll(List.of("Crime", "Reality"))));

        RecyclerView categories = menu.findViewById(R.id.rvCategories);
        RecyclerView grid = menu.findViewById(R.id.rvContent);
        assertTrue(TestHost.until(() -> categories.getChildCount() == series.categoryNames.size()));
        categories.getChildAt(series.categoryNames.indexOf("Crime")).performClick();
        assertTrue(TestHost.until(() -> grid.getChildCount() == 1));
        assertTrue(Stubs.requests("panel:get_series").stream().anyMatch(l -> l.contains("category_id=20")));
        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(SerieInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("series_id"));
        assertEquals("DARK HARBOR", opened.getStringExtra("series_name")); // the name as MovieFragment passes it: normalizeChannelName
    }
}
