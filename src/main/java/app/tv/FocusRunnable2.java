/*
 * Runs one deferred focus or scroll step of a MovieFragment, chosen by an action code; the class
 * posts instances of itself to a view's queue. Most actions read the fragment's content or
 * categories RecyclerView and its selected category index, and a missing list is reported through
 * NullChecks.throwUninitialized. Actions 3 and 10 scroll the categories list and then post another
 * instance of this class, so focus is requested after the scroll request rather than in the same
 * pass.
 */
package app.tv;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public final class FocusRunnable2 implements Runnable {
    public final MovieFragment host;
    /**
     * In run, 0 focuses content; 1, 2, 7 and any unlisted code focus the selected category; 3 and
     * 10 scroll then refocus; 4, 8 and 9 scroll content to top; 5 loads stream info; 6 reselects
     * the category.
     */
    public final int action;

    public FocusRunnable2(MovieFragment fragment, int action) {
        this.action = action;
        host = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                LinearLayoutManager manager = null;
                RecyclerView rvContent = host.contentList;
                if (rvContent == null) {
                    NullChecks.throwUninitialized("rvContent");
                    throw null;
                }
                RecyclerView.LayoutManager layoutManager = rvContent.getLayoutManager();
                // Only a GridLayoutManager is used; any other layout manager leaves manager null,
                // and the action does nothing.
                if (layoutManager instanceof GridLayoutManager) {
                    manager = (GridLayoutManager) layoutManager;
                }
                if (manager != null) {
                    int position = manager.findFirstVisibleItemPosition();
                    // -1 means no item is visible, and findViewByPosition can still return null
                    // for a position that has no attached view.
                    if (position != -1) {
                        View view = manager.findViewByPosition(position);
                        if (view != null) {
                            view.requestFocus();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                RecyclerView rvCategories = host.categoriesList;
                if (rvCategories == null) {
                    NullChecks.throwUninitialized("rvCategories");
                    throw null;
                }
                // Null when the selected position has no laid-out holder, for example while it is
                // out of view; focus is then left unchanged.
                RecyclerView.ViewHolder holder = rvCategories.findViewHolderForAdapterPosition(host.selectedCategory);
                if (holder == null) {
                    return;
                }
                View view = holder.itemView;
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
            }
            case 2: {
                RecyclerView rvCategories2 = host.categoriesList;
                if (rvCategories2 == null) {
                    NullChecks.throwUninitialized("rvCategories");
                    throw null;
                }
                RecyclerView.ViewHolder holder2 = rvCategories2.findViewHolderForAdapterPosition(host.selectedCategory);
                if (holder2 == null) {
                    return;
                }
                View view2 = holder2.itemView;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                }
                return;
            }
            case 3: {
                RecyclerView rvCategories3 = host.categoriesList;
                if (rvCategories3 == null) {
                    NullChecks.throwUninitialized("rvCategories");
                    throw null;
                }
                // scrollToPosition only requests a scroll, so the holder is fetched by action 7,
                // which is posted after it, rather than right away.
                rvCategories3.scrollToPosition(host.selectedCategory);
                View view3 = host.categoriesList;
                if (view3 != null) {
                    view3.post(new FocusRunnable2(host, 7));
                    return;
                } else {
                    NullChecks.throwUninitialized("rvCategories");
                    throw null;
                }
            }
            case 4: {
                host.scrollContentToTop();
                return;
            }
            case 5: {
                Map map = host.getMovieData();
                // Nothing is loaded when the fragment returns no movie data.
                if (map != null) {
                    host.loadStreamInfo(map);
                    return;
                }
                return;
            }
            case 6: {
                // Skips the reselect when the fragment is detached, has no view, or has no
                // category names.
                if (host.isAdded() && host.getView() != null && (!host.categoryNames.isEmpty())) {
                    host.selectCategory(host.selectedCategory);
                    return;
                }
                return;
            }
            case 7: {
                RecyclerView rvCategories4 = host.categoriesList;
                if (rvCategories4 == null) {
                    NullChecks.throwUninitialized("rvCategories");
                    throw null;
                }
                RecyclerView.ViewHolder holder3 = rvCategories4.findViewHolderForAdapterPosition(host.selectedCategory);
                if (holder3 == null) {
                    return;
                }
                View view4 = holder3.itemView;
                if (view4 != null) {
                    view4.requestFocus();
                    return;
                }
                return;
            }
            case 8: {
                host.scrollContentToTop();
                return;
            }
            case 9:
                host.scrollContentToTop();
                return;
            case 10:
                RecyclerView rvCategories5 = host.categoriesList;
                if (rvCategories5 != null) {
                    rvCategories5.scrollToPosition(host.selectedCategory);
                    View view5 = host.categoriesList;
                    if (view5 != null) {
                        // Action 1 then looks up the selected holder 120 ms after the scroll
                        // request instead of immediately.
                        view5.postDelayed(new FocusRunnable2(host, 1), 120L);
                        return;
                    } else {
                        NullChecks.throwUninitialized("rvCategories");
                        throw null;
                    }
                }
                NullChecks.throwUninitialized("rvCategories");
                throw null;
            // Unlisted codes act like action 1 but fall out of the switch after requesting focus.
            default: {
                RecyclerView rvCategories6 = host.categoriesList;
                View view6;
                if (rvCategories6 == null) {
                    NullChecks.throwUninitialized("rvCategories");
                    throw null;
                }
                RecyclerView.ViewHolder holder = rvCategories6.findViewHolderForAdapterPosition(host.selectedCategory);
                if (holder == null) {
                    return;
                }
                view6 = holder.itemView;
                if (view6 != null) {
                    view6.requestFocus();
                }

            }
        }
    }
}
