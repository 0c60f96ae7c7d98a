/*
 * Sets up process-wide state when the application starts. It stores the application context, then
 * configures the image loader. A dedicated six-thread "source" pool is added only when the device
 * is not low-RAM, or has no ActivityManager, and has at least four cores. It then schedules the
 * tick task three seconds out and gives SyncManager its context, two activity watchers and two
 * deferred actions.
 */
package com.bridatia.tv.myandroidtv;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.tv.ActivityWatcher;
import app.Checks;
import app.tv.DeferredAction;
import app.tv.ExecutorPool;
import app.tv.ImageLoaderConfig;
import app.tv.AppConfig;
import app.tv.NamedThreadFactory;
import app.tv.PeriodicTask;
import app.tv.Scheduler2;
import app.SyncManager;
import app.ThreadErrorHandler;

import com.bumptech.glide.module.AppGlideModule;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MyApp extends Application {
    @Override public final void onCreate() {
        super.onCreate();
        // Stored before any other setup step in this method runs.
        AppConfig.appContext = getApplicationContext();
        boolean enabled = Checks.enabled;
        Context context = getApplicationContext();

        // Chargement d'images : logs d'erreur uniquement, pool "source" de 6 threads sur les box assez puissantes.
        try {
            Object service = context.getSystemService(ACTIVITY_SERVICE);
            ActivityManager am = service instanceof ActivityManager ? (ActivityManager) service : null;
            ImageLoaderConfig cfg = new ImageLoaderConfig();
            cfg.logLevel = 6;
            // Example: a non-low-RAM box with 8 cores passes; a 2-core box, or one reporting low
            // RAM, keeps the loader's default executors.
            if ((am == null || !am.isLowRamDevice()) && Runtime.getRuntime().availableProcessors() >= 4) {
                int previousCount = ExecutorPool.defaultThreadCount;
                ThreadErrorHandler errorHandler = new ThreadErrorHandler(1);
                // Only fills the shared default when nothing set it yet, so with 8 cores it
                // becomes min(4, 8) = 4.
                if (ExecutorPool.defaultThreadCount == 0) {
                    ExecutorPool.defaultThreadCount = Math.min(4, Runtime.getRuntime().availableProcessors());
                }
                int currentCount = ExecutorPool.defaultThreadCount;
                if (TextUtils.isEmpty("source")) {
                    throw new IllegalArgumentException("Name must be non-null and non-empty, but given: " + "source");
                }
                // Core and maximum size are both 6, so the pool stays fixed. The priority queue
                // orders waiting tasks by their natural ordering, not by arrival.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(6, 6, 0L, TimeUnit.MILLISECONDS,
                        new PriorityBlockingQueue(), new NamedThreadFactory(errorHandler, "source", false));
                cfg.sourceExecutor = new ExecutorPool(executor);
            }
            AppGlideModule module = com.bumptech.glide.a.b(context);
            synchronized (com.bumptech.glide.a.class) {
                if (com.bumptech.glide.a.q != null) {
                    com.bumptech.glide.a.e();
                }
                com.bumptech.glide.a.c(context, cfg, module);
            }
        } catch (Throwable ignored) {}

        Handler tickHandler = Scheduler2.handler;
        PeriodicTask tick = Scheduler2.tickTask;
        // Removing first leaves at most one pending copy of the tick on this handler if onCreate
        // runs again.
        tickHandler.removeCallbacks(tick);
        tickHandler.postDelayed(tick, 3000L);

        SyncManager syncManager = SyncManager.INSTANCE;
        // The context is set before the watchers and deferred actions that follow are registered
        // or queued.
        SyncManager.context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityWatcher(0));
        // Action 4 is queued on SyncManager's executor at once, while action 5 waits 60 seconds on
        // the main handler.
        SyncManager.executor.execute(new DeferredAction(4));
        SyncManager.mainHandler.postDelayed(new DeferredAction(5), 60_000);
        registerActivityLifecycleCallbacks(new ActivityWatcher(1));
    }
}
