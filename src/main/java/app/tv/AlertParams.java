/*
 * Holds dialog settings as public mutable fields with no logic; only context and inflater are
 * fixed at construction, and the rest start null, false or -1.
 */
package app.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/** What a DialogBuilder collects before create() hands it to the dialog's DialogController. */
public final class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public Object adapter;
    public boolean isSingleChoice;
    /**
     * -1 means no item is checked in a single-choice list.
     */
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onItemClickListener;
    public View view;
    public DialogInterface.OnKeyListener onKeyListener;

    public AlertParams(Context context) {
        this.context = context;
        // One inflater from the same context, for views built from these settings.
        this.inflater = LayoutInflater.from(context);
    }
}
