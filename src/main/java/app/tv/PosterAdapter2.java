/*
 * Binds a horizontal row of home-screen posters, each item being a map of string keys. Binding
 * picks a cover or stream icon URL, loads it into the poster image with rounded corners, and shows
 * an optional rank image, progress bar and badge. Click, focus and key listeners are handed the
 * adapter and the item map. focusCenteredItem moves focus into the section at a given position by
 * choosing the visible poster nearest the focused view's center, then smooth-scrolls the outer
 * list with CenterFocusScroller. The static scrollPending flag is shared across all instances.
 */
package app.tv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;

import java.util.List;
import java.util.Map;

public final class PosterAdapter2 extends RecyclerAdapter {

    /**
     * Static, so it is shared by every adapter instance; focusCenteredItem sets it to false on
     * each return that comes before a scroll starts.
     */
    public static boolean scrollPending;
    /**
     * Each element is read as a Map with keys such as cover, stream_icon, bt_progress and
     * bt_badge.
     */
    public final List items;
    /**
     * When true, every row uses view type 1 and the first ten positions may show a rank image.
     */
    public final boolean top10;
    public final Callback2 onFocused;
    public final Callback2 onClicked;

    public PosterAdapter2(List items, boolean top10, HomeItemCallback onPosterFocused, HomeItemCallback onPosterClicked) {
        Intrinsics.y("items", items);
        Intrinsics.y("onPosterFocused", onPosterFocused);
        Intrinsics.y("onPosterClicked", onPosterClicked);
        this.items = items;
        this.top10 = top10;
        this.onFocused = onPosterFocused;
        this.onClicked = onPosterClicked;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return this.top10 ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        int rankRes;
        PosterViewHolder posterViewHolder = (PosterViewHolder) viewHolder;
        ImageView imageView = posterViewHolder.rankImage;
        View view = posterViewHolder.itemView;
        Map map = (Map) this.items.get(i);
        // Rank drawables are looked up by the name MessageUtils.k builds from i + 1 and "rank_",
        // so position 0 passes 1. getIdentifier returns 0 when no such drawable exists, and the
        // rank image is then hidden like any position past ten.
        if (this.top10 && i < 10 && (rankRes = view.getContext().getResources().getIdentifier(MessageUtils.k(i + 1, "rank_"), "drawable", view.getContext().getPackageName())) != 0) {
            if (imageView != null) {
                imageView.setVisibility(0);
            }
            if (imageView != null) {
                imageView.setImageResource(rankRes);
            }
        } else if (imageView != null) {
            // Visibility 8 is GONE and 0 is VISIBLE, so rows without a rank take no space for the
            // image.
            imageView.setVisibility(8);
        }
        Object cover = map.get("cover");
        String posterUrl = "";
        String iconUrl = "";
        if (cover != null) {
            String coverText = cover.toString();
            if (coverText != null) {
                // A cover counts only when StringUtils.N0 is false for its text and it is not the
                // literal string "null".
                if (!StringUtils.N0(coverText) && !Intrinsics.h(map.get("cover"), "null")) {
                    posterUrl = String.valueOf(map.get("cover"));
                }
            }
        }
        Object icon = map.get("stream_icon");
        String iconText;
        // The stream icon passes the same two checks as the cover before it is used.
        if (icon == null || (iconText = icon.toString()) == null || StringUtils.N0(iconText) || Intrinsics.h(map.get("stream_icon"), "null")) {
            iconUrl = "";
        } else {
            iconUrl = String.valueOf(map.get("stream_icon"));
        }
        // Fall back to the stream icon when there is no usable cover
        if (posterUrl.length() <= 0) {
            posterUrl = iconUrl;
        }
        // The corner radius is 6dp in pixels, truncated by the cast: at density 2.0 it is 12, and
        // at 1.5 it is 9.
        int cornerRadius = (int) (6 * view.getResources().getDisplayMetrics().density);
        Context context = view.getContext();
        Intrinsics.x("getContext(...)", context);
        // The chosen URL, possibly empty, goes into an image request with an ImageTransform and an
        // ImageKeySignature built from the corner radius.
        ImageRequest request = (ImageRequest) ImageLoader2.f0(context).o(posterUrl).x(new ImageTransform(), new ImageKeySignature(cornerRadius));
        ImageOptions options = new ImageOptions();
        options.transition = new ImageTransition(24);
        request.H(options).D(posterViewHolder.posterImage);
        Object progressValue = map.get("bt_progress");
        // A missing or unparsable bt_progress leaves progress null, which hides the bar below.
        Float progress = progressValue != null ? StringNumbersKt.parseFloatOrNull(String.valueOf(progressValue)) : null;
        ProgressBar progressBar = posterViewHolder.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(progress != null ? 0 : 8);
            // A hidden bar still has its value set, from the 0.0 default, so a recycled view does
            // not keep the previous item's progress.
            progressBar.setProgress((int) (MathUtils.q(progress != null ? progress.floatValue() : 0.0f, 1.0f) * 100));
        }
        TextView textView = posterViewHolder.badgeView;
        if (textView != null) {
            Object badgeValue = map.get("bt_badge");
            String badge = badgeValue != null ? badgeValue.toString() : null;
            if (badge == null) {
                badge = "";
            }
            textView.setText(badge);
            // The badge text is always reset, even to empty, so a recycled holder never shows an
            // old badge.
            textView.setVisibility(StringUtils.N0(badge) ? 8 : 0);
        }
        // Listeners are replaced on every bind, so a recycled view always refers to the current
        // map and not the previous item's.
        view.setOnClickListener(new ActionClickListener5(5, this, map));
        view.setOnFocusChangeListener(new FocusChangeHandler4(posterViewHolder, this, map, 3));
        view.setOnKeyListener(new KeyHandler(6, this));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 1, produced only when top10 is set, selects the top-10 poster layout.
        View view = StringUtils2.b(viewGroup, i == 1 ? R.layout.item_home_poster_top10 : R.layout.item_home_poster, viewGroup, false);
        Intrinsics.u(view);
        return new PosterViewHolder(view);
    }

    /**
     * Shifts focus into the section at position, onto the visible poster whose horizontal center
     * is closest to focusedView's. It then starts a CenterFocusScroller on the outer list. Returns
     * early, clearing scrollPending, when there is no adapter, the position is out of range, or
     * the outer layout manager is not linear.
     */
    public final void focusCenteredItem(RecyclerView recyclerView, int position, View focusedView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            scrollPending = false;
            return;
        }
        if (position < 0 || position >= adapter.getItemCount()) {
            scrollPending = false;
            return;
        }
        int left = focusedView.getLeft();
        View closestView = null;
        // Horizontal center of the focused view in its parent's coordinates; for example, left 100
        // and right 300 give 200.
        int centerX = (focusedView.getRight() + left) / 2;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isLinear = layoutManager instanceof LinearLayoutManager;
        LinearLayoutManager linearLayoutManager = isLinear ? (LinearLayoutManager) layoutManager : null;
        if (linearLayoutManager == null) {
            scrollPending = false;
            return;
        }
        // A mutable holder, so the scroller created below can see whether inner focus was moved.
        kotlin.jvm.internal.Ref.BooleanRef viewState = new kotlin.jvm.internal.Ref.BooleanRef();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        SectionViewHolder sectionViewHolder = holder instanceof SectionViewHolder ? (SectionViewHolder) holder : null;
        RecyclerView postersView;
        // The section may be off screen, in which case findViewHolderForAdapterPosition returns
        // null and no inner focus change is tried.
        RecyclerView.LayoutManager layoutManager2 = (sectionViewHolder != null && (postersView = sectionViewHolder.postersView) != null) ? postersView.getLayoutManager() : null;
        LinearLayoutManager linearLayoutManager2 = layoutManager2 instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager2 : null;
        if (linearLayoutManager2 != null) {
            int childCount = linearLayoutManager2.getChildCount();
            int minDistance = Integer.MAX_VALUE;
            // Pick the visible poster whose center is nearest to the focused view's center
            for (int index = 0; index < childCount; index++) {
                View child = linearLayoutManager2.getChildAt(index);
                // Only children at least partly inside the inner list's width count; for example,
                // a child from 250 to 350 has center 300, so with centerX 200 its distance is 100.
                if (child != null && child.getRight() > 0 && child.getLeft() < sectionViewHolder.postersView.getWidth()) {
                    int childLeft = child.getLeft();
                    int distance = Math.abs(((child.getRight() + childLeft) / 2) - centerX);
                    if (distance < minDistance) {
                        minDistance = distance;
                        closestView = child;
                    }
                }
            }
            // True only when a candidate was found and accepted focus.
            viewState.element = closestView != null && closestView.requestFocus();
        }
        if (viewState.element) {
            // DeferredAction(11) is posted after 90 ms only when inner focus actually moved.
            recyclerView.postDelayed(new DeferredAction(11), 90);
        }
        Context context = recyclerView.getContext();
        LinearScroller scroller = new CenterFocusScroller(viewState, recyclerView, position, this, centerX, context);
        // The scroller targets the same outer position that was checked against the adapter's item
        // count above.
        scroller.targetPosition = position;
        linearLayoutManager.startSmoothScroll(scroller);
    }
}
