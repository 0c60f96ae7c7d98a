/*
 * Styles episode cards and season rows in code. Card backgrounds are built as rounded
 * GradientDrawables sized from screen density. Season rows get a background, fonts, text sizes and
 * colours that depend on focus and selection. The class also holds a shared pattern for the
 * season-episode prefix of a title.
 */
package app.tv;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

public abstract class EpisodeCardStyler {
    public static final RegexPattern SEASON_EPISODE_REGEX;

    static {
        // Reading the enum values forces the flag enum to be initialized first.
        PatternFlag[] flags = PatternFlag.$VALUES;
        // Matches lazily from the start up to the first whole-word S with 1-2 digits, optional
        // spaces, and E with 1-3 digits. It also takes any dashes, en dashes, colons, dots and
        // spaces that follow.
        SEASON_EPISODE_REGEX = new RegexPattern("^.*?\\bS[0-9]{1,2}\\s*E[0-9]{1,3}\\b\\s*[-\u2013:.]*\\s*", 0);
    }

    public static void applyCardBackground(View view, boolean highlighted) {
        NullChecks.checkNotNullParameter("card", view);
        GradientDrawable gradientDrawable = new GradientDrawable();
        Context context = view.getContext();
        NullChecks.checkNotNullExpressionValue("getContext(...)", context);
        // Converts 12dp to pixels, rounding by adding 0.5 before truncating: a density of 2.0
        // gives 24.5, so 24.
        gradientDrawable.setCornerRadius((int) ((context.getResources().getDisplayMetrics().density * 12) + 0.5f));
        if (highlighted) {
            gradientDrawable.setColor(620756991);
            Context strokeContext = view.getContext();
            NullChecks.checkNotNullExpressionValue("getContext(...)", strokeContext);
            // Only a highlighted card gets a stroke, 1.5dp wide: a density of 2.0 gives 3.5, so 3
            // pixels.
            gradientDrawable.setStroke((int) ((strokeContext.getResources().getDisplayMetrics().density * 1.5f) + 0.5f), -19456);
        } else {
            gradientDrawable.setColor(234881023);
        }
        view.setBackground(gradientDrawable);
    }

    public static void applySeasonRowStyle(View view, boolean selected, boolean focused) {
        NullChecks.checkNotNullParameter("row", view);
        TextView seasonText = (TextView) view.findViewWithTag("txtSeason");
        TextView countText = (TextView) view.findViewWithTag("txtCount");
        // Focus takes priority over selection; a row that is neither gets background colour 0.
        if (focused) {
            view.setBackgroundResource(R.drawable.bt_grad_pill);
        } else if (selected) {
            view.setBackgroundResource(R.drawable.bt_chip_sel);
        } else {
            view.setBackgroundColor(0);
        }
        // Either tagged child may be absent, and each step skips a missing one. Text sizes use
        // unit 2, scaled pixels.
        if (seasonText != null) {
            seasonText.setTypeface(FontLoader.load(view.getContext(), R.font.rubik_semibold));
        }
        if (countText != null) {
            countText.setTypeface(FontLoader.load(view.getContext(), R.font.rubik_regular));
        }
        if (seasonText != null) {
            seasonText.setTextSize(2, 14.0f);
        }
        if (countText != null) {
            countText.setTextSize(2, 12.0f);
        }
        if (seasonText != null) {
            seasonText.setTextColor(focused ? -16777216 : selected ? -70052 : -1);
        }
        if (countText != null) {
            countText.setTextColor(focused ? -872415232 : -1711276033);
        }
    }
}
