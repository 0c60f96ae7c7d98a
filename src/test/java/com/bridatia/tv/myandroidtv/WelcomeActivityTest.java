/*
 * Launches the app on an online Ethernet device, ends the intro, and expects MainActivity to open
 * WelcomeActivity. The test then checks the QR image, the trial-ended text and a six-digit key
 * code, types a code on the on-screen pad and expects it to be refused with exactly one request
 * recorded.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkCapabilities;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.Baydeck.Baytv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void refusedDeviceLandsOnWelcomeAndACodeTypedOnThePadIsRefused() {
        Stubs.startAll();
        Stubs.reset();
        TestHost.androidId(RuntimeEnvironment.getApplication());
        TestHost.network(RuntimeEnvironment.getApplication(), true, NetworkCapabilities.TRANSPORT_ETHERNET);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        VideoView intro = main.findViewById(R.id.video_launcher);
        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity removes it once returned.
        assertTrue(TestHost.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next[0]).setup().get();
        ImageView qr = welcome.findViewById(R.id.imgQrCode);
        // The QR image is set only after background work, so the test polls until a drawable is
        // present.
        assertTrue(TestHost.until(() -> qr.getDrawable() != null));
        String texts = TestHost.texts(welcome);
        assertTrue(texts, texts.contains("Your free trial has ended"));
        TextView keyCode = welcome.findViewById(R.id.txtKeyCode);
        // The key code must be exactly six digits after the label.
        assertTrue(keyCode.getText().toString().matches("Key code : \\d{6}"));

        welcome.findViewById(R.id.btnRemote).performClick();
        // Typing 4, 2 and 9, deleting the 9 and typing 7 leaves 427, the value the last assertion
        // looks for in the request.
        for (int key : new int[] {R.id.key_4, R.id.key_2, R.id.key_9, R.id.key_delete, R.id.key_7}) {
            welcome.findViewById(key).performClick();
        }
        welcome.findViewById(R.id.btn_next).performClick();
        TextView error = welcome.findViewById(R.id.txtCodeError);
        assertTrue(TestHost.until(() -> error.getText().toString().equals("Incorrect code")));
        assertTrue(error.isShown());
        assertEquals(1, Stubs.requests("backend:actifcode").size());
        // The typed code is expected as a whole path segment of the request.
        assertTrue(Stubs.requests("backend:actifcode").get(0).contains("/427/"));
    }
}
