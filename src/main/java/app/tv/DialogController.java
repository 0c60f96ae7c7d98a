/*
 * Collects an AlertDialog2's content in public fields and hands it to the dialog in apply(). The
 * title and icon are passed on only when no custom title is set. The list is passed next, then the
 * custom view. The three list layout ids are read once, in the constructor, from the theme's
 * alertDialogStyle.
 */
package app.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The content of an AlertDialog2 as DialogBuilder sets it (title or custom title, icon, buttons,
 * list, view); the dialog applies it when it is created. List layouts come from the theme.
 */
public final class DialogController {
    public final AlertDialog2 dialog;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public final int listLayout;
    public final int singleChoiceItemLayout;
    public final int listItemLayout;
    public ListAdapter adapter;
    /**
     * -1 means no row is checked; apply() checks and selects a row only when this is 0 or more.
     */
    public int checkedItem = -1;
    public ListView listView;
    public View view;
    public boolean viewSpacingSpecified;

    public DialogController(Context context, AlertDialog2 dialog) {
        this.dialog = dialog;
        // An attribute the style does not define reads as resource id 0.
        TypedArray a = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.AlertDialog, androidx.appcompat.R.attr.alertDialogStyle, 0);
        this.listLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_listLayout, 0);
        this.singleChoiceItemLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayout = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_listItemLayout, 0);
        // The TypedArray must be recycled once the three ids are read, so this step must stay
        // after the last getResourceId.
        a.recycle();
    }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        this.dialog.setButton(which, text, listener);
    }

    /** Hands the collected content to the dialog, before its views are built. */
    public void apply() {
        // A custom title takes the whole title area, so the plain title and the icon are skipped
        // even when they are set.
        if (this.customTitleView != null) {
            this.dialog.setCustomTitle(this.customTitleView);
        } else {
            if (this.title != null) {
                this.dialog.setTitle(this.title);
            }
            if (this.icon != null) {
                this.dialog.setIcon(this.icon);
            }
        }
        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
            if (this.checkedItem > -1) {
                this.listView.setItemChecked(this.checkedItem, true);
                // Scrolls the list so the checked row is in view when the dialog opens.
                this.listView.setSelection(this.checkedItem);
            }
            this.dialog.setView(this.listView);
        }
        // When both a list and a view are set, setView is called twice: first with the list, then
        // with this view.
        if (this.view != null) {
            this.dialog.setView(this.view);
        }
    }
}
