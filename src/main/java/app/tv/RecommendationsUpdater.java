/*
 * Callback that receives recommendation results, a list of pairs of catalog item and icon, for a
 * movie or series info screen. It ignores a null list, an answer for a superseded request, or a
 * screen that is finishing or destroyed. Otherwise it picks either the screen's cached list or the
 * incoming one, rebuilds the screen's rows as maps with the keys name, stream_icon and bt_id,
 * marks the adapter empty or not, and tells it to redraw. Each path returns UnitValue.INSTANCE.
 */
package app.tv;

import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RecommendationsUpdater implements Callback2 {
    /**
     * 0 selects the movie screen; any other value selects the series screen, so activity must then
     * be a SerieInfoActivity or the cast fails.
     */
    public final int variant;
    /**
     * Matched against the screen's current recommendationsRequestId so only the newest request's
     * answer changes the rows.
     */
    public final int requestId;
    public final BaseActivity activity;
    /**
     * When true, a non-empty earlier cache is shown in place of the incoming list and the cache is
     * left unchanged.
     */
    public final boolean useCache;

    public RecommendationsUpdater(int requestId, BaseActivity activity, boolean useCache, int variant) {
        this.variant = variant;
        this.requestId = requestId;
        this.activity = activity;
        this.useCache = useCache;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                MovieInfoActivity movieActivity = (MovieInfoActivity) this.activity;
                List list = (List) obj;
                if (list != null) {
                    ArrayList recommendations = movieActivity.recommendations;
                    // Only apply results for the latest request while the screen is still alive
                    if (this.requestId == movieActivity.recommendationsRequestId && !movieActivity.isFinishing()
                            && !movieActivity.isDestroyed()) {
                        Collection cached;
                        Iterable source;
                        // Example: useCache true with 3 cached pairs and 5 incoming gives 3 rows;
                        // a null or empty cache falls back to the incoming list.
                        if (this.useCache && (cached = movieActivity.cachedRecommendations) != null
                                && !cached.isEmpty()) {
                            source = movieActivity.cachedRecommendations;
                            NullChecks.checkNotNull(source);
                        } else {
                            source = list;
                        }
                        // Only a fresh, non-empty result replaces the cache, so an empty answer
                        // keeps the older cache for a later cached call.
                        if (!this.useCache && !list.isEmpty()) {
                            movieActivity.cachedRecommendations = list;
                        }
                        // Cleared only after every check has passed, so a stale answer or a
                        // closing screen leaves the current rows as they are.
                        recommendations.clear();
                        // Each element must be a ValuePair whose first is a CatalogItem; second is
                        // stored unchanged as the icon.
                        for (ValuePair pair : (Iterable<ValuePair>) source) {
                            CatalogItem item = (CatalogItem) pair.first;
                            recommendations.add(MapUtils.mapOf(new ValuePair("name", item.name),
                                    new ValuePair("stream_icon", pair.second), new ValuePair("bt_id", item.id)));
                        }
                        MovieRecommendationsAdapter adapter = movieActivity.recommendationsAdapter;
                        // The adapter must already be set; a missing one ends the call with an
                        // exception before anything is redrawn.
                        if (adapter == null) {
                            NullChecks.throwUninitialized("recommendationsAdapter");
                            throw null;
                        }
                        // Set before notifyChanged so the redraw already sees whether any rows
                        // remain; an empty incoming list with useCache false yields zero rows.
                        adapter.empty = recommendations.isEmpty();
                        AdapterBase listAdapter = movieActivity.recommendationsAdapter;
                        if (listAdapter == null) {
                            NullChecks.throwUninitialized("recommendationsAdapter");
                            throw null;
                        }
                        listAdapter.notifyChanged();
                    }
                } else {
                    int emptyResultCode = MovieInfoActivity.emptyResultCode;
                }
                return UnitValue.INSTANCE;
            }
            default: {
                // Same steps as the movie branch, against the series screen's request id, cache,
                // rows and adapter.
                SerieInfoActivity serieActivity = (SerieInfoActivity) this.activity;
                List list = (List) obj;
                if (list != null) {
                    ArrayList recommendations = serieActivity.recommendations;
                    // Only apply results for the latest request while the screen is still alive
                    if (this.requestId == serieActivity.recommendationsRequestId && !serieActivity.isFinishing()
                            && !serieActivity.isDestroyed()) {
                        Collection cached;
                        Iterable source;
                        if (this.useCache && (cached = serieActivity.cachedRecommendations) != null
                                && !cached.isEmpty()) {
                            source = serieActivity.cachedRecommendations;
                            NullChecks.checkNotNull(source);
                        } else {
                            source = list;
                        }
                        // As above, an empty fresh answer keeps the previous series cache.
                        if (!this.useCache && !list.isEmpty()) {
                            serieActivity.cachedRecommendations = list;
                        }
                        recommendations.clear();
                        for (ValuePair pair : (Iterable<ValuePair>) source) {
                            CatalogItem item = (CatalogItem) pair.first;
                            recommendations.add(MapUtils.mapOf(new ValuePair("name", item.name),
                                    new ValuePair("stream_icon", pair.second), new ValuePair("bt_id", item.id)));
                        }
                        SerieRecommendationsAdapter adapter = serieActivity.recommendationsAdapter;
                        if (adapter == null) {
                            NullChecks.throwUninitialized("recommendationsAdapter");
                            throw null;
                        }
                        // Set before notifying, so the series list redraws with the current empty
                        // state.
                        adapter.empty = recommendations.isEmpty();
                        AdapterBase listAdapter = serieActivity.recommendationsAdapter;
                        if (listAdapter == null) {
                            NullChecks.throwUninitialized("recommendationsAdapter");
                            throw null;
                        }
                        listAdapter.notifyChanged();
                    }
                } else {
                    int emptyResultCode = SerieInfoActivity.emptyResultCode;
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
