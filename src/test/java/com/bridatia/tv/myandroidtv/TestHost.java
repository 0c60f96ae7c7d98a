package com.bridatia.tv.myandroidtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.EnumSet;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/** What the tests do in the host's place: the device's network, and time passing on the main looper. */
final class TestHost {
    private TestHost() {}

    /** The device's Android id, as a device has one from its first start (the emulated host has none). */
    static void androidId(Context context) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5c0ffee1d0bea7e5");
    }

    /** The active network reports these transports and, when online, the Internet capability. */
    static void network(Context context, boolean online, int... transports) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        for (int t : transports) shadowOf(caps).addTransportType(t);
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper while background work goes on, until the condition holds (or 30 s: a loaded machine is slow). */
    static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** Releases the players of the Live screens a test left open, so that none reports an error into the next test. */
    static void releaseLivePlayers() {
        for (Stage stage : EnumSet.complementOf(EnumSet.of(Stage.DESTROYED))) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (a instanceof LiveActivity) ((LiveActivity) a).exoPlayer.release();
            }
        }
    }

    /**
     * Leaves the screens a test left open (pause, stop, destroy), so that the players of the menu's
     * previews are released and none posts into the next test.
     */
    static void closeScreens() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity a : screens.getActivitiesInStage(Stage.RESUMED)) host.callActivityOnPause(a);
        for (Activity a : screens.getActivitiesInStage(Stage.PAUSED)) host.callActivityOnStop(a);
        for (Stage stage : EnumSet.of(Stage.STOPPED, Stage.CREATED)) {
            for (Activity a : screens.getActivitiesInStage(stage)) host.callActivityOnDestroy(a);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Remote keys, one after another, to the focused view; an arrow that no view takes moves focus, as the
     * window does. After each key a second passes, as between a user's key presses.
     */
    static void key(Activity a, int... codes) {
        for (int code : codes) key(a.getWindow(), a, code);
    }

    /** The same, to a dialog on the screen. */
    static void key(Dialog d, int... codes) {
        for (int code : codes) key(d.getWindow(), d, code);
    }

    private static void key(Window w, Window.Callback a, int code) {
        View focused = w.getCurrentFocus();
        boolean taken = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : 0;
        View next = taken || direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next != null) next.requestFocus(direction);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Every visible text under a view, joined. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
