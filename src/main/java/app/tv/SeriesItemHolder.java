/*
 * A view holder that looks up its logo image and name label once, when it is created, so binding
 * code reads the fields instead of searching the view again.
 */
package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

public final class SeriesItemHolder extends BaseViewHolder {
    public final ImageView logoView;
    public final TextView nameView;

    public SeriesItemHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.img_shift_logo);
        // Each lookup result is checked for null under the label findViewById(...) before it is
        // cast.
        Checks.checkNotNullExpressionValue("findViewById(...)", viewFindViewById);
        this.logoView = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.txt_shift_name);
        Checks.checkNotNullExpressionValue("findViewById(...)", viewFindViewById2);
        this.nameView = (TextView) viewFindViewById2;
    }
}
