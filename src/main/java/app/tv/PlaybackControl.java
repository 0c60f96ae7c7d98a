package app.tv;

public interface PlaybackControl {
    boolean handleEvent(PlaybackEvent event);
    boolean isPlaying();
    /**
     * The target position is in milliseconds, going by the parameter name.
     */
    void seekTo(long posMs);
    long getPosition();
    long getDuration();
}
