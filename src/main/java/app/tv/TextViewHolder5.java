/*
 * View holder whose root view is a TextView, also kept in a typed field.
 */
package app.tv;

import android.widget.TextView;

public final class TextViewHolder5 extends BaseViewHolder
{
    public final TextView textView;

    public TextViewHolder5(final TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
