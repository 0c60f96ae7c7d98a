/*
 * Finds the row's three views once, when the holder is built, so binding code can set the unread
 * dot and both texts without searching the row's layout again.
 */
package app.tv;

import android.view.View;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

/** Holder of one item_notification row: unread dot, title and subtitle. */
public final class NotificationRow extends ViewHolderBase {
    public final View unreadDot;
    public final TextView title;
    public final TextView subtitle;

    public NotificationRow(View itemView) {
        super(itemView);
        this.unreadDot = itemView.findViewById(R.id.unreadDot);
        this.title = (TextView) itemView.findViewById(R.id.txtTitle);
        this.subtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
    }
}
