package app.tv;

import android.view.View;

/**
 * The same click lambdas as DialogDismissListener under another name (kind 0 language tab, 4 menu
 * logo to Profile, 13 add-profile slot, others the TimeShifPlayer play/pause): hands on to it.
 */
public final class ActionClickListener3 implements View.OnClickListener {
    public final DialogDismissListener delegate;

    public ActionClickListener3(int kind, Object target) {
        this.delegate = new DialogDismissListener(kind, target);
    }

    @Override
    public final void onClick(View view) {
        this.delegate.onClick(view);
    }
}
