/*
 * Normalizes series names in two hops. A mode-0 instance turns each series map's "name" into its
 * search form, then posts a mode-1 instance carrying the new list to the activity's UI thread. The
 * mode-1 instance stores that list as normalizedNames only while the activity is alive and its
 * series count still matches.
 */
package app.tv;

import com.bridatia.tv.myandroidtv.SearchseriesActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SearchSeriesRunnable implements Runnable {
    public final int mode;
    public final SearchseriesActivity activity;
    public final ArrayList items;

    /**
     * Activity first builds the mode-1 publishing step.
     */
    public SearchSeriesRunnable(SearchseriesActivity searchseriesActivity, ArrayList arrayList) {
        super();
        this.mode = 1;

        this.activity = searchseriesActivity;
        this.items = arrayList;
    }

    /**
     * List first builds the mode-0 step that reads the maps.
     */
    public SearchSeriesRunnable(ArrayList arrayList, SearchseriesActivity searchseriesActivity) {
        super();
        this.mode = 0;
        this.items = arrayList;
        this.activity = searchseriesActivity;
    }

    @Override
    public final void run() {
        ArrayList items = this.items;
        SearchseriesActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int n = SearchseriesActivity.zeroValue;
                // Normalize every series name off the UI thread, then publish the result on it.
                ArrayList normalized = new ArrayList<>(items.size());
                Iterator iterator = items.iterator();
                Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    Map entry = (Map) iterator.next();
                    RegexPattern regex = TitleCleaner.pipePrefixRegex;
                    Object name = entry.get("name");
                    String string;
                    if (name != null) {
                        string = name.toString();
                    } else {
                        string = null;
                    }
                    // A missing or null "name" becomes an empty string, so the output keeps one
                    // entry per input map and stays aligned by position.
                    if (string == null) {
                        string = "";
                    }
                    normalized.add(TitleCleaner.normalizeForSearch(string));
                }
                activity.runOnUiThread(new SearchSeriesRunnable(activity, normalized));
                return;
            }
            default: {
                int n = SearchseriesActivity.zeroValue;
                if (activity.isFinishing()) return;
                if (activity.isDestroyed()) return;
                int n2 = activity.allSeries.size();
                int n3 = items.size();
                // The normalized list lines up with allSeries by index. If the count changed in
                // the meantime, for example from 120 series to 80, the result is dropped rather
                // than stored out of step.
                if (n2 != n3) return;
                activity.normalizedNames = items;
                return;
            }
        }
    }
}
