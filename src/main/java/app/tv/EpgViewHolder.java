/*
 * Finds the title and time text views of an EPG programme block once, by resource id, so binding
 * only has to fill them in.
 */
package app.tv;

import android.view.View;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

/** One EPG programme block of ContentListAdapter (item_epg_program): title and time range. */
public final class EpgViewHolder extends BaseViewHolder {
    public final TextView titleView;
    public final TextView timeView;

    public EpgViewHolder(View itemView) {
        super(itemView);
        View title = itemView.findViewById(R.id.txtTitle);
        Checks.checkExpressionNotNull("findViewById(...)", title);
        // This cast throws ClassCastException if the layout's txtTitle view is not a TextView.
        titleView = (TextView) title;
        View time = itemView.findViewById(R.id.txt_time);
        Checks.checkExpressionNotNull("findViewById(...)", time);
        timeView = (TextView) time;
    }
}
