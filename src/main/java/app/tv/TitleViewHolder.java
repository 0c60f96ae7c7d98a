/*
 * Row holder whose whole item view is a single TextView, exposed as titleView.
 */
package app.tv;

import android.widget.TextView;

public final class TitleViewHolder extends ViewHolderBase {

    public final TextView titleView;

    public TitleViewHolder(TextView textView) {
        super(textView);
        this.titleView = textView;
    }
}
