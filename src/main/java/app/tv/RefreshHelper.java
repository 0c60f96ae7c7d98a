package app.tv;

/** The sleep timer as the settings tile reads it: its presets (minutes, 0 = off) and its state as text. */
public final class RefreshHelper {
    public static final int[] values = SleepTimer.presets;
    /** PrefHandler's name for the presets. */
    public static final int[] ids = SleepTimer.presets;

    private RefreshHelper() {
    }

    /** "Off" when no timer runs, otherwise the minutes left (rounded up), e.g. "15 min". */
    public static String getCurrent() {
        long end = SleepTimer.endTime;
        if (end == 0L) {
            return LocalizedText.localized("D\u00e9sactiv\u00e9e", "Off");
        }
        long minutes = Math.max(0L, (end - System.currentTimeMillis() + 59_999L) / 60_000L);
        return minutes + " min";
    }

    /** The sleep tile's click: steps the timer to its next preset (off, 15 ... 120 min). */
    public static void resetLayout() {
        SleepTimer.INSTANCE.toggle();
    }
}
