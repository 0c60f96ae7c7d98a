package app.tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad on one language tab (LanguageTabs). UP goes back to the menu bar (clickCallback), DOWN into
 * the category list at its selected row (keyCallback); LEFT on the first tab and RIGHT on the
 * last are consumed so focus stays in the row. Key-up events are not handled.
 */
public final class TabKeyListener implements View.OnKeyListener {
    public final LanguageTabs tabs;
    public final int position;

    public TabKeyListener(LanguageTabs tabs, int position) {
        this.tabs = tabs;
        this.position = position;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                this.tabs.clickCallback.invoke();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                this.tabs.keyCallback.invoke();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return this.position == 0;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return this.position >= this.tabs.tabRow.getChildCount() - 1;
            default:
                return false;
        }
    }
}
