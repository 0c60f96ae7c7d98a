package app.tv;

import android.widget.TextView;

/**
 * View holder whose item view is a single TextView, also kept in a typed field.
 */
public final class TextViewHolder3 extends BaseViewHolder {
    public final TextView textView;

    public TextViewHolder3(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
