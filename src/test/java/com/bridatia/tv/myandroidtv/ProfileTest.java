/*
 * Tests the profile picker and the profile editor under Robolectric, judged by what they write to
 * files/profiles/data.json. Before each test passedRegistrationFor fills AppConfig's static state
 * with a single playlist of id 7 and runs prepareProfilesFile, so data.json starts with profile
 * "0". Tests open Profile, follow the intent it starts into ProfileEdit with next, type names on
 * the editor's own keyboard with typeName, and read the file back through profiles to check the
 * saved name, playlist id or deletion. passedRegistrationFor and profiles(Context) are static and
 * package-visible so other tests can share them.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.tv.AppConfig;
import app.tv.ProfileLoader2;
import app.tv.UiUtils;

import com.Baydeck.Baytv.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Context app;

    /** What a passed registration leaves: the device's playlist, the "Active" state and data.json. */
    @Before
    public void passedRegistration() throws Exception {
        // Kept in a field so profiles() and the intents built by the tests use the same
        // application.
        app = passedRegistrationFor();
    }

    /** The same setup, for AddProfileTest too; returns the application. */
    static Context passedRegistrationFor() throws Exception {
        Stubs.startAll();
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.appContext = app;
        String user = Stubs.panelUser(), pass = Stubs.panelPassword();
        AppConfig.playlistItems.clear();
        // The playlist id 7 is what a newly added profile records as its playlist_id.
        AppConfig.playlistItems.add(new JSONObject().put("id", 7).put("name", "Demo").put("isExtrem", "true")
                .put("url", Stubs.panelUrl()).put("username", user).put("password", pass)
                .put("m3u", Stubs.panelUrl() + "/get.php?username=" + user + "&password=" + pass + "&type=m3u_plus"));
        AppConfig.serverPath = "Active";
        UiUtils.restartHandled = true; // MainActivity ran first in this process
        // From Java the suspend function gets the continuation runBlocking supplies, and setup
        // waits until data.json is written.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(app, cont));
        return app;
    }

    private JSONObject profiles() throws Exception {
        return profiles(app);
    }

    /** The profiles of files/profiles/data.json. */
    static JSONObject profiles(Context app) throws Exception {
        File data = new File(app.getFilesDir(), "profiles/data.json");
        // The file is read as UTF-8 and only its "profiles" object is returned, keyed by profile
        // key such as "0" or "1".
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONObject("profiles");
    }

    private static RecyclerView profileRow(Profile screen) {
        RecyclerView row = screen.findViewById(R.id.rv_profiles);
        // At least two cards are needed: child 0 is the first profile and child 1 is the next
        // card, which opens ProfileEdit when clicked on a screen with one profile.
        assertTrue(TestHost.until(() -> row.getChildCount() >= 2));
        return row;
    }

    /** Opens the next screen the given screen started, as Android would. */
    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent the screen started is checked for the expected class and then used to build
        // that activity, as Android would start it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the name editor, clears it, types the letters and takes the name with the action key. */
    private static void typeName(ProfileEdit edit, String letters) {
        edit.findViewById(R.id.txtNameMenu).performClick();
        BtKeyboardView kb = edit.findViewById(R.id.kbProfileName);
        // The name is cleared first, so the letters replace the old name; with an empty string
        // only the clear runs.
        kb.getClearKey().performClick();
        for (char c : letters.toCharArray()) {
            for (Pair<android.widget.TextView, Character> key : kb.getKeyViews()) {
                // Every key whose character matches is clicked, once per typed letter, so "ANNA"
                // presses the N key twice.
                if (key.getSecond() == c) key.getFirst().performClick();
            }
        }
        // The action key takes whatever the keyboard holds as the name.
        kb.getActionKey().performClick();
    }

    @Test
    public void choosingAProfileOpensTheMenuWithItsPlaylist() {
        Profile screen = Robolectric.buildActivity(Profile.class).setup().get();
        RecyclerView row = profileRow(screen);
        assertTrue(TestHost.texts(screen).contains("User"));
        // The popular-movie backdrops come from the metadata server and show with their titles.
        assertTrue(TestHost.until(() -> screen.captionTitle.getText().length() > 0));
        // The caption shows the value of the first entry from getProfiles once the metadata
        // server's backdrops have loaded.
        assertEquals(screen.getProfiles().get(0).value, screen.captionTitle.getText().toString());
        // The backdrops stay behind the profile cards and the caption.
        android.view.ViewGroup root = (android.view.ViewGroup) screen.bgImageA.getParent();
        int cards = root.indexOfChild((View) row.getParent()), caption = root.indexOfChild(screen.captionBox);
        for (View bg : new View[] {screen.bgImageA, screen.bgImageB}) {
            // A lower child index is drawn first, so both backdrop views having smaller indexes
            // than the cards and the caption keeps them behind both.
            assertTrue(root.indexOfChild(bg) < cards && root.indexOfChild(bg) < caption);
        }
        // Clicking the first card chooses profile "0", which is why serverUrl is "0" afterwards.
        row.getChildAt(0).findViewById(R.id.avatar_container).performClick();
        assertTrue(TestHost.until(() -> screen.isFinishing()));
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(AppConfig.currentPlaylistUrl.contains("username=" + Stubs.panelUser()));
        assertEquals("0", AppConfig.serverUrl);
    }

    @Test
    public void addRenameAndDeleteAProfile() throws Exception {
        Profile screen = Robolectric.buildActivity(Profile.class).setup().get();
        // With only profile "0" saved, child 1 is the card that adds a profile.
        profileRow(screen).getChildAt(1).findViewById(R.id.avatar_container).performClick();
        ProfileEdit add = next(screen, ProfileEdit.class);
        typeName(add, "ANNA");
        add.findViewById(R.id.btnDone).performClick();
        assertTrue(add.isFinishing());
        // The new profile is saved under the next key, "1", with the playlist id from setup.
        JSONObject added = profiles().getJSONObject("1");
        assertEquals("ANNA", added.getString("profile_name"));
        assertEquals(7, added.getInt("playlist_id"));

        Profile again = Robolectric.buildActivity(Profile.class).setup().get();
        // After the add, child 1 is now ANNA's card, and its action button opens the editor for
        // that profile.
        View card = profileRow(again).getChildAt(1);
        card.findViewById(R.id.avatar_container).requestFocus();
        card.findViewById(R.id.btnAction).performClick();
        ProfileEdit edit = next(again, ProfileEdit.class);
        typeName(edit, "BOB");
        edit.findViewById(R.id.btnDone).performClick();
        assertEquals("BOB", profiles().getJSONObject("1").getString("profile_name"));

        // The editor is opened directly in edit mode for key "1", the way the picker would open
        // it.
        Intent delete = new Intent(app, ProfileEdit.class).putExtra("mode", "edit").putExtra("profile_key", "1");
        ProfileEdit del = Robolectric.buildActivity(ProfileEdit.class, delete).setup().get();
        del.findViewById(R.id.btnDelete).performClick();
        assertFalse(profiles().has("1"));
        // Deleting profile "1" leaves profile "0" in place.
        assertTrue(profiles().has("0"));
    }

    @Test
    public void anEmptyNameKeepsTheProfilesName() throws Exception {
        Intent intent = new Intent(app, ProfileEdit.class).putExtra("mode", "edit").putExtra("profile_key", "0");
        ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class, intent).setup().get();
        typeName(edit, "ANNA");
        // An empty name is typed after ANNA, and the shown name stays ANNA rather than becoming
        // empty.
        typeName(edit, "");
        assertEquals("ANNA", ((android.widget.TextView) edit.findViewById(R.id.txtProfileName)).getText().toString());
        edit.findViewById(R.id.btnDone).performClick();
        assertEquals("ANNA", profiles().getJSONObject("0").getString("profile_name"));
    }
}
