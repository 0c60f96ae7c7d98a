/*
 * Keeps lists of maps on disk as gzipped JSON, one file per key and per hex hash of
 * AppConfig.baseUrl, with two shared static maps recording, per key, which base URL hash and which
 * timestamp were last loaded or saved. loadCached trusts memory only when the caller already holds
 * items for the same hash; otherwise it parses the file through StreamListParser, hands a
 * non-empty result to the callback, and reports whether the data is under six hours old. saveCache
 * records hash and time, writes a temp file, swaps it in, then deletes this key's files for other
 * hashes. Both need AppConfig.appContext set, or no file is touched.
 */
package app.tv;

import android.content.Context;

import kotlin.io.CloseableKt;

import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import kotlin.jvm.internal.Intrinsics;

/** Gzipped JSON disk cache for catalog lists, kept per key and base URL. */
public abstract class CatalogCache {
    /**
     * Static and unsynchronized; loadCached compares this value with the current hash to decide
     * whether the caller's in-memory list still belongs to the current base URL.
     */
    public static final HashMap cacheKeys = new HashMap(); // base URL hash per key
    /**
     * Epoch milliseconds as Long: saveCache stores the save time, loadCached stores the file's
     * lastModified.
     */
    public static final HashMap cacheTimes = new HashMap(); // cache timestamp per key
    public static final CachedExecutor scheduler = new CachedExecutor(new ExecutorConfig(3));

