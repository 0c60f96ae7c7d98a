/*
 * Binds a vertical list of movie sections, each with a title and its own horizontal RecyclerView
 * of posters driven by a new PosterAdapter2. All poster rows share one RecycledPool owned by this
 * adapter, so poster views that leave one row can be reused in another.
 */
package app.tv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;

import java.util.ArrayList;
import java.util.List;

public final class MovieSectionAdapter extends AdapterBase {

    public final HomeItemCallback primaryCallback;

    public final HomeItemCallback secondaryCallback;

    public final ArrayList sections;

    public final RecycledPool viewPool;

    public MovieSectionAdapter(HomeItemCallback homeItemCallback, HomeItemCallback homeItemCallback2) {
        this.primaryCallback = homeItemCallback;
        this.secondaryCallback = homeItemCallback2;
        this.sections = new ArrayList();
        RecycledPool recycledPool = new RecycledPool();
        // Caps pooled poster views at 36 for view type 0 and 14 for view type 1.
        recycledPool.setMaxRecycledViews(0, 36);
        recycledPool.setMaxRecycledViews(1, 14);
        this.viewPool = recycledPool;
    }

    @Override
    public final int getItemCount() {
        return this.sections.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolderBase;
        MovieSection movieSection = (MovieSection) this.sections.get(i);
        sectionViewHolder.titleView.setText(movieSection.title);
        sectionViewHolder.itemView.getContext();
        // Orientation 0 is horizontal and not reversed; a new manager is set on every bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 0, false);
        RecyclerView recyclerView = sectionViewHolder.postersView;
        recyclerView.setLayoutManager(linearLayoutManager);
        // Returns the row's poster views to the shared pool when the row is detached.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setInitialPrefetchItemCount(8);
        recyclerView.setRecycledViewPool(this.viewPool);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // 262144 is FOCUS_AFTER_DESCENDANTS: posters get focus first, and the row itself only if
        // none can take it.
        recyclerView.setDescendantFocusability(262144);
        // Each bind replaces the previous poster adapter, passing the section items, its top10
        // value and both item callbacks.
        recyclerView.setAdapter(new PosterAdapter2((List) movieSection.items, movieSection.top10, this.primaryCallback, this.secondaryCallback));
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LocaleUtils.inflate(viewGroup, R.layout.item_movie_section, viewGroup, false);
        Checks.requireNonNull(itemView);
        return new SectionViewHolder(itemView);
    }
}
