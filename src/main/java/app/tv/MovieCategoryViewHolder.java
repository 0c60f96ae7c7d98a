/*
 * Looks up the category-name TextView of one row once, at construction, and keeps it in labelView.
 */
package app.tv;

import android.view.View;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

/** Row holder of item_movie_category: the category name. */
public final class MovieCategoryViewHolder extends BaseViewHolder {
    public final TextView labelView;

    public MovieCategoryViewHolder(View itemView) {
        super(itemView);
        // Holds null when the layout has no txt_cat_name view.
        this.labelView = (TextView) itemView.findViewById(R.id.txt_cat_name);
    }
}
