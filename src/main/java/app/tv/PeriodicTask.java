/*
 * Runs one of several recurring jobs, chosen by the kind given at construction: sleep-timer
 * countdown, server ping, crediting watch time to the recent list, showing pending messages,
 * one-shot emoji loading, and announcing programmes on air. Every kind except 4 reposts this same
 * instance with postDelayed on a helper's handler, so one run() starts a loop that goes on until a
 * branch returns without reposting. The jobs read and write static state in SleepTimer,
 * MessageCenter, RecentHistory, Scheduler2, AppConfig and PlaybackUtils. Kinds 2, 3 and the
 * default catch exceptions and still reschedule, so one failed tick does not end their loop.
 */
package app.tv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Trace;
import android.view.View;

import com.bridatia.tv.myandroidtv.LiveActivity;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PeriodicTask implements Runnable {
    /**
     * Selects the branch in run: 0 to 4 have their own cases and any other value takes the
     * default.
     */
    public final int kind;
    // The ping and popup kinds reach MessageCenter under this name.
    private static final MessageCenter message = MessageCenter.INSTANCE;

    public PeriodicTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Countdown tick: fires once per second until the deadline passes
                long endTime = SleepTimer.endTime;
                // An endTime of zero means no timer is set, and returning without reposting ends
                // this loop.
                if (endTime != 0) {
                    // endTime is wall-clock milliseconds; a deadline 90000 ms away stays silent
                    // until remaining drops to 60000 or less.
                    long remaining = endTime - System.currentTimeMillis();
                    if (remaining <= 0) {
                        // Cleared first, so a later tick or another reader sees no active timer.
                        SleepTimer.endTime = 0L;
                        Reference reference = MathUtils.activityRef;
                        Activity activity = reference != null ? (Activity) reference.get() : null;
                        if (activity != null) {
                            boolean isLive = activity instanceof LiveActivity;
                            // Window changes may fail on an activity being torn down; the timer
                            // state is still finished below.
                            try {
                                View decorView = activity.getWindow().getDecorView();
                                SleepTimer.applyToWindow(decorView, isLive);
                            } catch (Exception unused) {
                            }
                        }
                        int[] presets = SleepTimer.presets;
                        // Passes true once at expiry; the branch below passes false on each tick
                        // of the final minute, up to about 60 calls.
                        SleepTimer.notifyState(true);
                        SleepTimer.refresh();
                    } else {
                        // Last minute before the deadline
                        if (remaining <= 60000) {
                            SleepTimer.notifyState(false);
                        }
                        int[] presets = SleepTimer.presets;
                        SleepTimer.refresh();
                        // Next tick in one second; the expiry branch above does not repost, which
                        // stops the countdown.
                        SleepTimer.handler.postDelayed(this, 1000L);
                    }
                }
                return;
            }
            case 1: {
                // Ping; retry sooner when it fails
                OkHttpClient client = message.httpClient;
                // MessageCenter.request reports whether the ping succeeded.
                boolean isSuccess = message.request(MapUtils.mapOf(new KeyValuePair("e", "ping")), new PrefHandler(8));
                // After a successful ping, work for the last played item is queued two seconds
                // later, and only when its key is non-empty.
                if (isSuccess && message.lastPlayedKey.length() > 0) {
                    message.mainHandler.postDelayed(new DeferredAction(9), 2000L);
                }
                Handler handler2 = message.mainHandler;
                long delay;
                // Next ping after 300000 ms, which is five minutes, on success, or after 15000 ms
                // on failure.
                if (isSuccess) {
                    delay = 300000;
                } else {
                    delay = 15000;
                }
                handler2.postDelayed(this, delay);
                return;
            }
            case 2: {
                // Adds the watched seconds to the current channel's entry in the recent list
                Context context = RecentHistory.context;
                if (context != null) {
                    Map<String, ? extends Object> map = RecentHistory.recentCache;
                    if (map != null) {
                        // The first tick after something sets enabled credits 30 seconds; the line
                        // resetting enabled below makes later ticks credit 5.
                        int seconds = RecentHistory.enabled ? 30 : 5;
                        try {
                            Object idValue = map.get("stream_id");
                            String idText = idValue != null ? idValue.toString() : null;
                            // Ids are normalized by dropping everything from the first dot and
                            // trimming, so "123.0" and "123" match.
                            String streamId = idText != null ? StringUtils.trim(StringUtils.substringBefore(idText, ".")).toString() : null;
                            if (streamId == null) {
                                streamId = "";
                            }
                            // A literal "null" text counts as no id, the same as a missing one.
                            if (streamId.equals("null")) {
                                streamId = "";
                            }
                            // Stored entries look like {"ch": {channel fields}, "sec": seconds
                            // watched}.
                            JSONArray readRecentJson = RecentHistory.readRecentJson(context);
                            ArrayList entries = new ArrayList();
                            int length = readRecentJson.length();
                            JSONObject current = null;
                            for (int index = 0; index < length; index++) {
                                JSONObject item = readRecentJson.optJSONObject(index);
                                if (item != null) {
                                    JSONObject channel = item.optJSONObject("ch");
                                    Object opt = channel != null ? channel.opt("stream_id") : null;
                                    String itemIdText = opt != null ? opt.toString() : null;
                                    String itemId = itemIdText != null ? StringUtils.trim(StringUtils.substringBefore(itemIdText, ".")).toString() : null;
                                    if (itemId == null) {
                                        itemId = "";
                                    }
                                    if (itemId.equals("null")) {
                                        itemId = "";
                                    }
                                    // The matching entry is taken out of the list so it can be
                                    // updated and added back exactly once.
                                    if (itemId.equals(streamId)) {
                                        current = item;
                                    } else {
                                        entries.add(item);
                                    }
                                }
                            }
                            // A channel not yet in the list starts with its fields turned to
                            // strings and 0 seconds.
                            if (current == null) {
                                JSONObject created = new JSONObject();
                                Map<String, String> channelValues = new LinkedHashMap<>(MapUtils.mapCapacity(map.size()));
                                for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
                                    channelValues.put(entry.getKey(), entry.getValue().toString());
                                }
                                current = created.put("ch", new JSONObject(channelValues)).put("sec", 0);
                            }
                            // Example: an entry at 120 seconds becomes 125 on a normal tick, or
                            // 150 on the first tick after enabled was set.
                            current.put("sec", current.optInt("sec") + seconds);
                            entries.add(current);
                            JSONArray result = new JSONArray();
                            // After sorting with EpgStartComparator(7), at most 50 entries are
                            // kept.
                            Iterator it = ListUtils.take(50, ListUtils.sortedWith(entries, new EpgStartComparator(7))).iterator();
                            while (it.hasNext()) {
                                result.put((JSONObject) it.next());
                            }
                            // Saved per server and session, under serverUrl + "_" + sessionId in
                            // the "bt_recent" preferences.
                            context.getSharedPreferences("bt_recent", 0).edit().putString(AppConfig.serverUrl + "_" + AppConfig.sessionId, result.toString()).apply();
                        } catch (Exception unused2) {
                        }
                        RecentHistory.enabled = false;
                        // Reposts every 5 seconds while a context and a channel are set; when
                        // either is null the branch returns and the loop ends.
                        RecentHistory.handler.postDelayed(this, 5000L);
                    }
                }
                return;
            }
            case 3: {
                // Shows a pending message on screens that allow it; players only get "w" messages
                try {
                    Reference reference = MathUtils.activityRef;
                    Activity activity = reference != null ? (Activity) reference.get() : null;
                    // Nothing is shown while Scheduler2 is paused, when no activity is tracked, or
                    // when the activity is finishing.
                    if (activity != null && !Scheduler2.paused && !activity.isFinishing()) {
                        String simpleName = activity.getClass().getSimpleName();
                        // Screens in this list never show messages.
                        boolean contains = ImageLoader2.listOf(new String[]{"MainActivity", "WelcomeActivity", "Profile", "ProfileEdit", "AddProfile", "NotificationsActivity"}).contains(simpleName);
                        boolean contains2 = ImageLoader2.listOf(new String[]{"EPlayer", "ESPlayer", "TimeShifPlayer", "TrailerActivity"}).contains(simpleName);
                        // With no server URL configured, no messages are fetched.
                        if (!contains && !StringUtils.isBlank(AppConfig.serverUrl)) {
                            OkHttpClient client2 = message.httpClient;
                            List<NotificationItem> unreadMessages = message.getUnreadMessages();
                            NotificationItem notificationItem;
                            if (contains2) {
                                notificationItem = null;
                                Iterator<NotificationItem> it2 = unreadMessages.iterator();
                                while (it2.hasNext()) {
                                    NotificationItem next = (NotificationItem) it2.next();
                                    if (next.kind.equals("w")) {
                                        notificationItem = next;
                                        break;
                                    }
                                }
                            } else {
                                // Off player screens, the first unread message of any kind is
                                // shown; at most one message is shown per tick.
                                notificationItem = (NotificationItem) ListUtils.firstOrNull(unreadMessages);
                            }
                            if (notificationItem != null) {
                                Scheduler2.show(activity, notificationItem);
                            }
                        }
                    }
                } catch (Exception unused3) {
                }
                // Reposts every 1500 ms even after an exception, so the check keeps going.
                Scheduler2.handler.postDelayed(this, 1500L);
                return;
            }
            case 4: {
                try {
                    int version = android.os.Build.VERSION.SDK_INT;
                    // Runs once with no repost; the trace section is ended on both the normal and
                    // the failing path so begin and end stay paired.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
                        androidx.emoji2.text.EmojiCompat.get().load();
                    }
                } catch (Throwable e) {
                    int version = android.os.Build.VERSION.SDK_INT;
                    Trace.endSection();
                    // The failure is rethrown after the section is closed.
                    throw e;
                }
                Trace.endSection();
                return;
            }
            default: {
                // Announces each programme that is airing now and has not been announced yet
                try {
                    // Programme timestamps are in seconds, so the clock is turned from
                    // milliseconds to seconds.
                    long now = System.currentTimeMillis() / 1000;
                    boolean announced = false;
                    for (int index = 0; index < AppConfig.seriesList.size(); index++) {
                        Map programme = (Map) AppConfig.seriesList.get(index);
                        long start = PlaybackUtils.getLong("start_timestamp", programme);
                        long stop = PlaybackUtils.getLong("stop_timestamp", programme);
                        // On air means both timestamps are positive and start ≤ now < stop; with
                        // start 1000 and stop 2000, now 1500 qualifies and now 2000 does not.
                        if (start > 0 && stop > 0 && now >= start && now < stop) {
                            ArrayList shown = AppConfig.favorites;
                            boolean alreadyShown = false;
                            if (shown == null || !shown.isEmpty()) {
                                int size = shown.size();
                                for (int other = 0; other < size; other++) {
                                    Map shownProgramme = (Map) shown.get(other);
                                    Object shownIdValue = shownProgramme.get("stream_id");
                                    String shownIdText = shownIdValue != null ? shownIdValue.toString() : null;
                                    String shownId = shownIdText != null ? StringUtils.trim(StringUtils.substringBefore(shownIdText, ".")).toString() : null;
                                    Object idValue = programme.get("stream_id");
                                    String idText = idValue != null ? idValue.toString() : null;
                                    String id = idText != null ? StringUtils.trim(StringUtils.substringBefore(idText, ".")).toString() : null;
                                    long shownStart = PlaybackUtils.getLong("start_timestamp", shownProgramme);
                                    long programmeStart = PlaybackUtils.getLong("start_timestamp", programme);
                                    long shownStop = PlaybackUtils.getLong("stop_timestamp", shownProgramme);
                                    long programmeStop = PlaybackUtils.getLong("stop_timestamp", programme);
                                    // A programme counts as already announced when its normalized
                                    // stream id, start and stop all match an entry in
                                    // AppConfig.favorites.
                                    if (Intrinsics.areEqual(shownId, id) && shownStart == programmeStart && shownStop == programmeStop) {
                                        alreadyShown = true;
                                        break;
                                    }
                                }
                            }
                            if (!alreadyShown) {
                                programme.toString();
                                // Recording it here keeps later ticks from announcing the same
                                // programme again while it airs.
                                AppConfig.favorites.add(programme);
                                // The announcement runs on the main handler as RunnableTask 23
                                // with the programme map.
                                PlaybackUtils.mainHandler.post(new RunnableTask(23, programme));
                                announced = true;
                            }
                        }
                    }
                    if (announced) {
                        Handler handler3 = PlaybackUtils.mainHandler;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checks again every 5 seconds, whether or not the scan failed.
                PlaybackUtils.mainHandler.postDelayed(this, 5000L);
                return;
            }
        }
    }
}
