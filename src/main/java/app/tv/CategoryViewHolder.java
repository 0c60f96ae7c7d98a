/*
 * Finds the name label of a category row once, when the holder is made.
 */
package app.tv;

import android.view.View;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

/** CategoryAdapter's row holder (item_movie_category): the category name. */
public final class CategoryViewHolder extends ViewHolderBase {
    public final TextView label;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.label = (TextView) itemView.findViewById(R.id.txt_cat_name);
    }
}
