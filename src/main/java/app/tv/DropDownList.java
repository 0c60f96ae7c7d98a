package app.tv;

import android.content.Context;
import android.widget.ListView;

// The drop-down list of a ListHost popup (appcompat's DropDownListView role): its list selection can be hidden.
public class DropDownList extends ListView {
    public boolean listSelectionHidden;

    public DropDownList(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
