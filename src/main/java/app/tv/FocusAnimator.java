package app.tv;

import android.view.View;

/** Focus look of an EPG row (FocusChangeHandler2): the channel cell grows to scale while the row or one of its programmes holds focus. */
public final class FocusAnimator {
    private FocusAnimator() {
    }

    public static void applyFocus(ProgramRowViewHolder holder, float scale, boolean rowHasFocus, boolean focused) {
        float target = (rowHasFocus || focused) ? scale : 1f;
        View cell = holder.channelView;
        cell.animate().scaleX(target).scaleY(target).setDuration(150L).start();
    }
}
