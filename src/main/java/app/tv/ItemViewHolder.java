/*
 * Looks up a list row's root, name text and check image by id once, when the holder is built, so
 * that binding can reuse the fields instead of searching the view tree on every bind.
 */
package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

public final class ItemViewHolder extends BaseViewHolder {
    public final View itemRoot;
    public final TextView nameText;
    public final ImageView checkImage;

    public ItemViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.itemRoot);
        // Each lookup throws at construction if the inflated layout lacks that id, instead of
        // failing later at bind time.
        Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById);
        this.itemRoot = findViewById;
        View findViewById2 = view.findViewById(R.id.txtName);
        Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById2);
        this.nameText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.imgCheck);
        Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById3);
        this.checkImage = (ImageView) findViewById3;
    }
}
