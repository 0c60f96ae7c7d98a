package app.tv;

import android.animation.ValueAnimator;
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One Runnable for many small jobs. kind picks the job, and target must be of the type that job
 * casts to, or run throws ClassCastException. Kinds 29 and above fall to the default branch.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 26 reacts to a network type change for the estimator's listener, which the watcher
     * holds weakly. Nothing happens once that listener is gone. All estimator state is read and
     * written under the estimator's monitor.
     */
    private final void updateCountryCode() {
        NetworkWatcher watcher = (NetworkWatcher) this.target;
        BandwidthListener listener = (BandwidthListener) watcher.listenerRef.get();
        if (listener != null) {
            int networkType = watcher.typeSource.currentType();
            BandwidthEstimator estimator = listener.estimator;
            synchronized (estimator) {
                int previousType = estimator.networkType;
                // Only acts before the first type is known, or when the estimator is set to reset
                // on every change.
                if (previousType == 0 || estimator.resetOnNetworkChange) {
                    // The same type with a known country means nothing changed.
                    if (previousType == networkType && estimator.countryCode != null) {
                        return;
                    }
                    estimator.networkType = networkType;
                    // These types are recorded but keep the current estimate and samples.
                    if (networkType == 1 || networkType == 0 || networkType == 8) {
                        return;
                    }
                    // The country is looked up once and then reused for every later change.
                    if (estimator.countryCode == null) {
                        Context context = estimator.context;
                        String countryCode;
                        if (context != null) {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            if (telephonyManager != null) {
                                // The network's country is preferred. The default locale's country
                                // is used when there is no context, no telephony service or an
                                // empty network value.
                                String networkCountryIso = telephonyManager.getNetworkCountryIso();
                                if (!TextUtils.isEmpty(networkCountryIso)) {
                                    countryCode = TextCase.upper(networkCountryIso);
                                } else {
                                    countryCode = TextCase.upper(Locale.getDefault().getCountry());
                                }
                            } else {
                                countryCode = TextCase.upper(Locale.getDefault().getCountry());
                            }
                        } else {
                            countryCode = TextCase.upper(Locale.getDefault().getCountry());
                        }
                        estimator.countryCode = countryCode;
                    }
                    // Reset: the initial estimate for the new type replaces the learned one.
                    estimator.bitrateEstimate = estimator.initialBitrate(networkType);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int sampleElapsed;
                    // Elapsed time is only reported while streams are active; otherwise it is 0.
                    if (estimator.streamCount > 0) {
                        sampleElapsed = (int) (elapsedRealtime - estimator.sampleStartTime);
                    } else {
                        sampleElapsed = 0;
                    }
                    // Notify before zeroing, so the report carries the bytes of the sample that is
                    // ending.
                    estimator.notifyBandwidth(sampleElapsed, estimator.sampleBytes, estimator.bitrateEstimate);
                    estimator.sampleStartTime = elapsedRealtime;
                    estimator.sampleBytes = 0L;
                    estimator.totalBytes = 0L;
                    estimator.totalElapsed = 0L;
                    // Clearing the percentile samples keeps measurements from the old network out
                    // of the new estimate.
                    SpanInfo spanInfo = estimator.slidingPercentile;
                    ((ArrayList) spanInfo.samples).clear();
                    spanInfo.sortOrder = -1;
                    spanInfo.nextIndex = 0;
                    spanInfo.totalWeight = 0;
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0 recreates the activity unless it is already finishing.
            case 0: {
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    Handler handler = RecreateHelper.mainHandler;
                    Method method = RecreateHelper.relaunchMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    // From SDK 28 the plain recreate is used.
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        // Older SDKs take the reflective path only if the needed members were
                        // found, and 26 and 27 also need the relaunch method. Otherwise the plain
                        // recreate below runs.
                        if ((sdk != 26 && sdk != 27 || method != null)
                                && (RecreateHelper.stopMethod != null || RecreateHelper.stopMethodCompat != null)) {
                            try {
                                Object token = RecreateHelper.tokenField.get(activity);
                                // A null token or activity thread also falls back to the plain
                                // recreate.
                                if (token != null) {
                                    Object activityThread = RecreateHelper.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        handler.post(new TaskRunnable(2, callbacks, token));
                                        boolean legacyRelaunch = sdk == 26 || sdk == 27;
                                        try {
                                            if (legacyRelaunch) {
                                                Object[] objArr = new Object[9];
                                                objArr[0] = token;
                                                Boolean bool = Boolean.FALSE;
                                                objArr[1] = null;
                                                objArr[2] = null;
                                                objArr[3] = 0;
                                                objArr[4] = bool;
                                                objArr[5] = null;
                                                objArr[6] = null;
                                                objArr[7] = bool;
                                                objArr[8] = bool;
                                                method.invoke(activityThread, objArr);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally, so it is queued even when the
                                            // relaunch throws.
                                            handler.post(new TaskRunnable(3, application, callbacks));
                                        }
                                        // Returning here skips the fallback, so a successful
                                        // reflective path never recreates twice.
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // Any failure on the reflective path also lands here.
                        activity.recreate();
                    }
                }
                return;
            }
            // Kind 1 runs one animation frame for every registered spring.
            case 1: {
                FrameHandler handler = (FrameHandler) ((FrameHandler) this.target).dispatcher.value;
                // One timestamp for the whole pass keeps all springs in step within a frame.
                long frameTime = SystemClock.uptimeMillis();
                ArrayList callbacks = handler.callbacks;
                long currentTime = SystemClock.uptimeMillis();
                for (int index = 0; index < callbacks.size(); index++) {
                    SpringMotion motion = (SpringMotion) callbacks.get(index);
                    // Finished springs are nulled in place rather than removed, so indices stay
                    // valid during this loop. The list is compacted after it.
                    if (motion == null) {
                        continue;
                    }
                    DelayMap delays = handler.delayedStartTimes;
                    Long startTime = (Long) delays.get(motion);
                    if (startTime != null) {
                        // A delayed spring waits until its start time has passed; then its delay
                        // entry is dropped.
                        if (startTime >= currentTime) {
                            continue;
                        }
                        delays.remove(motion);
                    }
                    long lastFrameTime = motion.lastFrameTime;
                    // Zero marks a first frame. Only the start time and the current value are set,
                    // and no step is taken.
                    if (lastFrameTime == 0L) {
                        motion.lastFrameTime = frameTime;
                        motion.setPropertyValue(motion.value);
                        continue;
                    }
                    motion.lastFrameTime = frameTime;
                    float durationScale = SpringMotion.handler().durationScale;
                    // Real elapsed time is divided by the animator duration scale, so 16 ms at
                    // scale 0.5 gives 32 ms. A scale of 0 makes the step Integer.MAX_VALUE
                    // milliseconds.
                    long deltaTime = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastFrameTime) / durationScale);
                    boolean finished;
                    // An end request jumps straight to the final position, applying any pending
                    // target first.
                    if (motion.endRequested) {
                        float pending = motion.pendingPosition;
                        if (pending != Float.MAX_VALUE) {
                            motion.spring.finalPosition = pending;
                            motion.pendingPosition = Float.MAX_VALUE;
                        }
                        motion.value = (float) motion.spring.finalPosition;
                        motion.velocity = 0.0F;
                        motion.endRequested = false;
                        finished = true;
                    } else {
                        if (motion.pendingPosition != Float.MAX_VALUE) {
                            // half the frame towards the old target, the other half towards the pending one
                            long halfDelta = deltaTime / 2L;
                            MotionState halfway = motion.spring.update(motion.value, motion.velocity, halfDelta);
                            SpringModel nextSpring = motion.spring;
                            nextSpring.finalPosition = motion.pendingPosition;
                            motion.pendingPosition = Float.MAX_VALUE;
                            MotionState state = nextSpring.update(halfway.value, halfway.velocity, halfDelta);
                            motion.value = state.value;
                            motion.velocity = state.velocity;
                        } else {
                            MotionState state = motion.spring.update(motion.value, motion.velocity, deltaTime);
                            motion.value = state.value;
                            motion.velocity = state.velocity;
                        }
                        // Clamped to the finite float range before the settle test.
                        float clamped = motion.value = Math.min(motion.value = Math.max(motion.value, -Float.MAX_VALUE),
                                Float.MAX_VALUE);
                        float velocity = motion.velocity;
                        SpringModel spring = motion.spring;
                        // Settled only when both speed and distance to the target are under their
                        // thresholds. The value then snaps to the target.
                        if (!(Math.abs(velocity) < spring.velocityThreshold)
                                || !(Math.abs(clamped - (float) spring.finalPosition) < spring.valueThreshold)) {
                            finished = false;
                        } else {
                            motion.value = (float) motion.spring.finalPosition;
                            motion.velocity = 0.0F;
                            finished = true;
                        }
                    }
                    // Clamped again, since the end-request path also writes the value.
                    motion.setPropertyValue(motion.value = Math.max(motion.value = Math.min(motion.value, Float.MAX_VALUE),
                            -Float.MAX_VALUE));
                    if (finished) {
                        ArrayList endListeners = motion.endListeners;
                        // Removing the spring drops its delay, nulls its slot and flags the list
                        // for compaction.
                        motion.running = false;
                        FrameHandler owner = SpringMotion.handler();
                        owner.delayedStartTimes.remove(motion);
                        ArrayList active = owner.callbacks;
                        int position = active.indexOf(motion);
                        if (position >= 0) {
                            active.set(position, null);
                            owner.listDirty = true;
                        }
                        // Reset so the next start takes the first-frame path.
                        motion.lastFrameTime = 0L;
                        for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                            if (endListeners.get(listenerIndex) != null) {
                                throw Failures.listenerError(listenerIndex, endListeners);
                            }
                        }
                        for (int listenerIndex = endListeners.size() - 1; listenerIndex >= 0; listenerIndex--) {
                            if (endListeners.get(listenerIndex) == null) {
                                endListeners.remove(listenerIndex);
                            }
                        }
                    }
                }
                // Compaction runs backwards so removals do not shift entries not yet visited.
                if (handler.listDirty) {
                    for (int index = callbacks.size() - 1; index >= 0; index--) {
                        if (callbacks.get(index) == null) {
                            callbacks.remove(index);
                        }
                    }
                    // With no springs left, the duration scale listener is removed on SDK 33 and
                    // up, where that API exists.
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ValueHolder listenerHolder = handler.scaleListener;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) listenerHolder.value);
                        listenerHolder.value = null;
                    }
                    handler.listDirty = false;
                }
                // The next frame is only requested while springs remain, so an empty list ends the
                // loop.
                if (callbacks.size() > 0) {
                    ValueHolder scheduler = handler.scheduler;
                    RunnableTask frameRunnable = handler.frameRunnable;
                    ((Choreographer) scheduler.value).postFrameCallback(new FrameCallbackTask(0, frameRunnable));
                }
                return;
            }
            // Kind 2 counts down. Reaching 0 completes, and going below 0 fails. A finished
            // counter ignores further ticks.
            case 2: {
                PendingCounter counter = (PendingCounter) this.target;
                synchronized (counter.lock) {
                    if (!counter.finished) {
                        long remaining = counter.remaining -= 1L;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                counter.fail(new IllegalStateException());
                            } else {
                                counter.complete();
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                ReceiverRegistration registration = (ReceiverRegistration) this.target;
                ((Context) registration.context).unregisterReceiver((NoisyReceiver) registration.receiver);
                return;
            }
            case 4: {
                NoisyReceiver receiver = (NoisyReceiver) this.target;
                // Only acts while the receiver is still registered.
                if (receiver.manager.registered) {
                    receiver.listener.player.updatePlayState(3, false);
                }
                return;
            }
            case 5:
                ((EventSink) this.target).deliver(-1, new StatusEvent(3));
                return;
            case 6: {
                List list = (List) this.target;
                // Any exception from the fallbacks is dropped.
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
                    // Centres the selected tab. With a 1000 px strip and a 200 px tab at left 900,
                    // it scrolls to 900 - 400 = 500.
                    int width = (languageTabs.scrollView.getWidth() - selectedTab.getWidth()) / 2;
                    int left = selectedTab.getLeft() - width;
                    HorizontalScrollView horizontalScrollView = languageTabs.scrollView;
                    // Tabs near the start would need a negative scroll, so the scroll stops at 0.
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
                // Only acts if the key is still the current play key.
                if (DoublemvList.areEqual(MessageCenter.playKey(), str)) {
                    MessageCenter.lastPlayedKey = "";
                    // Removing first keeps a single pending stop, pushed 15 s past the latest
                    // call.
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
                ((CarouselLayoutManager) this.target).q0();
                return;
            case 11:
                ((TogglePanel) this.target).setActive(true);
                return;
            case 12: {
                PendingAction pendingAction = (PendingAction) this.target;
                // The action runs at most once. It is cleared only after it returns, so if it
                // throws it stays set.
                Runnable runnable = pendingAction.action;
                if (runnable != null) {
                    runnable.run();
                    pendingAction.action = null;
                    return;
                }
                return;
            }
            case 13:
                Refresher.refresh((Refresher) this.target);
                return;
            case 14: {
                PlayerTracker tracker = (PlayerTracker) this.target;
                PlaybackSnapshot snapshot = tracker.createSnapshot();
                tracker.sendEvent(snapshot, 1028, new TrackAction(snapshot));
                tracker.listeners.flush();
                return;
            }
            case 15: {
                IdleWatchdog watchdog = (IdleWatchdog) this.target;
                // Reloads after at least 300000 ms (5 minutes) of idle time and restarts the
                // count.
                if (watchdog.idleMs >= 300000L) {
                    watchdog.player.reload();
                    watchdog.idleMs = 0L;
                    return;
                }
                return;
            }
            case 16:
                ((LoadingView) this.target).setLoading(false);
                return;
            case 17:
                ((ControllerHost) this.target).controller.hide();
                return;
            case 18: {
                ScreenController screenController = (ScreenController) this.target;
                boolean popupShowing = screenController.dropdown.isPopupShowing();
                // The field is updated after the callback, so during the callback popupShowing
                // still holds the previous state.
                screenController.onPopupStateChanged(popupShowing);
                screenController.popupShowing = popupShowing;
                return;
            }
            case 19: {
                ExoPlayerCore player = (ExoPlayerCore) this.target;
                AudioSessionState sessionState = player.sessionState;
                Context context = player.context;
                int generatedId = ImageLoader2.audioManager(context).generateAudioSessionId();
                // generateAudioSessionId returns -1 on failure; that is stored as 0.
                Integer sessionId = generatedId == -1 ? 0 : generatedId;
                sessionState.sessionId = sessionId;
                SessionIdUpdate update = new SessionIdUpdate(sessionState, sessionId, 0);
                LooperHandler looperHandler = (LooperHandler) sessionState.eventHandler;
                // A post to a handler whose looper thread has ended would be dropped, so it is
                // skipped.
                if (looperHandler.handler.getLooper().getThread().isAlive()) {
                    looperHandler.post(update);
                    return;
                }
                return;
            }
            case 20: {
                PendingMessage message = (PendingMessage) this.target;
                try {
                    synchronized (message) {
                    }
                    try {
                        // markProcessed runs in finally, so the message is marked even when the
                        // handler throws.
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                    return;
                } catch (RendererException e) {
                    // Renderer errors are logged and then rethrown unchecked on this external
                    // thread.
                    LifecycleScopes.warn("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 21: {
                EmojiFontLoader loader = (EmojiFontLoader) this.target;
                synchronized (loader.lock) {
                    // A null callback means no one is waiting, so no font is fetched.
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontSpec font = loader.fetchFont();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any result other than 0 fails the load. The throw is caught below and
                    // reported through onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontSpec[] fonts = new FontSpec[]{font};
                        DoublemvList.beginTraceSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.IMPL.createFromFontInfo(loader.context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // Both the mapped file and the typeface are required.
                        MappedByteBuffer buffer = MappedFiles.map(loader.context, font.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, ImageLoader2.parseMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock, since it may have been cleared
                    // during the load. cleanUp follows on both outcomes.
                    synchronized (loader.lock) {
                        DoublemvList callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    loader.cleanUp();
                } catch (Throwable error) {
                    synchronized (loader.lock) {
                        DoublemvList callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(error);
                        }
                    }
                    loader.cleanUp();
                }
                return;
            }
            case 22:
                ((Fetcher2) this.target).start();
                return;
            case 23: {
                Map map = (Map) this.target;
                PlaybackUtils.listeners.add(map);
                if (!PlaybackUtils.initialized) {
                    boolean hasPending = !PlaybackUtils.listeners.isEmpty();
                    PlaybackUtils.initialized = hasPending;
                    if (hasPending) {
                        Map next = (Map) PlaybackUtils.listeners.remove(0);
                    }
                }
                return;
            }
            case 24:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 25: {
                // An unset btnPlay means the view was never bound, and that throws.
                View view = ((MovieInfoActivity) this.target).btnPlay;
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
            case 28:
                ((RequestCounter) this.target).pending--;
                return;
            default:
                ((PlaybackControls2) this.target).sync();
                return;
        }
    }

    /**
     * Builds a kind 20 task that delivers the message.
     */
    public RunnableTask(PlaybackLoop loop, PendingMessage message) {
        this.kind = 20;
        this.target = message;
    }
}
