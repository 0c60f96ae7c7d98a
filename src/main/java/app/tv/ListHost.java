package app.tv;

import android.content.Context;

import androidx.appcompat.widget.ListPopupWindow;

// A list popup (appcompat's ListPopupWindow) and the drop-down list it shows, if built.
public class ListHost extends ListPopupWindow {
    public DropDownList dropDown;

    public ListHost(Context context) {
        super(context);
    }
}
