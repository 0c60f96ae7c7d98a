/*
 * Checks the launcher screen: that its intro clip is the app's welcome video resource, that the
 * clip's end runs the connection check, and that a network whose only transport is Bluetooth
 * counts as no connection. Each test fakes the connectivity state through TestHost before the
 * check runs, then polls until a dialog is showing. The second test also expects that no other
 * activity was started.
 */
package com.bridatia.tv.myandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.NetworkCapabilities;
import android.widget.VideoView;

import app.tv.AppConfig;

import com.Baydeck.Baytv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void introClipPlaysAndItsEndRunsTheNetworkCheck() {
        // Set up before the activity is built, so the check that runs when the clip ends fills
        // AppConfig.deviceId, asserted non-empty below.
        TestHost.androidId(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoView intro = main.findViewById(R.id.video_launcher);
        assertEquals("android.resource://com.Baydeck.Baytv/" + R.raw.welcome_bay_tv,
                shadowOf(intro).getVideoURIString());

        TestHost.network(main, false);
        // The shadow VideoView never plays the clip, so its end is signalled by calling the stored
        // completion listener directly with a null player.
        shadowOf(intro).getOnCompletionListener().onCompletion(null);

        assertNotNull(AppConfig.appContext);
        assertFalse(AppConfig.deviceId.isEmpty());
        // The dialog may appear only after queued work runs, so TestHost.until polls instead of
        // checking once.
        assertTrue(TestHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestHost.texts(dialog.getWindow().getDecorView()).contains("connection"));
    }

    @Test
    public void aNetworkWithoutWifiEthernetOrCellularCountsAsNone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The network is connected, but Bluetooth is its only transport.
        TestHost.network(main, true, NetworkCapabilities.TRANSPORT_BLUETOOTH);
        main.checkConnectionAndStart();
        assertTrue(TestHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // A null next activity means the check stopped at its dialog and did not move on to
        // another screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
