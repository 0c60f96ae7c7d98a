package app.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import androidx.media3.ui.PlayerControlView;

/** media3's PlayerControlView under the app's local name, with the parts its click and update lambdas reach. */
public class PlaybackControls2 extends PlayerControlView {
    /** The settings window (speed and audio-track rows) and the speed choice window. */
    public final PopupWindow settingsWindow;
    public final PopupWindow speedDialog;
    /** The settings rows' sub-texts: 0 speed, 1 audio track. */
    public final OverflowMenuHolder.SettingsAdapter settingsAdapter = new OverflowMenuHolder.SettingsAdapter(new String[2]);
    public boolean overflowShown;

    public PlaybackControls2(Context context) {
        this(context, null);
    }

    public PlaybackControls2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.settingsWindow = new PopupWindow(context);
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
}
