/*
 * Passes one TextView to BaseViewHolder as its view and keeps a typed reference to it.
 */
package app.tv;

import android.widget.TextView;

public final class TextViewHolder4 extends BaseViewHolder {
    public final TextView textView;

    public TextViewHolder4(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
