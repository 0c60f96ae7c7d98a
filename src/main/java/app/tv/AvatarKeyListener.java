package app.tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad keys on a profile card. Left and Right move to the neighbouring card; Up is swallowed.
 * Down goes to the card's edit button (first form, a profile card) or is swallowed (second form,
 * the add card, which has no button).
 */
public final class AvatarKeyListener implements View.OnKeyListener {
    public final CardState holder;
    public final TvListAdapter adapter;
    public final boolean hasButton;

    /** A profile card. */
    public AvatarKeyListener(CardState holder, TvListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
        this.hasButton = true;
    }

    /** The add card. */
    public AvatarKeyListener(TvListAdapter adapter, CardState holder) {
        this.holder = holder;
        this.adapter = adapter;
        this.hasButton = false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (this.hasButton) {
                    TvListAdapter.setActionButtonVisible(this.holder, true);
                    this.holder.actionButton.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                View next = TvListAdapter.findAvatarView(this.holder, keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
                if (next != null) {
                    next.requestFocus();
                }
                // At either end focus stays on this card.
                return true;
            }
            default:
                return false;
        }
    }
}
