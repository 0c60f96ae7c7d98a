package app.tv;

import android.app.Activity;
import android.widget.Toast;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * QueryBuilder's version index. The (slot, isSeries) form is the loader thread of loadCache: it
 * indexes the movie (slot 0) or series (slot 1) catalogue into a LazyStore, caches it and hands it
 * to the waiting callbacks on the main thread. The (id, activity, isSeries) form is such a callback:
 * it opens the info screen of the version with that id, or says it is not in the playlist.
 */
public final class CacheLoadTask implements Runnable, Action {
    public final int slot;
    public final boolean series;
    public final String id;
    public final Activity activity;

    public CacheLoadTask(int slot, boolean isSeries) {
        this.slot = slot;
        this.series = isSeries;
        this.id = null;
        this.activity = null;
    }

    public CacheLoadTask(String id, Activity activity, boolean isSeries) {
        this.slot = isSeries ? 1 : 0;
        this.series = isSeries;
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LazyStore store = null;
        try {
            // The catalogue in memory, else the panel's full list.
            List items = series ? AppConfig.tvChannels : AppConfig.channelGroups;
            if (items == null || items.isEmpty()) {
                String body = AppConfig.fetchUrlSync(AppConfig.baseUrl + "&action=" + (series ? "get_series" : "get_vod_streams"));
                items = body == null || body.length() == 0 ? null : StreamListParser.parse(new StringReader(body));
            }
            if (items != null) {
                HashMap categoryNames = QueryBuilder.buildCategoryNames(!series);
                LinkedHashMap byId = new LinkedHashMap();
                HashMap byGroup = new HashMap();
                for (Object item : items) {
                    if (!(item instanceof Map)) continue;
                    Map map = (Map) item;
                    String streamId = QueryBuilder.normalizeId(map.get(series ? "series_id" : "stream_id"));
                    String name = text(map.get("name"));
                    String category = QueryBuilder.normalizeId(map.get("category_id"));
                    String tmdb = text(map.get("tmdb_id"));
                    if (tmdb.length() == 0) tmdb = text(map.get("tmdb"));
                    Object group = categoryNames.get(category);
                    QueryBuilder.indexVersion(byId, byGroup, new Channel3(streamId, name, name,
                            text(map.get(series ? "cover" : "stream_icon")), streamId, text(map.get("container_extension")),
                            tmdb, "", group != null ? group.toString() : "", category, ""));
                }
                store = new LazyStore(byId, byGroup, AppConfig.sessionId, System.currentTimeMillis());
                QueryBuilder.cache[slot] = store;
            }
        } catch (Throwable e) {
            // A failed load hands null (or the still valid cached index) to the callbacks.
        }
        QueryBuilder.mainHandler.post(new ActionRunnable2(slot, store, 4));
    }

    @Override
    public final Object invoke(Object index) {
        Channel3 version = index == null ? null : (Channel3) ((Encoder) index).channelsById.get(QueryBuilder.normalizeId(id));
        if (activity.isFinishing() || activity.isDestroyed()) {
            return kotlin.Unit.INSTANCE;
        }
        if (version == null) {
            Toast.makeText(activity, UiUtils.localized(
                    series ? "Cette série n'est pas dans votre playlist" : "Ce film n'est pas dans votre playlist",
                    series ? "The series is not available in your playlist" : "The movie is not available in your playlist"), Toast.LENGTH_SHORT).show();
        } else if (series) {
            QueryBuilder.openSerieInfo(activity, version, false);
        } else {
            QueryBuilder.openMovieInfo(activity, version, false);
        }
        return kotlin.Unit.INSTANCE;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
