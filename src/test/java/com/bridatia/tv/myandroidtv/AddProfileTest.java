package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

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

/** AddProfile, the older add screen (layout edit_name): a name typed on its keyboard, saved with '✔ valid'. */
@RunWith(RobolectricTestRunner.class)
public class AddProfileTest {
    private Context app;

    /** What a passed registration leaves: the device's playlist, the "Active" state and data.json. */
    @Before
    public void passedRegistration() throws Exception {
        Stubs.startAll();
        app = RuntimeEnvironment.getApplication();
        AppConfig.appContext = app;
        String user = Stubs.panelUser(), pass = Stubs.panelPassword();
        AppConfig.playlistItems.clear();
        AppConfig.playlistItems.add(new JSONObject().put("id", 7).put("name", "Demo").put("isExtrem", "true")
                .put("url", Stubs.panelUrl()).put("username", user).put("password", pass)
                .put("m3u", Stubs.panelUrl() + "/get.php?username=" + user + "&password=" + pass + "&type=m3u_plus"));
        AppConfig.serverPath = "Active";
        UiUtils.restartHandled = true; // MainActivity ran first in this process
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfileLoader2.INSTANCE.prepareProfilesFile(app, cont));
    }

    private JSONObject profiles() throws Exception {
        File data = new File(app.getFilesDir(), "profiles/data.json");
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONObject("profiles");
    }

    /** Types the letters on the screen's keyboard and presses '✔ valid'. */
    private static void typeAndSave(AddProfile screen, String letters) {
        BtKeyboardView kb = screen.findViewById(R.id.kbProfileName);
        for (char c : letters.toCharArray()) {
            for (Pair<TextView, Character> key : kb.getKeyViews()) {
                if (key.getSecond() == c) key.getFirst().performClick();
            }
        }
        assertEquals(letters, screen.nameInput.getText().toString());
        TextView valid = screen.findViewById(R.id.txtEditProfileNameValid);
        assertEquals("✔ valid", valid.getText().toString());
        valid.performClick();
    }

    @Test
    public void addingAProfileWritesDataJson() throws Exception {
        AddProfile screen = Robolectric.buildActivity(AddProfile.class).setup().get();
        typeAndSave(screen, "ANNA");
        assertTrue(screen.isFinishing());
        JSONObject added = profiles().getJSONObject("1");
        assertEquals("ANNA", added.getString("profile_name"));
        assertEquals("avatar_7", added.getString("profile_avatar"));
        assertTrue(profiles().has("0"));
    }

    @Test
    public void aBlankNameIsSavedAsUser() throws Exception {
        AddProfile screen = Robolectric.buildActivity(AddProfile.class).setup().get();
        typeAndSave(screen, "");
        assertEquals("User", profiles().getJSONObject("1").getString("profile_name"));
    }
}
