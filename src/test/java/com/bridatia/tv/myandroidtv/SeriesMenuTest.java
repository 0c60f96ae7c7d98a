/*
 * Drives the main menu by remote keys into the Series tab, then checks the category list, the
 * series grid, the request sent to the panel and the Intent that opens SerieInfoActivity. A second
 * test adds a series to the list from its info screen and checks that Home then shows it in its
 * favorites row. Both tests start from MenuHomeTest.profileChosen with the panel password. The
 * Config qualifier gives a 960x540 dp landscape television screen, and @After closes the screens
 * so none carries into the next test.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.tv.SeriesFragment;

import com.Baydeck.Baytv.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.Stubs;

/** Job 11 from the menu: the Series tab lists the panel's series categories and series; by remote, OK on a category and Right lead into its series, and OK opens the info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SeriesMenuTest {

    @After
    public void closeScreens() {
        TestHost.closeScreens();
    }

    @Test
    public void theMenusSeriesListsThePanelCategoriesAndASeriesOpensItsInfo() throws Exception {
        // what a passed registration leaves, then the choice of profile "0"
        MenuHomeTest.profileChosen(Stubs.panelPassword());
        // Leaving touch mode before the menu is built makes requestFocus and D-pad keys move focus
        // as a TV remote does.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // More than three menu rows must be laid out, because the Series entry is then taken as
        // child index 3.
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home && menu.menuList.getChildCount() > 3));
        menu.getOnBackPressedDispatcher().onBackPressed(); // Back from Home brings focus to the menu
        assertTrue(TestHost.until(() -> menu.menuFocusable));
        // Child index 3, the fourth menu row, is the one the test treats as Series before pressing
        // OK.
        menu.menuList.getChildAt(3).requestFocus();
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_CENTER); // Series
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof SeriesFragment));
        SeriesFragment series = (SeriesFragment) menu.currentFragment;
        // The category names are passed as the failure message, so a failed wait prints what did
        // load.
        assertTrue(series.categoryNames.toString(), TestHost.until(() -> series.categoryNames.containsAll(List.of("Crime", "Reality"))));

        RecyclerView categories = menu.findViewById(R.id.rvCategories);
        RecyclerView grid = menu.findViewById(R.id.rvContent);
        // Once there is a child for every category, child i is adapter position i, so
        // getChildAt(indexOf("Crime")) is the Crime row.
        assertTrue(TestHost.until(() -> categories.getChildCount() == series.categoryNames.size()));
        // by remote: from the search field down the categories to Crime, OK shows its series, Right leads into them
        for (int i = 0; i < 9 && categories.getFocusedChild() != categories.getChildAt(series.categoryNames.indexOf("Crime")); i++) {
            TestHost.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        // Crime must show a single series, and the recorded get_series calls must include one
        // carrying category_id=20.
        assertTrue(TestHost.until(() -> grid.getChildCount() == 1));
        assertTrue(Stubs.requests("panel:get_series").stream().anyMatch(l -> l.contains("category_id=20")));
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        // assertSame requires the window's focus to be exactly the first grid cell after Right.
        assertSame(grid.getChildAt(0), menu.getWindow().getCurrentFocus());
        TestHost.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on the focused cell records the Intent, which is read without waiting.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(SerieInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("series_id"));
        assertEquals("DARK HARBOR", opened.getStringExtra("series_name")); // the name as MovieFragment passes it: normalizeChannelName
    }

    @Test
    public void aSeriesAddedToMyListShowsInHomesFavorites() throws Exception {
        MenuHomeTest.profileChosen(Stubs.panelPassword());
        // The info screen gets only an id and a name, the least it needs to build its favorite
        // button.
        Intent info = new Intent(RuntimeEnvironment.getApplication(), SerieInfoActivity.class)
                .putExtra("series_id", "301").putExtra("series_name", "Dark Harbor");
        SerieInfoActivity serie = Robolectric.buildActivity(SerieInfoActivity.class, info).setup().get();
        serie.favoriteButton.performClick(); // Ma liste
        // The info screen is finished before the menu is built. Home must then show the row, which
        // comes only from what the click stored.
        serie.finish();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertTrue(TestHost.until(() -> menu.currentFragment instanceof Home
                && MenuHomeTest.rows((Home) menu.currentFragment).containsKey("MY FAVORITES")));
        // Comparing with List.of requires the row to hold exactly Dark Harbor, with no duplicates
        // and nothing else.
        assertEquals(List.of("Dark Harbor"), MenuHomeTest.rows((Home) menu.currentFragment).get("MY FAVORITES"));
    }
}
