/*
 * Supplies poster cards for a list shown by MovieInfoActivity. Each card is a fixed-size focusable
 * frame holding a rounded poster image and a hidden focus border, which binding later finds by
 * tag. While showPlaceholders is set, the adapter reports 8 blank cards; otherwise it loads each
 * item map's "stream_icon" as the poster. Binding also attaches focus, key and click handlers, and
 * attaching a card to the window moves focus to it when its position matches the activity's
 * pendingPosition.
 */
package app.tv;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PosterAdapter3 extends RecyclerAdapter {

    public final MovieInfoActivity activity;
    public final List<Map<String, Object>> items;
    /**
     * Starts true, so no item from items is shown until this is cleared.
     */
    public boolean showPlaceholders;

    public PosterAdapter3(MovieInfoActivity activity, ArrayList<Map<String, Object>> items) {
        this.activity = activity;
        this.items = items;
        this.showPlaceholders = true;
    }

    @Override public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // Cards are 110 by 155 dp with a 12 dp end margin, all converted to pixels through the
        // activity's dpToPx.
        ViewGroup.MarginLayoutParams lp = new ItemLayoutParams(
            MovieInfoActivity.dpToPx(activity, 110), MovieInfoActivity.dpToPx(activity, 155));
        lp.setMarginEnd(MovieInfoActivity.dpToPx(activity, 12));
        container.setLayoutParams(lp);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        // Clipping is turned off so children may draw past the card's bounds.
        container.setClipChildren(false);
        container.setClipToPadding(false);

        ImageView imageView = new ImageView(parent.getContext());
        // onBindViewHolder looks up these views by tag, so changing a tag string means changing
        // the lookup too.
        imageView.setTag("poster");
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#1A1A1A"));
        float cornerDp = MovieInfoActivity.dpToPx(activity, 6);
        imageView.setOutlineProvider(new OutlineProvider(1, cornerDp));
        imageView.setClipToOutline(true);

        View focusBorder = new View(parent.getContext());
        focusBorder.setTag("focusBorder");
        focusBorder.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        focusBorder.setBackgroundResource(R.drawable.poster_focus_border);
        focusBorder.setVisibility(View.GONE);

        container.addView(imageView);
        container.addView(focusBorder);
        return new MovieCardSource(container);
    }

    @Override public final void onBindViewHolder(BaseViewHolder holder, int position) {
        MovieCardSource cardHolder = (MovieCardSource) holder;
        View container = cardHolder.itemView;
        MovieInfoActivity a = activity;
        ImageView imageView = container.findViewWithTag("poster");
        View focusBorder = container.findViewWithTag("focusBorder");
        PosterAdapter3 self = this;
        // Restores default scale, elevation and a hidden border, so a reused card does not keep
        // values set during its earlier use.
        container.setScaleX(1.0f);
        container.setScaleY(1.0f);
        container.setZ(0.0f);
        if (focusBorder != null) focusBorder.setVisibility(View.INVISIBLE);
        // An empty list also takes the blank-card path, so items.get is never called on it.
        if (showPlaceholders || items.isEmpty()) {
            if (imageView != null) imageView.setImageDrawable(null);
            if (imageView != null) imageView.setBackgroundColor(Color.parseColor("#2A2A2A"));
        } else {
            Map<String, Object> item = items.get(position);
            Object iconObj = item.get("stream_icon");
            // A missing or null icon becomes an empty string rather than null.
            String icon = iconObj != null ? iconObj.toString() : "";
            if (icon == null) icon = "";
            if (imageView != null) {
                // The same drawable serves as both placeholder and error image, and the key
                // signature uses the same 6 dp corner size as the outline.
                ImageLoader2.with(container.getContext()).load(icon)
                    .placeholder(R.drawable.bg_rounded_poster)
                    .error(R.drawable.bg_rounded_poster)
                    .centerCrop()
                    .transform(new ImageTransform(),
                        new ImageKeySignature(MovieInfoActivity.dpToPx(a, 6)))
                    .into(imageView);
            }
        }

        // The handlers are set again on every bind, so they hold the holder currently bound.
        container.setOnFocusChangeListener(new FocusChangeHandler4(cardHolder, a, focusBorder, 4));
        container.setOnKeyListener(new NavKeyListener(1, a, cardHolder, self));

        container.setOnClickListener(new ClickHandler2(cardHolder, self, a, 0));
    }

    @Override public final int getItemCount() {
        return showPlaceholders ? 8 : items.size();
    }

    @Override public final void onViewAttachedToWindow(BaseViewHolder holder) {
        MovieCardSource vh = (MovieCardSource) holder;
        MovieInfoActivity a = activity;
        // A value of -1 means no focus request is pending. Resetting it after requestFocus makes
        // only the first matching card take focus.
        if (a.pendingPosition == -1 || vh.getPosition() != a.pendingPosition) return;
        vh.itemView.requestFocus();
        a.pendingPosition = -1;
    }
}
