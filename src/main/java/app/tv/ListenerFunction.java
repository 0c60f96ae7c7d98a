/*
 * Callback bound to a SeriesFragment whose behaviour depends on variant. Variants 0 and 2 map an
 * Integer position to the "cover" value of the content item there, or to an empty string. Variant
 * 1 forwards a position to selectCategory, and any other variant applies a new filter string to
 * the category list. The filter path rewrites the fragment's category state in a fixed order:
 * query, categoryIds, categoryNames, AppConfig.radioChannels, selected index, adapter, and then a
 * delayed focus task.
 */
package app.tv;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ListenerFunction implements Callback2 {
    public final int variant;
    public final SeriesFragment fragment;

    public ListenerFunction(SeriesFragment seriesFragment, int i) {
        this.variant = i;
        this.fragment = seriesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.variant) {
            case 0: {
                // A null item or a missing cover gives "", so callers always receive a string.
                Map map = (Map) ListUtils.getItem((Integer) obj, this.fragment.getContentAdapter().items);
                Object cover;
                String str2 = null;
                if (map != null && (cover = map.get("cover")) != null) {
                    str2 = cover.toString();
                }
                return str2 == null ? "" : str2;
            }
            case 1: {
                int intValue = (Integer) obj;
                this.fragment.selectCategory(intValue);
                return unit;
            }
            case 2: {
                Map map2 = (Map) ListUtils.getItem((Integer) obj, this.fragment.getContentAdapter().items);
                Object cover;
                String str2 = null;
                if (map2 != null && (cover = map2.get("cover")) != null) {
                    str2 = cover.toString();
                }
                return str2 == null ? "" : str2;
            }
            default: {
                String str3 = (String) obj;
                SeriesFragment seriesFragment = this.fragment;
                Handler handler = seriesFragment.mainHandler;
                ArrayList arrayList = seriesFragment.categoryNames;
                // Does nothing until the view is ready and primaryList is set, and ignores a
                // repeat of the current query.
                if (seriesFragment.isViewReady() && seriesFragment.primaryList != null && !str3.equals(seriesFragment.searchQuery)) {
                    seriesFragment.searchQuery = str3;
                    HtmlUtil.saveLanguage("s", str3);
                    // categoryIds is rebuilt from fallbackList with the new string, so each call
                    // starts from the full list rather than from the previous result.
                    seriesFragment.categoryIds = ListUtils.toMutableList(HtmlUtil.filterByLanguage(str3, seriesFragment.fallbackList));
                    // Keep only the leading pinned entries
                    ArrayList arrayList2 = new ArrayList();
                    int count = arrayList.size();
                    int i = 0;
                    while (i < count) {
                        Object next = arrayList.get(i);
                        i++;
                        String str = (String) next;
                        if (!RuntimeChecks.areEqual(str, "FAVORITES") && !RuntimeChecks.areEqual(str, "LAST WATCHING")) {
                            break;
                        }
                        arrayList2.add(next);
                    }
                    // Trims the names and radioChannels to the pinned count. For example, with
                    // names [FAVORITES, LAST WATCHING, Drama] the count is 2, so Drama is dropped
                    // and radioChannels is cut to two entries.
                    int size = arrayList2.size();
                    while (arrayList.size() > size) {
                        arrayList.remove(arrayList.size() - 1);
                    }
                    while (AppConfig.radioChannels.size() > size) {
                        AppConfig.radioChannels.remove(AppConfig.radioChannels.size() - 1);
                    }
                    Iterator it2 = seriesFragment.categoryIds.iterator();
                    while (it2.hasNext()) {
                        Object obj2 = ((Map) it2.next()).get("category_name");
                        String name;
                        if (obj2 == null || (name = obj2.toString()) == null) {
                            // A category with no name gets a fixed label, so each categoryIds
                            // entry still adds exactly one name.
                            name = "Sans nom";
                        }
                        arrayList.add(name);
                    }
                    int size2 = arrayList.size() - 1;
                    if (size2 < 0) {
                        size2 = 0;
                    }
                    // Selection moves to the first category after the pinned ones, clamped to the
                    // last index. With 2 pinned and 5 names it selects 2; with 2 pinned and no new
                    // categories it selects 1.
                    seriesFragment.selectedCategoryIndex = size > size2 ? size2 : size;
                    seriesFragment.getCategoryAdapter().notifyDataSetChanged();
                    RecyclerView recyclerView = seriesFragment.categoriesList;
                    if (recyclerView == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("rvCategories");
                        throw null;
                    }
                    recyclerView.scrollToPosition(0);
                    // Removes every pending callback and message on the shared handler, not just
                    // an earlier focus task, before scheduling the new one 350 ms later.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new CategoryFocusRunnable(seriesFragment, 8), 350L);
                }
                return unit;
            }
        }
    }
}
