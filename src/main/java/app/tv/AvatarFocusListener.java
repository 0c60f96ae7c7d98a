package app.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import org.json.JSONObject;

/**
 * Focus of a profile card (first form) or of its edit button (second form). The card is styled by
 * TvListAdapter.applyFocusState; the edit button shows while the card or the button has focus, and
 * the focused button is tinted.
 */
public final class AvatarFocusListener implements View.OnFocusChangeListener {
    public final boolean forButton;
    public final View card;
    public final JSONObject profile;
    public final Context context;
    public final CardState holder;

    /** The card's listener; kind 0 is the only kind. */
    public AvatarFocusListener(int kind, View card, JSONObject profile, Context context, CardState holder) {
        this.forButton = false;
        this.card = card;
        this.profile = profile;
        this.context = context;
        this.holder = holder;
    }

    /** The edit button's listener. */
    public AvatarFocusListener(JSONObject profile, CardState holder, Context context, View card) {
        this.forButton = true;
        this.card = card;
        this.profile = profile;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        CardState holder = this.holder;
        if (!this.forButton) {
            TvListAdapter.applyFocusState(holder, this.card, this.context, hasFocus);
            // Leaving the card for its own button keeps the button shown.
            TvListAdapter.setActionButtonVisible(holder, hasFocus || holder.actionButton.isFocused());
            return;
        }
        if (hasFocus) {
            holder.actionButton.setColorFilter(Color.BLACK);
            TvListAdapter.setActionButtonVisible(holder, true);
        } else {
            holder.actionButton.clearColorFilter();
            TvListAdapter.setActionButtonVisible(holder, this.card.isFocused());
        }
        // The name keeps full colour while the button is focused.
        TvListAdapter.applyFocusState(holder, this.card, this.context, this.card.isFocused());
    }
}
