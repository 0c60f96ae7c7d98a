/*
 * Dismisses the dialog it was built with on any click. Action 0, action 1 and every other value
 * all end in the same dismiss call, so the action value changes nothing visible here.
 */
package app.tv;

import android.app.Dialog;
import android.view.View;

import com.bridatia.tv.myandroidtv.MenuActivity;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                int i = MenuActivity.START_INDEX;
                dialog.dismiss();
                break;
        }
    }
}
