package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.TimeShifPlayer;

/** TimeShifPlayer's posted UI tasks: kind 0 gives play/pause the first focus, kind 1 fades the controls out. */
public final class HideTask implements Runnable {
    public final TimeShifPlayer owner;
    public final int kind;

    public HideTask(TimeShifPlayer owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            owner.playPauseButton.requestFocus();
            return;
        }
        // The fade ends with the views GONE at alpha 0; showControls cancels it and restores both.
        owner.controlsVisible = false;
        fadeOut(owner.centerControls);
        fadeOut(owner.bottomBar);
        fadeOut(owner.progressOverlay);
    }

    private static void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(200L).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(0f);
        });
    }
}
