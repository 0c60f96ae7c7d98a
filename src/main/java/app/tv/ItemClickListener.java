package app.tv;

import android.view.View;
import android.widget.AdapterView;

/** A click on a dialog's list row: tells the params' listener, and closes the dialog unless it is single choice. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final DialogController controller;

    public ItemClickListener(AlertParams params, DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.params.onItemClickListener.onClick(this.controller.dialog, position);
        if (!this.params.isSingleChoice) {
            this.controller.dialog.dismiss();
        }
    }
}