    /** MovieFragment's catalog step (run on IO): the VOD categories into AppConfig.series (getMcategories). */
    public static void fetchCatalog() {
        new CategoryLoader(2, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * For key "movies" and hash "1a2b3c" this yields files/bt_cat_movies_1a2b3c.json.gz; null
     * without a context, which both callers treat as no cache.
     */
    public static File getCacheFile(String key, String keyStr) {
        Context context = AppConfig.appContext;
        if (context != null) {
            return new File(context.getFilesDir(), "bt_cat_" + key + "_" + keyStr + ".json.gz");
        }
        return null;
    }

    /**
     * Loads the list from the disk cache for the current base URL unless it is already in memory.
     * Returns true if the cached data is less than six hours old.
     */
    public static boolean loadCached(Callback2 callback, String key, List current) {
        Intrinsics.checkNotNullParameter(current, "current");
        // String.hashCode can be negative and toHexString prints it unsigned, e.g. -1 becomes
        // "ffffffff"; a different base URL gives a different file name.
        String keyStr = Integer.toHexString(AppConfig.baseUrl.hashCode());
        Intrinsics.checkNotNullExpressionValue(keyStr, "toHexString(...)");
        boolean hasCurrent = !current.isEmpty();
        // An empty current list always forces a disk read, even when the hash matches.
        boolean hasCache = hasCurrent && Intrinsics.areEqual(cacheKeys.get(key), keyStr);
        if (!hasCache) {
            File cacheFile = getCacheFile(key, keyStr);
            // A missing or zero-length file leaves hasCache false.
            if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(cacheFile);
                    GZIPInputStream gzipInputStream;
                    try {
                        gzipInputStream = new GZIPInputStream(fileInputStream);
                    } catch (Throwable th0) {
                        // If the gzip header cannot be read, the raw stream is closed before the
                        // outer catch swallows the error.
                        fileInputStream.close();
                        throw th0;
                    }
                    ArrayList items;
                    try {
                        LinkedHashMap linkedHashMap = StreamListParser.knownKeys;
                        items = StreamListParser.parse(new InputStreamReader(gzipInputStream, Charsets2.charset));
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            // Closes the gzip stream and its file while keeping th as the primary
                            // exception.
                            CloseableKt.closeFinally(gzipInputStream, th);
                            throw th2;
                        }
                    }
                    gzipInputStream.close();
                    // An empty parse result leaves the callback uncalled and both maps unchanged,
                    // so the method returns false.
                    if (!items.isEmpty()) {
                        callback.invoke(items);
                        cacheKeys.put(key, keyStr);
                        cacheTimes.put(key, cacheFile.lastModified());
                        hasCache = true;
                    }
                } catch (Throwable th3) {
                    // ignore unreadable cache file
                }
            }
        }
        // Six hours is 21,600,000 ms: data saved 2 h ago gives 7,200,000 and true, 7 h ago gives
        // 25,200,000 and false; with no recorded time 0 is used, so the difference is the whole
        // epoch time and the result is false.
        return hasCache && (System.currentTimeMillis() - ((Long) cacheTimes.get(key) != null ? (Long) cacheTimes.get(key) : 0L) < 6 * 3600 * 1000L); // 6 hours
    }

    /**
     * An empty list returns at once, leaving the old file and both maps as they were.
     */
    public static void saveCache(String key, ArrayList arrayList) {
        if (!arrayList.isEmpty()) {
            String keyStr = Integer.toHexString(AppConfig.baseUrl.hashCode());
            Intrinsics.checkNotNullExpressionValue(keyStr, "toHexString(...)");
            // Both maps are updated before writing, so a later loadCached with a non-empty list
            // treats memory as current and fresh even if the write below fails.
            cacheKeys.put(key, keyStr);
            cacheTimes.put(key, System.currentTimeMillis());
            File cacheFile = getCacheFile(key, keyStr);
            if (cacheFile != null) {
                try {
                    // Write to a temporary file first, then replace the cache file
                    File tempFile = new File(cacheFile.getParentFile(), cacheFile.getName() + ".tmp");
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new FileOutputStream(tempFile));
                    JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(gzipOutputStream, Charsets2.charset));
                    try {
                        // manually build JSON array from list of maps
                        jsonWriter.beginArray();
                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            Object item = arrayList.get(i);
                            // Elements that are not maps are skipped, so the JSON array can be
                            // shorter than the list.
                            Map map = item instanceof Map ? (Map) item : null;
                            if (map == null) continue;
                            jsonWriter.beginObject();
                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                Object key2 = entry.getKey();
                                Object value = entry.getValue();
                                jsonWriter.name(String.valueOf(key2));
                                // Numbers and booleans keep their JSON types; anything else is
                                // written via toString, and null becomes JSON null.
                                if (value instanceof Number) {
                                    jsonWriter.value((Number) value);
                                } else if (value instanceof Boolean) {
                                    jsonWriter.value(((Boolean) value).booleanValue());
                                } else {
                                    jsonWriter.value(value != null ? value.toString() : null);
                                }
                            }
                            jsonWriter.endObject();
                        }
                        jsonWriter.endArray();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            // On failure the writer and its streams are closed and the outer catch
                            // swallows the error, so the previous cache file stays in place.
                            CloseableKt.closeFinally(jsonWriter, th);
                            throw th2;
                        }
                    }
                    try {
                        // Closing finishes the gzip trailer, so the temp file is complete before
                        // it takes the cache file's name.
                        jsonWriter.close();
                        if (cacheFile.exists()) {
                            // The existing file is removed first so renameTo can take its name.
                            cacheFile.delete();
                        }
                        tempFile.renameTo(cacheFile);
                        // Clean old caches
                        File parentFile = cacheFile.getParentFile();
                        if (parentFile != null) {
                            File[] files = parentFile.listFiles();
                            if (files != null) {
                                for (File f2 : files) {
                                    String name = f2.getName();
                                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                    // Removes every file with this key's prefix except the new
                                    // one, such as caches written under earlier base URLs.
                                    if (StringOps.startsWith(name, "bt_cat_" + key + "_", false) && !Intrinsics.areEqual(f2.getName(), cacheFile.getName())) {
                                        f2.delete();
                                    }
                                }
                            }
                        }
                    } catch (Throwable th3) {
                        // ignore cleanup error
                    }
                } catch (Throwable th4) {
                    // ignore cache write error
                }
            }
        }
    }
}
