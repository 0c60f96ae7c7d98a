/*
 * Callbacks that build an ActionMenu and handle selection of its items.
 */
package app.tv;

import android.view.MenuItem;

public interface ActionMenuCallback {
    void onCreateMenu(ActionMenu actionMenu);

    boolean onMenuItemSelected(ActionMenu actionMenu, MenuItem menuItem);
}
