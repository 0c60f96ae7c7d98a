/*
 * Loads poster images into grid cells at HIGH priority and keeps a bounded queue of LOW priority
 * preloads for the rows around the focused position. Every public entry point calls
 * initMemoryConfig first, which runs once and picks preloadPages, imageWidth, spacing and the
 * Glide memory category from the device tier. The shared static state is sizeByIndex (width and
 * height per column count), cache (consulted by key), and pendingKeys, entriesByKey and queue,
 * which track queued preloads. configure trims the queue to a window around the focused row and
 * then runs a preload pass. displayImage drops any queued preload for its own key before loading,
 * and reset cancels everything and preloads from row 3.
 */
package app.tv;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Glide-based image loader for poster grids, with a bounded queue of
 * low-priority preload requests around the visible rows.
 */
public abstract class ImageLoader {

    /**
     * Set by the first initMemoryConfig call, so later calls return at once.
     */
    public static boolean initialized;
    /** Number of rows to keep in the preload window around the current row. */
    public static int  preloadPages   = 4;
    /**
     * These defaults match the middle tier, and the first initMemoryConfig run overwrites them
     * along with preloadPages.
     */
    public static float imageScale    = 1.0f;
    public static int  imageWidth     = 220;
    /**
     * Replaced by 6 dp in pixels in initMemoryConfig and passed to ImageKeySignature for every
     * request built.
     */
    public static int  spacing        = 12;
    /**
     * Holds a preloadRange call deferred because no size was recorded for its column count; reset
     * sets it to null.
     */
    public static PreloadTask pendingTask;
    public static ActionTask  loadTask;
    public static boolean urlLogged;

    /**
     * Keyed by boxed column count, each value an int array of width then height; displayImage and
     * preloadRange only read it.
     */
    public static final HashMap sizeByIndex = new HashMap<>();
    public static final LruMap cache = new LruMap(256, 0.75F, true, 0);
    /**
     * Keys of queued preloads; add returning false stops preloadRange from queuing the same key
     * twice.
     */
    public static final HashSet pendingKeys = new HashSet<>();
    /**
     * Queued preload entries, oldest first; preloadRange trims from the front once the size
     * exceeds (preloadPages + 4) * 14.
     */
    public static final ArrayDeque queue = new ArrayDeque<>();
    /**
     * Holds the same entries as queue, looked up by key so displayImage can drop one without
     * scanning.
     */
    public static final HashMap entriesByKey = new HashMap<>();

    /**
     * -1 makes the first configure after startup or reset count as progress for any position of 0 or
     * more.
     */
    public static int lastPosition = -1;

    /** Splits a TMDB image URL into base, size segment and file path. */
    public static final RegexPattern URL_PATTERN =
            new RegexPattern("^(https?://image[.]tmdb[.]org/t/p/)([a-z0-9_]+)(/.+)$");

    /** Updates the visible position and drops preloads that fall outside the new window. */
    public static void configure(Context ctx, int focusedPosition, int columns, int itemCount,
                                 Callback2 action) {
        // Must run before preloadPages is read, since the first call sets it from the device tier.
        initMemoryConfig(ctx);
        final Context applicationContext = ctx.getApplicationContext();
        // True when focus stays or moves forward; a move from 10 to 8 gives false.
        final boolean progress = focusedPosition >= lastPosition;
        lastPosition = focusedPosition;

        // Math.max guards against a columns of 0; position 1503 with 5 columns is row 300.
        int focusedRow = focusedPosition / Math.max(columns, 1);
        final PreloadCallback preloadCallback = new PreloadCallback(progress, applicationContext, columns, itemCount, focusedRow, action);
        loadTask = new ActionTask(3, preloadCallback);
        // With focusedRow 300, preloadPages 4 and columns 5, the window runs from (300-3-4)*5 =
        // 1465 to (300+4+4)*5 = 1540.
        int preloadStart = (focusedRow - 3 - preloadPages) * columns;
        int preloadEnd = (focusedRow + 4 + preloadPages) * columns;

        // Anything outside the preload window gets dropped.
        if (!queue.isEmpty()) {
            final ImageRequests manager = com.bumptech.glide.a.g(applicationContext);
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                KeyedEntry entry2 = (KeyedEntry) iterator.next();
               // Entries whose priority lies in the inclusive range from preloadStart to
               // preloadEnd are kept.
               if((entry2.priority>= preloadStart && entry2.priority<= preloadEnd))
               {

               }
                else {
                   // Removing through the iterator keeps the loop valid; evict then clears the key
                   // from entriesByKey and pendingKeys.
                   iterator.remove();
                   evict(manager, entry2);
               }
            }
        }

