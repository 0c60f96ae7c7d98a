package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

/**
 * One row of MenuActivity's menu (item_menu_navigation): the title (read as label and indicator),
 * the icon and the unread badge. a and b() are the row view and its position under the short
 * names MenuActivity reads.
 */
public final class MenuViewHolder extends ViewHolderBase {
    public final TextView label;
    public final TextView indicator;
    public final ImageView icon;
    public final View badge;
    public final View a;

    public MenuViewHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(R.id.txtTitle);
        this.indicator = this.label;
        this.icon = (ImageView) view.findViewById(R.id.imgIcon);
        this.badge = view.findViewById(R.id.txtBadge);
        this.a = view;
    }

    public final int b() {
        return getAdapterPosition();
    }
}
