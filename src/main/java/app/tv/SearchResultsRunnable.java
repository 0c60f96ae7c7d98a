/*
 * Builds search titles in two hops. A mode 0 instance, made by the (results, activity)
 * constructor, normalizes each SearchItem title with TitleCleaner and posts a mode 1 instance
 * carrying the new list to the UI thread. That mode 1 instance, made by the (activity, results)
 * constructor, stores the list on the activity.
 */
package app.tv;

import kotlin.jvm.internal.Intrinsics;

import com.bridatia.tv.myandroidtv.SearchActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchResultsRunnable implements Runnable {
    /**
     * Either 0 or 1, fixed by which constructor ran; the argument order is the only thing that
     * tells the two apart.
     */
    public final int $mode;
    public final SearchActivity activity;
    public final ArrayList results;

    public SearchResultsRunnable(SearchActivity activity, ArrayList results) {
        this.$mode = 1;
        this.activity = activity;
        this.results = results;
    }

    @Override
    public final void run() {
        int mode = this.$mode;
        ArrayList results = this.results;
        SearchActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int noFlags = SearchActivity.NO_FLAGS;
                // Presized to the input count; titles keep the input order, so titles.get(i)
                // belongs to results.get(i).
                ArrayList titles = new ArrayList(results.size());
                Iterator iterator = results.iterator();
                Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    SearchItem searchItem = (SearchItem) iterator.next();
                    Normalizer2 normalizer2 = TitleCleaner.pipePrefixRegex;
                    titles.add(TitleCleaner.normalizeForSearch (searchItem.title));
                }
                // Hand the normalized titles back to the UI thread
                Runnable searchResultsRunnable = new SearchResultsRunnable(activity, titles);
                activity.runOnUiThread(searchResultsRunnable);
                return;
            }
            default: {
                int noFlags = SearchActivity.NO_FLAGS;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Stores the titles only while the screen is still alive and the count matches
                    // allItems, so titleLists stays one-to-one with it; otherwise the result is
                    // dropped.
                    if (activity.allItems.size() == results.size()) {
                        activity.titleLists = results;
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    public SearchResultsRunnable(ArrayList results, SearchActivity activity) {
        this.$mode = 0;
        this.results = results;
        this.activity = activity;
    }
}
