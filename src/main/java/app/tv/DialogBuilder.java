/*
 * Collects dialog settings into an AlertParams through chained setters, then create copies them
 * onto a new AlertDialog2 and its DialogController. The setters only record values, so nothing
 * reaches a dialog until create runs, and each create call builds a fresh dialog from the params
 * as they stand. The params context is a ContextThemeWrapper over the resolved theme, so anything
 * inflated from it, such as the list view, picks up the dialog styling.
 */
package app.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;

public class DialogBuilder {
    public final AlertParams params;
    public final int themeResId;

    public DialogBuilder(Context context) {
        // themeResId ends up holding what resolveTheme returns for 0, not 0 itself, and the other
        // constructor then resolves that value once more for the wrapper context.
        this(context, AlertDialog2.resolveTheme(context, 0));
    }

    /**
     * A custom title view wins outright: when it is set, neither the title text nor the icon is
     * applied. The title and icon views are updated only if the controller already has them;
     * otherwise only its fields are set.
     */
    public AlertDialog2 create() {
        ListAdapter choiceAdapter;
        AlertDialog2 alertDialog2 = new AlertDialog2(this.params.context, this.themeResId);
        AlertParams alertParams = this.params;
        DialogController alertController = alertDialog2.controller;
        View view = alertParams.customTitleView;
        if (view != null) {
            alertController.customTitleView = view;
        } else {
            CharSequence charSequence = alertParams.title;
            if (charSequence != null) {
                alertController.title = charSequence;
                TextView textView = alertController.titleView;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = alertParams.icon;
            if (drawable != null) {
                alertController.icon = drawable;
                ImageView imageView = alertController.iconView;
                if (imageView != null) {
                    // 0 is View.VISIBLE, so an icon view that may start hidden is shown as soon as
                    // a drawable is given.
                    imageView.setVisibility(0);
                    alertController.iconView.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence2 = alertParams.positiveButtonText;
        if (charSequence2 != null) {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. A button is added
            // only when its text was set, and its listener may still be null.
            alertController.setButton(-1, charSequence2, alertParams.positiveButtonListener);
        }
        CharSequence charSequence3 = alertParams.negativeButtonText;
        if (charSequence3 != null) {
            alertController.setButton(-2, charSequence3, alertParams.negativeButtonListener);
        }
        if (alertParams.adapter != null) {
            // The list is built only when params carry an adapter, and it is inflated without a
            // parent through the themed inflater.
            ListView alertController$RecycleListView = (ListView) alertParams.inflater.inflate(alertController.listLayout, null);
            // The row layout depends on single-choice mode: the single-choice item layout when it
            // is on, the plain list item layout otherwise.
            int i = alertParams.isSingleChoice ? alertController.singleChoiceItemLayout : alertController.listItemLayout;
            Object listAdapter = alertParams.adapter;
            if (listAdapter != null) {
                choiceAdapter = (ListAdapter) listAdapter;
            } else {
                choiceAdapter = new ChoiceAdapter(alertParams.context, i, android.R.id.text1, null);
            }
            alertController.adapter = choiceAdapter;
            alertController.checkedItem = alertParams.checkedItem;
            if (alertParams.onItemClickListener != null) {
                alertController$RecycleListView.setOnItemClickListener(new ItemClickListener(alertParams, alertController));
            }
            if (alertParams.isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE, which lets the list keep one checked row.
                alertController$RecycleListView.setChoiceMode(1);
            }
            alertController.listView = alertController$RecycleListView;
        }
        View view2 = alertParams.view;
        if (view2 != null) {
            alertController.view = view2;
            alertController.viewSpacingSpecified = false;
        }
        // Every dialog built here can be cancelled with the back key or a touch outside, and its
        // cancel and dismiss listeners are cleared; only a key listener from params is carried
        // over.
        alertDialog2.setCancelable(true);
        alertDialog2.setCanceledOnTouchOutside(true);
        alertDialog2.setOnCancelListener(null);
        alertDialog2.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = alertParams.onKeyListener;
        if (onKeyListener != null) {
            alertDialog2.setOnKeyListener(onKeyListener);
        }
        return alertDialog2;
    }

    public Context getContext() {
        return this.params.context;
    }

    public DialogBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = this.params;
        // The string resource is resolved at once through the themed context, so a bad id fails
        // here and not later in create.
        alertParams.negativeButtonText = alertParams.context.getText(i);
        alertParams.negativeButtonListener = onClickListener;
        return this;
    }

    public DialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = this.params;
        alertParams.positiveButtonText = alertParams.context.getText(i);
        alertParams.positiveButtonListener = onClickListener;
        return this;
    }

    public DialogBuilder setTitle(CharSequence charSequence) {
        this.params.title = charSequence;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.params.view = view;
        return this;
    }

    public DialogBuilder(Context context, int i) {
        // params get a context wrapped in the resolved theme, while themeResId keeps i exactly as
        // passed. Through the one-argument constructor, i is already a resolved id.
        this.params = new AlertParams(new ContextThemeWrapper(context, AlertDialog2.resolveTheme(context, i)));
        this.themeResId = i;
    }
}