        DecelerateInterpolator interpolator = GridScroller.decelerateInterpolator;
        // No immediate preload while the scroll state flag is set.
        if (GridScroller.scrollingFast) {
            return;
        }
        // Reached only when GridScroller.scrollingFast is false; loadTask wraps the same callback.
        preloadCallback.invoke(Boolean.FALSE);
    }

    /**
     * Returns false only when immediately is true and the column has no recorded size or its key
     * is not in cache, showing just the placeholder; otherwise returns true after clearing the
     * view for a blank url or starting a HIGH load.
     */
    public static boolean displayImage(ImageView img, String url, int column, boolean immediately) {
        Context ctx0 = img.getContext();
        initMemoryConfig(ctx0);
        Context ctx = img.getContext();
        ImageRequests manager = com.bumptech.glide.a.g(ctx);

        // A blank url or the literal string "null" clears any request on the view and shows the
        // flat placeholder color.
        if (StringUtils.isBlank(url) || url.equals("null")) {
            manager.clear(img);
            img.setImageDrawable(new ColorDrawable(Color.parseColor("#0E101B")));
            return true;
        }

        final int[] dimens = (int[]) sizeByIndex.get(column);

        if (dimens == null) {
            // Posted rather than run now, so it runs from the view's message queue after this call
            // returns.
            Runnable runnable = new ActionRunnable2(column, img, 3);
            img.post(runnable);
        }

        // If the column size isn't known yet, or the bitmap isn't cached,
        // only show the placeholder.
        if (immediately&&(dimens == null || !cache.containsKey(cacheKey(url, dimens)))) {
            manager.clear(img);
            img.setImageDrawable(new ColorDrawable(Color.parseColor("#0E101B")));
            return false;
        }

        if (dimens != null) {
            // If it's not in cache, drop the queued preload for it before loading at HIGH priority
            if (!cache.containsKey(cacheKey(url, dimens))) {
                // The queued preload is taken out of entriesByKey, queue and pendingKeys, so a
                // later configure or overflow cannot evict it again.
                KeyedEntry entry = (KeyedEntry) entriesByKey.remove(cacheKey(url, dimens));
                if (entry != null) {
                    queue.remove(entry);
                    pendingKeys.remove(cacheKey(url, dimens));
                    // Cancel the preload target if possible
                    try {
                        Context appCtx = img.getContext().getApplicationContext();
                        ImageRequests mgr = com.bumptech.glide.a.g(appCtx);
                        mgr.clear(entry.target);
                    } catch (Exception ignored) {}
                }
            }
        }
        // Placeholder and error drawable while the image loads
        ImageRequest crossFadeFactory = (ImageRequest) ((ImageRequest) buildRequest(manager, url, dimens, Priority.HIGH, false)
                .placeholder(new ColorDrawable(Color.parseColor("#0E101B"))))
                .error(new ColorDrawable(Color.parseColor("#0E101B")));
        ImageOptions requestOptions = new ImageOptions();
        ImageTransition transformation = new ImageTransition(24);
        requestOptions.transition = transformation;
        crossFadeFactory.transition(requestOptions).into(img);
        return true;
    }

    /**
     * Removes the key from entriesByKey and pendingKeys but not from queue; both callers take the
     * entry off the queue themselves.
     */
    public static void evict(ImageRequests manager, KeyedEntry entry) {
        entriesByKey.remove(entry.key);
        pendingKeys.remove(entry.key);
        // Cancel the in-flight request only when the image is no longer
        // cached — otherwise the next displayImage hits the cache for free.
        if (!cache.containsKey(entry.key)) {
            try {
                manager.clear(entry.target);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * With preloadPages 4 the call below preloads rows 3 through 6, so with 5 columns indices 15
     * to 34, capped by itemCount.
     */
    public static void reset(Context ctx, int column, int itemCount,
                             final Callback2 onUrl) {
        initMemoryConfig(ctx);
        final ImageRequests manager = com.bumptech.glide.a.g(ctx.getApplicationContext());
        // Each target is cleared on its own and exceptions are swallowed, so one failure does not
        // stop the drain.
        while (!queue.isEmpty()) {
            try {
                manager.clear(((KeyedEntry) queue.removeFirst()).target);
            } catch (Exception ignored) {
            }
        }
        entriesByKey.clear();
        pendingKeys.clear();
        pendingTask = null;
        loadTask    = null;
        // Back to -1 so the next configure treats its position as progress.
        lastPosition    = -1;
        preloadRange(ctx.getApplicationContext(), column, itemCount,
                3, preloadPages + 2, onUrl, false);
    }

    /** Picks preload depth and image sizing from memory class, total RAM and core count. */
    public static void initMemoryConfig(Context ctx) {
        // The flag is set before probing, so an exception later in this method still prevents any
        // second probe.
        if (initialized) return;
        initialized = true;

        ActivityManager.MemoryInfo info =null;
        Context applicationContext = ctx.getApplicationContext();
                 Object service =applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager am = (service instanceof android.app.ActivityManager) ? (android.app.ActivityManager) service : null;

                info = new android.app.ActivityManager.MemoryInfo();
                if (am != null) {
                    try {
                        am.getMemoryInfo(info);
                    } catch (Exception ignored) {
                    }
                }
                // Without an ActivityManager, or if getMemoryInfo fails, totalMem keeps its
                // default of 0, so the 1 to 1200 MB test does not mark the device low.
                long total = info.totalMem;

                long totalMb  = total / (1024 * 1024);
                // A fallback of 128 is neither low (96 or less) nor high (192 or more).
                final int cls = am != null ? am.getMemoryClass() : 128;
                final int cores = Runtime.getRuntime().availableProcessors();
        // Any one condition marks low, e.g. 2 cores alone or 1024 MB of total RAM.
        boolean isLow = (am != null && am.isLowRamDevice())
                || cls <= 96
                || (1 <= totalMb && totalMb < 1201)
                || cores <= 2;

        // High needs every condition, e.g. not low, 4096 MB, memory class 256 and 8 cores.
        boolean isHigh = !isLow
                && totalMb >= 2800
                && cls >= 192
                && cores >= 4;

        if (isLow) {
            preloadPages = 2;
            imageScale   = 0.8f;
            imageWidth   = 90;
        } else if (isHigh) {
            preloadPages = 6;
            imageScale   = 1.0f;
            imageWidth   = 360;
        } else {
            preloadPages = 4;
            imageScale   = 1.0f;
            imageWidth   = 220;
        }

        // 6 dp converted to pixels and truncated; at density 1.5 this is 9.
        spacing = (int) (6 * applicationContext.getResources().getDisplayMetrics().density);

        // The middle tier also gets MemoryCategory.HIGH; only the low tier gets LOW.
        try {
            Glide.get(applicationContext)
                    .setMemoryCategory(isLow ? MemoryCategory.LOW : MemoryCategory.HIGH);
        } catch (Exception ignored) {
        }
    }

    // -- internal helpers ----------------------------------------------------

    public static String cacheKey(String url, int[] dimens) {
        // Only the width goes into the key, and dimens must be non-null; url "a" at width 220
        // gives "a@220".
        return url + "@" + dimens[0];
    }

    /** Builds the request, picking a TMDB size variant from the target width. */
    public static ImageRequest buildRequest(ImageRequests manager,
                                            String urlStr, int[] dimens,
                                            Priority priority,
                                            boolean preload) {
        // Width stays 0 when dimens is null, which keeps the default w342 variant.
        int width = 0;
        if (dimens != null) {
            width = dimens[0];
        }

        if (!urlLogged) {
            urlLogged = true;
            StringUtils.take(48, StringUtils.substringBefore(urlStr, "?"));
        }

        final RegexMatch matchObj = RegexPattern.find(URL_PATTERN, urlStr);
        final String finalUrl;
        // Non-matching URLs are used as given; for a match, group 2, the size segment, is replaced
        // while groups 1 and 3 are kept.
        if (matchObj == null) {
            finalUrl = urlStr;
        } else {
            String variant = "w342";
            // Widths up to 200 pick w185, 201 to 370 pick w342, and larger widths pick w500.
            if (width > 0) {
                if (width <= 200) {
                    variant = "w185";
                } else if (width <= 370) {
                    variant = "w342";
                }else {
                    variant = "w500";
                }
            }
            finalUrl = ((GroupList) matchObj.groups()).get(1) + variant + ((GroupList) matchObj.groups()).get(3);
        }

        ImageRequest boundReq = (ImageRequest) manager.load(finalUrl).transform(new ImageTransform(), new ImageKeySignature(spacing));
        ImageRequest base = ((ImageRequest) ((ImageRequest) boundReq.set(RequestOption.flag, Boolean.TRUE)).diskCacheStrategy(DiskCacheStrategy.ALL)).priority(priority);
        ImageRequest request = (ImageRequest) base;
        // displayImage always passes false; preloadRange passes its own isPreload flag.
        if (preload) {
            request = (ImageRequest) request.asPreload();
        }
        if (dimens != null) {
            // The key is built from the original urlStr, not finalUrl, so it matches the keys used
            // by displayImage and preloadRange.
            String key = cacheKey(urlStr, dimens);
            request = ((ImageRequest) request.override(dimens[0], dimens[1])).listener(new ImageLoadListener(0, key));
        }
        return request;
    }

    /**
     * Queues low-priority preload requests for the given rows.
     */
    public static void preloadRange(Context applicationContext, int i, int queueLimit,
                                    int startRow, int endRow, Callback2 onUrl,
                                    boolean isPreload) {
        int columns;
        // A column count below 1 is looked up as 1, but a deferred PreloadTask keeps the original
        // i.
        if (i < 1) {
            columns = 1;
        } else {
            columns = i;
        }
        int[] dimens = (int[]) sizeByIndex.get(columns);
        // Only the latest deferred call is kept, because each one replaces pendingTask.
        if (dimens == null) {
            pendingTask = new PreloadTask(applicationContext, i, queueLimit, startRow, endRow, onUrl, isPreload);
            return;
        }
        // Negative start rows clamp to 0 and lastIndex is capped at queueLimit - 1; 5 columns,
        // rows 3 to 6 and 30 items give indices 15 to 29.
        final int firstIndex = (startRow < 0 ? 0 : startRow) * columns;
        int lastIndex = Math.min(queueLimit, (endRow + 1) * columns) - 1;
        if (lastIndex >= firstIndex) {
            final ImageRequests manager = com.bumptech.glide.a.g(applicationContext);
            // With preloadPages 4 this allows 112 queued entries before the oldest are evicted.
            int maxOpenRequests = (preloadPages + 4) * 14;
            int cursor = firstIndex;
            while (true) {
                String str = "";
                try {
                    // An exception from onUrl leaves str empty, so that index is skipped.
                    str = (String) onUrl.invoke(cursor);
                } catch (Exception ignored) {
                }
                if (!(StringUtils.isBlank(str) || str.equals("null"))) {
                    String key = cacheKey(str, dimens);
                    // pendingKeys.add runs only for keys not in cache and returns false for a key
                    // already queued, so no duplicate request starts.
                    if (!cache.containsKey(key) && pendingKeys.add(key)) {

                        ImageRequest request = buildRequest(manager, str, dimens, Priority.LOW, isPreload);
                        int width = dimens[0];
                        int height = dimens[1];
                        RequestManager loader = request.requestManager;
                        ImageTarget preloadTarget = new ImageTarget(loader, width, height);
                        request.intoTarget(preloadTarget, request);
                        KeyedEntry entry2 = new KeyedEntry(key, cursor, preloadTarget);
                        queue.addLast(entry2);
                        entriesByKey.put(key, entry2);
                        // The oldest entries leave first; evict cancels their target only when the
                        // key is not in cache.
                        while (queue.size() > maxOpenRequests) {
                            KeyedEntry overflow = (KeyedEntry) queue.removeFirst();
                            evict(manager, overflow);
                        }
                    }
                }
                // The check comes before the increment, so lastIndex itself is processed; the loop
                // ends because lastIndex >= firstIndex was checked above.
                if (cursor == lastIndex) {
                    return;
                }
                cursor++;
            }
        }
    }

}
