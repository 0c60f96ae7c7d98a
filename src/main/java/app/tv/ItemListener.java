/*
 * A single Action callback for MovieFragment whose behaviour depends on the kind given at
 * construction. Kind 0 selects a category by position. Kind 1 applies a language filter and
 * rebuilds the category list, keeping the pinned entries at the front. Kind 2, or any other value,
 * returns the stream_icon URL of a content-adapter item, or an empty string. Kinds 0 and 1 return
 * UnitValue.INSTANCE.
 */
package app.tv;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ItemListener implements Action {
    public final int kind;
    public final MovieFragment owner;

    public ItemListener(MovieFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override // app.tv.Action
    public final Object invoke(Object obj) {
        int i = this.kind;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (i) {
            case 0:
                int position = ((Integer) obj).intValue();
                MovieFragment target = this.owner;
                target.selectCategory(position);
                return unitValue;
            case 1:
                String language = (String) obj;
                Checks.checkParameter("l", language);
                MovieFragment movieFragment = this.owner;
                Handler handler = movieFragment.mainHandler;
                ArrayList<String> categoryNames = movieFragment.categoryNames;
                // The rebuild runs only while the fragment is attached and has a view, and only
                // for a language that differs from lastQuery, so repeating the same language does
                // nothing.
                if (movieFragment.isAdded() && movieFragment.getView() != null && !language.equals(movieFragment.lastQuery)) {
                    movieFragment.lastQuery = language;
                    HtmlUtil.saveLanguage("m", language);
                    movieFragment.categoryItems = CollectionUtils.toMutableList(HtmlUtil.filterByLanguage(language, movieFragment.fallbackItems));
                    // Keep only the leading pinned entries before adding the new categories
                    ArrayList pinned = new ArrayList();
                    // Collects the run of FAVORITES or LAST WATCHING names at the start and stops
                    // at the first other name; for example, FAVORITES, LAST WATCHING, Action gives
                    // a pinned count of 2.
                    Iterator<String> names = categoryNames.iterator();
                    while (names.hasNext()) {
                        String originalName = names.next();
                        if (!Checks.isSame(originalName, "FAVORITES") && !Checks.isSame(originalName, "LAST WATCHING")) {
                            break;
                        }
                        pinned.add(originalName);
                    }
                    int pinnedCount = pinned.size();
                    while (categoryNames.size() > pinnedCount) {
                        categoryNames.remove(categoryNames.size() - 1);
                    }
                    // AppConfig.movies is cut back to the same pinned length as categoryNames
                    // before the new categories are appended.
                    while (AppConfig.movies.size() > pinnedCount) {
                        AppConfig.movies.remove(AppConfig.movies.size() - 1);
                    }
                    Iterator<Map<String, Object>> items = (Iterator) movieFragment.categoryItems.iterator();
                    while (items.hasNext()) {
                        Map<String, Object> next = items.next();
                        Object categoryName = next.get("category_name");
                        // The label falls back to "Sans nom" when category_name is missing or its
                        // toString returns null.
                        String label = "Sans nom";
                        if (categoryName != null && (label = categoryName.toString()) == null) {
                            label = "Sans nom";
                        }
                        categoryNames.add(label);
                    }
                    // Clamps the pinned count into the list's range. With 2 pinned and 3 new
                    // names, lastIndex is 4 and the first new category (index 2) is selected. An
                    // empty list gives lastIndex -1, which is raised to 0.
                    int lastIndex = categoryNames.size() - 1;
                    if (lastIndex < 0) {
                        lastIndex = 0;
                    }
                    movieFragment.selectedCategory = pinnedCount > lastIndex ? lastIndex : pinnedCount;
                    movieFragment.getCategoryAdapter().notifyChanged();
                    RecyclerView recyclerView = movieFragment.categoriesList;
                    if (recyclerView != null) {
                        // Scrolls back to the top, removes every pending callback on the handler,
                        // and then posts a FocusRunnable2 to run 350 ms later.
                        recyclerView.scrollToPosition(0);
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new FocusRunnable2(movieFragment, 6), 350L);
                    } else {
                        // Checks.fail reports the missing categoriesList, and the throw after it
                        // ensures this branch never falls through.
                        Checks.fail("rvCategories");
                        throw null;
                    }
                }
                return unitValue;
            case 2:
                // The position may not match an item; a missing item or a missing stream_icon both
                // give an empty string.
                Map<String, Object> item = CollectionUtils.getItem(((Integer) obj).intValue(), this.owner.getContentAdapter().items);
                Object icon = item != null ? item.get("stream_icon") : null;
                String iconUrl = icon != null ? icon.toString() : null;
                if (iconUrl == null) {
                    iconUrl = "";
                }
                return iconUrl;
            default:
                Map<String, Object> entry = CollectionUtils.getItem(((Integer) obj).intValue(), this.owner.getContentAdapter().items);
                Object entryIcon = entry != null ? entry.get("stream_icon") : null;
                String entryIconUrl = entryIcon != null ? entryIcon.toString() : null;
                if (entryIconUrl == null) {
                    entryIconUrl = "";
                }
                return entryIconUrl;
        }
    }
}
