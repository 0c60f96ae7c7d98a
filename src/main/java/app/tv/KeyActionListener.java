package app.tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad keys on a list row, chosen by kind. Kind 4 is a CategoryAdapter2 row: Right moves to the
 * content (onCategorySelected), Left goes back to the menu (onCategoryKeyPressed), Up on the first
 * row runs pendingSelection once the categories have loaded (the language tabs, else the selected
 * category), and otherwise Up on the first row or Down on the last is swallowed.
 */
public final class KeyActionListener implements View.OnKeyListener {
    public final int position;
    public final Object owner;
    public final int kind;

    public KeyActionListener(int position, Object owner, int kind) {
        this.position = position;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (this.kind) {
            case 4:
            default: {
                CategoryAdapter2 adapter = (CategoryAdapter2) this.owner;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (adapter.onCategorySelected != null) {
                            adapter.onCategorySelected.invoke();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        adapter.onCategoryKeyPressed.invoke();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (this.position == 0 && adapter.pendingSelection != null) {
                            return (Boolean) adapter.pendingSelection.invoke();
                        }
                        return this.position == 0;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return this.position == adapter.getItemCount() - 1;
                    default:
                        return false;
                }
            }
        }
    }
}
