/*
 * Switches a row's background, label color and icon tint as focus moves, so a focused row shows
 * black content on a highlight drawable and an unfocused one shows white. Mode 0 swaps between two
 * drawables. Mode 1 and any other value use the watchlist drawable when focused and a transparent
 * background otherwise.
 */
package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

import kotlin.jvm.internal.Intrinsics;

public final class FocusHighlightListener2 implements View.OnFocusChangeListener {
    public final int mode;
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView label;

    /**
     * Fixes mode 1. Its argument order differs from the four-argument constructor, which takes the
     * mode explicitly.
     */
    public FocusHighlightListener2(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        super();
        this.mode = 1;

        this.container = linearLayout;
        this.icon = imageView;
        this.label = textView;
    }

    public FocusHighlightListener2(LinearLayout linearLayout, TextView textView, ImageView imageView, int n) {
        super();
        this.mode = n;

        this.container = linearLayout;
        this.label = textView;
        this.icon = imageView;
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        // Black (-16777216, opaque 0xFF000000) when focused and white (-1) otherwise; the
        // unfocused branches below set -1 again.
        int n = bl ? -16777216 : -1;
        switch (this.mode) {
            case 0: {
                LinearLayout container = this.container;
                int background = bl ? R.drawable.focus_item_category : R.drawable.bg_movie_info_button;
                container.setBackgroundResource(background);
                this.label.setTextColor(n);
                this.icon.setColorFilter(n);
                return;
            }
            case 1: {
                // Mode 1 and the fallthrough path throw on a null view, while mode 0 never checks
                // it.
                Intrinsics.checkNotNullParameter(view, "<unused var>");
                LinearLayout container = this.container;
                ImageView icon = this.icon;
                TextView label = this.label;
                if (bl) {
                    container.setBackgroundResource(R.drawable.focus_watchlist_btn);
                    icon.setColorFilter(n);
                    label.setTextColor(n);
                    return;
                }
                // Color 0 is fully transparent, so an unfocused row shows whatever lies behind it.
                container.setBackgroundColor(0);
                n = -1;
                icon.setColorFilter(n);
                label.setTextColor(n);
                return;
            }
        }
        // Any mode other than 0 and 1 lands here and behaves exactly like mode 1.
        Intrinsics.checkNotNullParameter(view, "<unused var>");
        LinearLayout container = this.container;
        TextView label = this.label;
        ImageView icon = this.icon;
        if (bl) {
            container.setBackgroundResource(R.drawable.focus_watchlist_btn);
            label.setTextColor(n);
            icon.setColorFilter(n);
            return;
        }
        container.setBackgroundColor(0);
        n = -1;
        label.setTextColor(n);
        icon.setColorFilter(n);
    }
}
