/*
 * Key listener for settings screens that sends DPAD_LEFT key-down events to Settings.handleLeftKey
 * in every mode. Mode 0 also consumes DPAD_UP, and any mode other than 0 or 1 consumes DPAD_DOWN,
 * without taking any action. This stops focus from leaving in that direction. All other keys and
 * all key-up events return false.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;

import com.bridatia.tv.myandroidtv.Settings;

public final class SettingsKeyListener2 implements View.OnKeyListener {

    public final int mode;
    public final Settings settings;

    public SettingsKeyListener2(Settings settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean z = false;
        Settings settings = this.settings;
        switch (this.mode) {
            case 0:
                if (event.getAction() == 0) {
                    // In mode 0, DPAD_UP skips the inner block and goes straight to z = true, so
                    // it is consumed without action.
                    if (keyCode != 19) {
                        if (keyCode != 21) {
                            return z;
                        }
                        int i3 = Settings.START_INDEX;
                        settings.handleLeftKey();
                    }
                    z = true;
                }
                return z;
            case 1:
                // Mode 1 handles only DPAD_LEFT. Up and down are left to the default focus search.
                if (event.getAction() == 0 && keyCode == 21) {
                    int i3 = Settings.START_INDEX;
                    settings.handleLeftKey();
                    z = true;
                }
                return z;
            default:
                if (event.getAction() == 0) {
                    // In the default mode, DPAD_DOWN is consumed without action, which mirrors how
                    // mode 0 treats up.
                    if (keyCode != 20) {
                        if (keyCode != 21) {
                            return z;
                        }
                        int i3 = Settings.START_INDEX;
                        settings.handleLeftKey();
                    }
                    z = true;
                }
                return z;
        }
    }
}
