/*
 * Holds the views of one guide row, looked up once when the holder is created: the channel logo
 * container and image, the programme RecyclerView, and the date and loading texts. Each lookup is
 * checked against null with the expression text as its label. The alias fields then point at the
 * same view objects under other names.
 */
package app.tv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;

public final class ProgramRowViewHolder extends BaseViewHolder {

    public final FrameLayout logoContainer;

    public final RecyclerView programsList;

    public final ImageView channelLogo;

    public final TextView dateText;

    public final TextView loadingText;

    /**
     * Not set by the constructor. Callers assign it and must handle null until then.
     */
    public RowAdapter adapter;

    /** The same views under the names other callers use: the channel cell, the programme strip
     * (also nameText2 for the day rows) and the whole row. */
    public final View channelView;
    public final RecyclerView rvPrograms;
    public final RecyclerView nameText2;
    public final View rowView;

    public ProgramRowViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.container_logo);
        Checks.checkExpressionNotNull("findViewById(...)", findViewById);
        this.logoContainer = (FrameLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.rv_row_programs);
        Checks.checkExpressionNotNull("findViewById(...)", findViewById2);
        this.programsList = (RecyclerView) findViewById2;
        View findViewById3 = view.findViewById(R.id.img_channel_logo);
        Checks.checkExpressionNotNull("findViewById(...)", findViewById3);
        this.channelLogo = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(R.id.txt_row_date);
        Checks.checkExpressionNotNull("findViewById(...)", findViewById4);
        this.dateText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.txt_loading_placeholder);
        Checks.checkExpressionNotNull("findViewById(...)", findViewById5);
        this.loadingText = (TextView) findViewById5;
        // The aliases are the same references, not copies. channelView is the logo container, and
        // rvPrograms and nameText2 are both the programme list. A change made through any name
        // affects the same view.
        this.channelView = this.logoContainer;
        this.rvPrograms = this.programsList;
        this.nameText2 = this.programsList;
        this.rowView = view;
    }
}
