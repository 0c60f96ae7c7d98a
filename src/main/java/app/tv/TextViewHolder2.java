/*
 * A view holder whose whole item view is one TextView, also kept in a typed field.
 */
package app.tv;

import android.widget.TextView;

public final class TextViewHolder2 extends BaseViewHolder {

    public final TextView textView;

    public TextViewHolder2(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
