/*
 * Row holder that finds its season and count TextViews by view tag.
 */
package app.tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SeasonViewHolder extends BaseViewHolder {
    public final TextView seasonText;
    public final TextView countText;

    public SeasonViewHolder(LinearLayout itemView) {
        super(itemView);
        View seasonView = itemView.findViewWithTag("txtSeason");
        // A row with no view tagged txtSeason or txtCount fails here, at construction, rather than
        // later during binding.
        Checks.checkNotNullValue("findViewWithTag(...)", seasonView);
        seasonText = (TextView) seasonView;
        View countView = itemView.findViewWithTag("txtCount");
        Checks.checkNotNullValue("findViewWithTag(...)", countView);
        countText = (TextView) countView;
    }
}
