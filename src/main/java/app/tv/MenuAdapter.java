package app.tv;

import android.content.Context;

import java.util.List;

/**
 * A menu list of MenuActivity (ActionClickListener4 kind 0): row 0 is a header, every other row
 * holds in menuIds the id of a MenuActivity menu item at the same position.
 */
public class MenuAdapter {
    public final Context context;
    public final List<String> menuIds;
    /** Run when the header row is clicked. */
    public final Runnable headerAction;

    public MenuAdapter(Context context, List<String> menuIds, Runnable headerAction) {
        this.context = context;
        this.menuIds = menuIds;
        this.headerAction = headerAction;
    }

    public void onHeaderClick() {
        if (this.headerAction != null) {
            this.headerAction.run();
        }
    }
}
