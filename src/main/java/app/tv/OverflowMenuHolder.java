package app.tv;

import android.widget.PopupWindow;

/**
 * The player controls' track-list menu: variant 0 writes the chosen label into the settings list's
 * second sub-text; every variant closes the settings window after a choice.
 */
public final class OverflowMenuHolder {
    public final int variant;
    public final ControlView controls;
    public final ControlView controlView;

    public OverflowMenuHolder(ControlView controlView, int variant) {
        this.controls = controlView;
        this.controlView = controlView;
        this.variant = variant;
    }

    /** The control view parts the menu reaches: its settings list and the window showing it. */
    public static final class ControlView {
        public final SettingsAdapter settingsAdapter;
        public final PopupWindow settingsWindow;

        public ControlView(SettingsAdapter settingsAdapter, PopupWindow settingsWindow) {
            this.settingsAdapter = settingsAdapter;
            this.settingsWindow = settingsWindow;
        }
    }

    /** The settings list: one sub-text (the current choice) per row. */
    public static final class SettingsAdapter {
        public final String[] subTexts;

        public SettingsAdapter(String[] subTexts) {
            this.subTexts = subTexts;
        }
    }
}
