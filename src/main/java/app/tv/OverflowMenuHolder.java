package app.tv;

/**
 * The player controls' track-list menu: variant 0 writes the chosen label into the settings list's
 * second sub-text; every variant closes the settings window after a choice.
 */
public final class OverflowMenuHolder {
    public final int variant;
    public final PlaybackControls2 controls;

    public OverflowMenuHolder(PlaybackControls2 controls, int variant) {
        this.controls = controls;
        this.variant = variant;
    }
}
