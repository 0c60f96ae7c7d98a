/*
 * Turns key-down events on a category row into the adapter's callbacks. Key-up events, and any key
 * other than Right or a long OK press, return false and are left to the default handling.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of one list row. Kind 2 (CategoryAdapter): right runs the adapter's onItemKey; a
 * long OK press runs onItemLongClick.
 */
public final class ItemKeyListener implements View.OnKeyListener {
    public final int position;
    public final Object owner;
    public final int kind;

    public ItemKeyListener(int position, Object owner, int kind) {
        this.position = position;
        this.owner = owner;
        this.kind = kind;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is acted on, so each press reaches a callback once and the matching key-up
        // is not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The owner must be a CategoryAdapter; any other object throws ClassCastException here.
        CategoryAdapter adapter = (CategoryAdapter) this.owner;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (adapter.onItemKey != null) {
                adapter.onItemKey.invoke();
                return true;
            }
            // With no onItemKey set, Right is not consumed, so the default focus search can still
            // move right.
            return false;
        }
        boolean ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
        // isLongPress is true only on a held press. A short OK press returns false, so ordinary
        // click handling still receives it.
        if (ok && event.isLongPress() && adapter.onItemLongClick != null) {
            adapter.onItemLongClick.invoke();
            return true;
        }
        return false;
    }
}
