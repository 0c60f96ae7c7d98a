package app.tv;

/**
 * The player controls' track-list menu: variant 0 writes the chosen label into the settings list's
 * second sub-text; every variant closes the settings window after a choice.
 */
public final class OverflowMenuHolder {
    public final int variant;
    public final PlaybackControls2 controls;
    public final PlaybackControls2 controlView;

    public OverflowMenuHolder(PlaybackControls2 controlView, int variant) {
        this.controls = controlView;
        this.controlView = controlView;
        this.variant = variant;
    }

    /** The settings list: one sub-text (the current choice) per row. */
    public static final class SettingsAdapter {
        public final String[] subTexts;

        public SettingsAdapter(String[] subTexts) {
            this.subTexts = subTexts;
        }
    }
}
