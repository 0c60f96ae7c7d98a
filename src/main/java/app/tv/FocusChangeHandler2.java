/*
 * Focus callback for a program row: takes a Boolean, reads whether the holder's row view currently
 * has focus, and passes both with the stored scale to FocusAnimator.applyFocus.
 */
package app.tv;

import kotlin.Unit;

public final class FocusChangeHandler2 implements Action {
    public final ProgramRowViewHolder holder;
    public final float scale;

    public FocusChangeHandler2(ProgramRowViewHolder programRowViewHolder, float scale) {
        this.holder = programRowViewHolder;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        // The incoming flag must be a Boolean; any other type throws ClassCastException.
        boolean z = ((Boolean) obj).booleanValue();
        ProgramRowViewHolder holder = this.holder;
        boolean hasFocus = holder.rowView.hasFocus();
        FocusAnimator.applyFocus(holder, this.scale, hasFocus, z);
        return Unit.INSTANCE;
    }
}
