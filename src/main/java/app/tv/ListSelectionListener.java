/*
 * An item-selection listener: each time a real position is selected, the owner's drop-down is made
 * to show its list selection again. Clearing the selection does nothing.
 */
package app.tv;

import android.view.View;
import android.widget.AdapterView;

public final class ListSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ListHost owner;

    public ListSelectionListener(ListHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // -1 is AdapterView.INVALID_POSITION. That position, and a null dropDown, are both
        // skipped.
        if (position != -1) {
            DropDownList dropDown = this.owner.dropDown;
            if (dropDown != null) {
                dropDown.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
