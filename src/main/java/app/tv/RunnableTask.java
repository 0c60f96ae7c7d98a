/*
 * Runs one deferred job chosen by an integer kind against a target object, so a single Runnable
 * type can be posted for many unrelated tasks. The target's type depends on the kind and is cast
 * inside run, so a task built with a mismatched pair throws ClassCastException when it runs. The
 * live kinds recreate an activity, center a language tab, restart a playback stop timer, update
 * player and view state, and move focus or refresh lists. A second constructor builds kind 20,
 * which delivers a player message.
 */
package app.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.core.app.ActivityCompat;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RunnableTask implements Runnable {
    /**
     * Selects the branch in run; values not listed there go to the default branch, which syncs
     * PlaybackControls2.
     */
    public final int kind;
    public final Object target;

    public RunnableTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void updateCountryCode() {
        // media3 DefaultBandwidthMeter's network-type reset: its state is not public, and nothing
        // in the app posts kind 26.
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0 recreates the activity unless it is already finishing (appcompat's
            // ActivityRecreator, reached through ActivityCompat.recreate).
            case 0: {
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    ActivityCompat.recreate(activity);
                }
                return;
            }
            // Library internals with no public equivalent (dynamicanimation's frame loop,
            // media3's noisy-audio receiver, emoji2's font loader, material's internal
            // runnables, ...); nothing in the app posts these kinds.
            case 1: case 2: case 3: case 4: case 11: case 12: case 13:
            case 15: case 16: case 18: case 21: case 22: case 24: case 28:
                return;
            // Runs the wrapped Runnable synchronously, on whatever thread executes this task.
            case 5:
                ((Runnable) this.target).run();
                return;
            case 6: {
                List list = (List) this.target;
                // Any exception from applying the fallbacks is caught and dropped, so it never
                // leaves run.
                try {
                    ServerFallback.applyFallbacks(list);
                } catch (Exception ignored) {
                }
                return;
            }
            case 7: {
                LanguageTabs languageTabs = (LanguageTabs) this.target;
                View selectedTab = languageTabs.findSelectedTab();
                if (selectedTab != null) {
                    // This is the scroll x that centers the tab, clamped at 0. A 1000 px view with
                    // a 200 px tab at left 300 gives 300 - 400 = -100, so 0; a tab at left 900
                    // gives 500.
                    int width = (languageTabs.scrollView.getWidth() - selectedTab.getWidth()) / 2;
                    int left = selectedTab.getLeft() - width;
                    HorizontalScrollView horizontalScrollView = languageTabs.scrollView;
                    if (left < 0) {
                        left = 0;
                    }
                    horizontalScrollView.smoothScrollTo(left, 0);
                    return;
                }
                return;
            }
            case 8: {
                String str = (String) this.target;
                // Acts only if the key is still the current play key: it clears the last played
                // key and restarts the 15 s stop timer, removing the old callback first so only
                // one stop stays pending.
                if (DoublemvList.areEqual(MessageCenter.playKey(), str)) {
                    MessageCenter.lastPlayedKey = "";
                    MessageCenter.mainHandler.removeCallbacks(MessageCenter.stopRunnable);
                    MessageCenter.mainHandler.postDelayed(MessageCenter.stopRunnable, 15000L);
                    return;
                }
                return;
            }
            case 9: {
                PipController pipController = (PipController) this.target;
                if (pipController.active) {
                    pipController.refreshState();
                    return;
                }
                return;
            }
            case 10:
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            case 14:
                // Analytics release: the player-released event and the listener set's release.
                ((EventCollector) this.target).release();
                return;
            case 17:
                ((PlayerView) this.target).hideController();
                return;
            case 19:
                // An unset id makes the player generate a fresh audio session id.
                ((ExoPlayer) this.target).setAudioSessionId(C.AUDIO_SESSION_ID_UNSET);
                return;
            case 20: {
                PendingMessage message = (PendingMessage) this.target;
                try {
                    // The empty synchronized block takes and then releases the message's monitor
                    // before delivery, so it waits for any thread holding it.
                    synchronized (message) {
                    }
                    // The message is marked processed even if the handler throws; a
                    // RendererException is logged and then rethrown as a RuntimeException.
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                    return;
                } catch (RendererException e) {
                    LifecycleScopes.warn("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 23: {
                Map map = (Map) this.target;
                PlaybackUtils.listeners.add(map);
                if (!PlaybackUtils.initialized) {
                    // While initialized is false, the list holds at least the map just added, so
                    // initialized becomes true and the first entry is removed; once initialized is
                    // true, calls only add.
                    boolean hasPending = !PlaybackUtils.listeners.isEmpty();
                    PlaybackUtils.initialized = hasPending;
                    if (hasPending) {
                        Map next = (Map) PlaybackUtils.listeners.remove(0);
                    }
                }
                return;
            }
            case 25: {
                View view = ((MovieInfoActivity) this.target).playButton;
                // A null play button is reported through DoublemvList.throwUninitialized.
                if (view != null) {
                    view.requestFocus();
                    return;
                } else {
                    DoublemvList.throwUninitialized("btnPlay");
                    throw null;
                }
            }
            case 26:
                updateCountryCode();
                return;
            case 27: {
                NotificationsActivity notificationsActivity = (NotificationsActivity) this.target;
                notificationsActivity.refreshList(false);
                return;
            }
            default:
                ((PlaybackControls2) this.target).sync();
                return;
        }
    }

    /**
     * Builds a kind-20 task whose run delivers the message to its target and then marks it
     * processed.
     */
    public RunnableTask(PlaybackLoop loop, PendingMessage message) {
        this.kind = 20;
        this.target = message;
    }
}
