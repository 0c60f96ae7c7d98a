/*
 * Supplies poster cards to the series detail screen's RecyclerView. While loading is true it
 * reports eight placeholder cards with a dark background. Once loaded, each item is a Map whose
 * stream_icon URL goes through ImageLoader2 with a placeholder, an error drawable and a 6 dp
 * rounded transform. Cards are built in code as a focusable FrameLayout holding a poster image and
 * a focus-border overlay, which bind finds again by tag.
 */
package app.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PosterAdapter extends AdapterBase {
   public final SerieInfoActivity activity;
   public final List items;
   /**
    * Starts true, so the list shows placeholders until this is set to false.
    */
   public boolean loading;
   public int focusedPosition;

   public PosterAdapter(SerieInfoActivity activity, ArrayList items) {
      super();
      Checks.checkNotNullParameter("items", items);
      this.activity = activity;
      this.items = items;
      this.loading = true;
      this.focusedPosition = -1;
   }

   @Override
   public final int getItemCount() {
      // For example, while loading with 20 items this reports 8; once loaded with 20 items it
      // reports 20.
      return this.loading ? 8 : this.items.size();
   }

   @Override
   public final void onBindViewHolder(ViewHolderBase holder, int position) {
      SeriesCardSource card = (SeriesCardSource)holder;
      View itemView = card.rootView;
      ImageView poster = (ImageView)itemView.findViewWithTag("poster");
      View focusBorder = itemView.findViewWithTag("focusBorder");
      // A recycled card may carry scale, elevation or border changes from earlier use, so each
      // bind resets them.
      itemView.setScaleX(1.0F);
      itemView.setScaleY(1.0F);
      itemView.setZ(0.0F);
      if (focusBorder != null) {
         focusBorder.setVisibility(4);
      }

      SerieInfoActivity activity = this.activity;
      if (!this.loading && !this.items.isEmpty()) {
         Object icon = ((Map)this.items.get(position)).get("stream_icon");
         String iconUrl;
         if (icon != null) {
            iconUrl = icon.toString();
         } else {
            iconUrl = null;
         }

         String url = iconUrl;
         // A missing or null stream_icon becomes an empty URL rather than null.
         if (iconUrl == null) {
            url = "";
         }

         if (poster != null) {
            Context context = itemView.getContext();
            Checks.checkNotNullValue("getContext(...)", context);
            ((ImageRequest)((ImageRequest)((ImageRequest)((ImageRequest)ImageLoader2.with(context).load(url).placeholder(R.drawable.bg_rounded_poster))
                  .error(R.drawable.bg_rounded_poster)).applyDefaults()).transform(new ImageTransform(), new ImageKeySignature(SerieInfoActivity.dpToPx(activity, 6)))).into(poster);
         }
      } else {
         if (poster != null) {
            // The pending load and the image are cleared so a recycled card does not keep or later
            // get an earlier poster.
            com.bumptech.glide.Glide.with(poster).clear(poster);
            poster.setImageDrawable(null);
         }

         if (poster != null) {
            // Placeholders use #2A2A2A, which is lighter than the #1A1A1A set when the card is
            // created.
            poster.setBackgroundColor(Color.parseColor("#2A2A2A"));
         }
      }

      // Listeners are replaced on every bind, so a recycled card acts on its current holder and
      // adapter.
      itemView.setOnFocusChangeListener(new FocusChangeHandler4(card, activity, focusBorder, 8));
      itemView.setOnKeyListener(new NavKeyListener(2, activity, card, this));
      itemView.setOnClickListener(new ClickHandler2(card, this, activity, 3));
   }

   @Override
   public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
      SerieInfoActivity activity = this.activity;
      FrameLayout layout = new FrameLayout(parent.getContext());
      // The card is 110 by 155 dp with a 12 dp end margin, each value converted through the
      // activity.
      ViewGroup.MarginLayoutParams params = new ItemLayoutParams(SerieInfoActivity.dpToPx(activity, 110), SerieInfoActivity.dpToPx(activity, 155));
      params.setMarginEnd(SerieInfoActivity.dpToPx(activity, 12));
      layout.setLayoutParams(params);
      layout.setFocusable(true);
      layout.setFocusableInTouchMode(true);
      // Clipping is off so child content drawn past the card's bounds is not cut off.
      layout.setClipChildren(false);
      layout.setClipToPadding(false);
      ImageView poster = new ImageView(parent.getContext());
      poster.setTag("poster");
      poster.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
      poster.setBackgroundColor(Color.parseColor("#1A1A1A"));
      float radius = SerieInfoActivity.dpToPx(activity, 6);
      poster.setOutlineProvider(new OutlineProvider(2, radius));
      // The outline built from the 6 dp radius clips the image to rounded corners.
      poster.setClipToOutline(true);
      View focusBorder = new View(parent.getContext());
      focusBorder.setTag("focusBorder");
      focusBorder.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      focusBorder.setBackgroundResource(R.drawable.poster_focus_border);
      // The border starts gone (8); each bind sets it invisible (4) and passes it to the focus
      // listener.
      focusBorder.setVisibility(8);
      layout.addView(poster);
      layout.addView(focusBorder);
      return new SeriesCardSource(layout);
   }
}
