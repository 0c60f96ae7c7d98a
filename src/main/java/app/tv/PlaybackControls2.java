package app.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

/** media3's PlayerControlView under the app's local name, with the parts its click and update lambdas reach. */
public class PlaybackControls2 extends PlayerControlView {
    /** The settings window (speed and audio-track rows) and the speed choice window. */
    public final PopupWindow dialog;
    public final PopupWindow speedDialog;
    /** Sub-texts of the settings rows: 0 speed, 1 audio track. */
    public final String[] settingsSubTexts = new String[2];
    public boolean overflowShown;

    public PlaybackControls2(Context context) {
        this(context, null);
    }

    public PlaybackControls2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dialog = new PopupWindow(context);
        this.speedDialog = new PopupWindow(context);
    }

    /** Shows or hides the controls. */
    public void setOverflowShown(boolean shown) {
        this.overflowShown = shown;
        if (shown) {
            show();
        } else {
            hide();
        }
    }

    /** The progress refresh the control view posts: redraws the controls. */
    public void sync() {
        invalidate();
    }

    /** Applies a playback speed to the player, as PlayerControlView's speed choice does. */
    public static void applySpeed(PlaybackControls2 controls, float speed) {
        Player player = controls.getPlayer();
        if (player != null && player.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH)) {
            player.setPlaybackSpeed(speed);
        }
    }
}
