package app.tv;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

/** The dialog DialogBuilder creates: an appcompat AlertDialog whose content comes from its DialogController. */
public final class AlertDialog2 extends AlertDialog {
    public final DialogController controller;

    public AlertDialog2(Context context, int themeResId) {
        super(context, resolveTheme(context, themeResId));
        this.controller = new DialogController(getContext(), this);
    }

    /** A full theme id is kept; otherwise the theme's alertDialogTheme is used. */
    public static int resolveTheme(Context context, int resId) {
        if (((resId >>> 24) & 255) >= 1) {
            return resId;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.controller.apply();
        super.onCreate(savedInstanceState);
        this.controller.titleView = findViewById(androidx.appcompat.R.id.alertTitle);
        this.controller.iconView = findViewById(android.R.id.icon);
    }
}
