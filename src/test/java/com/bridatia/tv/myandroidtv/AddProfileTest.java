/*
 * Drives AddProfile under Robolectric from the state a passed registration leaves. The name is
 * entered only by clicking the BtKeyboardView's key views, and '✔ valid' saves it. The new profile
 * is then read back from the profiles file through ProfileTest's helpers. The registration leaves
 * one profile under key "0", so an added one is expected under key "1".
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

import kotlin.Pair;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AddProfile, the older add screen (layout edit_name): a name typed on its keyboard, saved with '✔ valid'. */
@RunWith(RobolectricTestRunner.class)
public class AddProfileTest {
    private Context app;

    /** What a passed registration leaves (ProfileTest's setup). */
    @Before
    public void passedRegistration() throws Exception {
        // Shares ProfileTest's setup so both suites start from the same registration state and the
        // same profiles file.
        app = ProfileTest.passedRegistrationFor();
    }

    private JSONObject profiles() throws Exception {
        return ProfileTest.profiles(app);
    }

    /** Types the letters on the screen's keyboard and presses '✔ valid'. */
    private static void typeAndSave(AddProfile screen, String letters) {
        BtKeyboardView kb = screen.findViewById(R.id.kbProfileName);
        for (char c : letters.toCharArray()) {
            // For each letter, every key view whose character matches is clicked. An empty string
            // clicks nothing and leaves the input blank.
            for (Pair<TextView, Character> key : kb.getKeyViews()) {
                if (key.getSecond() == c) key.getFirst().performClick();
            }
        }
        // The typed text must have reached nameInput before the save, otherwise the stored-name
        // checks would not test what was typed.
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
        // No avatar is picked on this screen, so avatar_7 is the value stored without a choice.
        assertEquals("avatar_7", added.getString("profile_avatar"));
        assertTrue(profiles().has("0"));
    }

    @Test
    public void aBlankNameIsSavedAsUser() throws Exception {
        AddProfile screen = Robolectric.buildActivity(AddProfile.class).setup().get();
        typeAndSave(screen, "");
        // An empty name is not refused: the profile is still added under key "1", with the name
        // User.
        assertEquals("User", profiles().getJSONObject("1").getString("profile_name"));
    }
}
