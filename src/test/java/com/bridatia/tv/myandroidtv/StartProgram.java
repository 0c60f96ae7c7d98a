/*
 * Drives the app from a launcher start through up to six screen changes under Robolectric.
 * MainActivity is built from a launcher intent, the intro video's completion is fired by hand, and
 * then each round waits for the next started activity, builds it, lets it settle and shows it.
 * Showing a screen, or any dialog that newly appears while waiting, prints its visible texts and
 * draws its decor view to a numbered PNG. Waiting mixes main-looper idling with real sleeps so
 * that work on background threads can finish and post its results.
 */
package com.bridatia.tv.myandroidtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.Baydeck.Baytv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.Stubs;

/**
 * The README's start command (not part of the test run): starts the launcher activity as the
 * Android launcher would, with the stand-ins of stubs/, plays the host's part where it acts by
 * itself (the intro clip reaching its end), and follows the screens the app opens, printing each
 * screen's texts and saving a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartProgram {
    /**
     * Counts saved pictures across screens and dialogs; it is incremented before formatting, so
     * the first picture is 01-MainActivity.png and file names keep the order of capture.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Stubs.startAll();
        TestHost.androidId(org.robolectric.RuntimeEnvironment.getApplication());
        // the TV box is online through its Ethernet port
        TestHost.network(org.robolectric.RuntimeEnvironment.getApplication(), true,
                android.net.NetworkCapabilities.TRANSPORT_ETHERNET);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.Baydeck.Baytv", MainActivity.class.getName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        show(main.get());
        VideoView intro = main.get().findViewById(R.id.video_launcher);
        System.out.println("[host] intro clip " + shadowOf(intro).getVideoURIString() + " plays to its end");
        // Ends the intro by calling the listener the VideoView holds, with null for the player
        // argument.
        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        Activity current = main.get();
        // At most six screen changes; the loop ends early when waitForNext sees no new screen
        // within its roughly ten seconds.
        for (int hop = 0; hop < 6; hop++) {
            Intent next = waitForNext(current);
            if (next == null) break;
            // The next screen's class is loaded by name from the intent; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Activity shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Gives background loading time before the texts and picture are taken, so they show
            // loaded content rather than an empty layout.
            settle();
            show(shown);
            current = shown;
        }
    }

    /** Runs the main looper while background work finishes; returns the next started screen. */
    private Intent waitForNext(Activity from) throws Exception {
        // Remembers the dialog already captured, so the same showing dialog is not printed and
        // saved on every round.
        Dialog seen = null;
        // 100 rounds with a 100 ms sleep each give about ten seconds before null is returned.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric's getNextStartedActivity removes the intent it returns, so the first
            // non-null result is returned at once.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is looked at, so a dialog shown and replaced within one round
            // is not captured.
            if (d != null && d.isShowing() && d != seen) {
                seen = d;
                printTexts("dialog", d.getWindow().getDecorView());
                save(d.getWindow().getDecorView(), "dialog");
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * A fixed wait of 20 rounds, about two seconds, with no condition to end it sooner.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        printTexts(a.getClass().getSimpleName(), root);
        save(root, a.getClass().getSimpleName());
    }

    private void printTexts(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + screen + ": " + String.join(" | ", texts));
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children; empty texts are left
     * out of the list.
     */
    private void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private void save(View root, String name) throws Exception {
        // createBitmap rejects a zero width or height, so a view not yet laid out is drawn into a
        // 1x1 bitmap instead.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, a third save named WelcomeActivity writes
        // target/screens/03-WelcomeActivity.png, relative to the working directory.
        File f = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[picture] " + f.getPath());
    }
}
