/*
 * Loads a poster image into a grid cell's ImageView when invoked as a Callback. Kind 0 treats the
 * model as a SearchItem on a SearchActivity and loads its imageUrl. Any other kind treats the
 * model as an image URL String on a SearchseriesActivity. Both paths build the same request: a
 * transform, a signature from overrideSize, an option flag and one color drawable for placeholder
 * and error. They add an explicit size only when the screen's computed column width and the
 * poster's height are known. invoke returns Unit.INSTANCE on both paths, so callers get no result
 * from it.
 */
package app.tv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bridatia.tv.myandroidtv.SearchActivity;
import com.bridatia.tv.myandroidtv.SearchseriesActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class PosterLoader implements Callback {
    /**
     * Selects the branch; holder, model and activity must match that branch's casts.
     */
    public final int kind;
    public final ViewHolderBase holder;
    public final Object model;
    public final int overrideSize;
    public final BaseActivity activity;

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final Object instance = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                final PosterHolder posterHolder = (PosterHolder)this.holder;
                final Object model = this.model;

                final BaseActivity activity = this.activity;
                final SearchItem searchItem = (SearchItem) model;
                final int overrideSize = this.overrideSize;
                final View itemView = posterHolder.itemView;
                final ImageView poster = posterHolder.poster;

                final SearchActivity searchActivity = (SearchActivity) activity;

                final Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // The chain starts from the item view's context and loads searchItem.imageUrl with
                // the transform and the overrideSize signature applied.
                ImageRequest imageRequest = (ImageRequest) ((ImageRequest) ImageLoader2.with(context).load(searchItem.imageUrl)
                        .apply(new ImageTransform(), new ImageKeySignature(overrideSize)))
                        .set(RequestOption.option, true);
                imageRequest = (ImageRequest) imageRequest.placeholder(new ColorDrawable(Color.parseColor("#0A0A0A")));
                imageRequest = (ImageRequest) imageRequest.error(new ColorDrawable(Color.parseColor("#0A0A0A")));

                final int computeGridColumns = SearchActivity.computeGridColumns(searchActivity);
                // If the poster has not been measured yet (height 0), or the column width is 0 or
                // less, the request keeps no explicit size. Example: width 320 and height 480
                // request 320 by 480.
                if (computeGridColumns > 0 && poster.getHeight() > 0) {
                    imageRequest = (ImageRequest) imageRequest.override(computeGridColumns, poster.getHeight());
                }

                imageRequest.into(poster);
                return instance;
            }

            default: {
                // Same chain as kind 0, but the model is the URL itself and the width comes from
                // SearchseriesActivity.computeColumnWidth.
                final PosterHolder seriesPosterHolder = (PosterHolder)this.holder;

                final BaseActivity activity2 = this.activity;
                final String str = (String) this.model;
                final int overrideSize2 = this.overrideSize;
                final View itemView2 = seriesPosterHolder.itemView;
                final ImageView poster2 = seriesPosterHolder.poster;

                final SearchseriesActivity searchseriesActivity = (SearchseriesActivity) activity2;

                final Context context2 = itemView2.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                ImageRequest imageRequest2 = (ImageRequest) ((ImageRequest) ImageLoader2.with(context2).load(str)
                        .apply(new ImageTransform(), new ImageKeySignature(overrideSize2)))
                        .set(RequestOption.option, true);
                imageRequest2 = (ImageRequest) imageRequest2.placeholder(new ColorDrawable(Color.parseColor("#0A0A0A")));
                imageRequest2 = (ImageRequest) imageRequest2.error(new ColorDrawable(Color.parseColor("#0A0A0A")));

                final int columnWidth = SearchseriesActivity.computeColumnWidth(searchseriesActivity);
                if (columnWidth > 0 && poster2.getHeight() > 0) {
                    imageRequest2 = (ImageRequest) imageRequest2.override(columnWidth, poster2.getHeight());
                }
                imageRequest2.into(poster2);
                return instance;
            }
        }
    }

    /**
     * Argument order differs from field order: kind comes last.
     */
    public PosterLoader(final ViewHolderBase holder, final Object model, final int overrideSize, final BaseActivity activity, final int kind) {
        this.kind = kind;
        this.holder = holder;
        this.model = model;
        this.overrideSize = overrideSize;
        this.activity = activity;
    }
}
