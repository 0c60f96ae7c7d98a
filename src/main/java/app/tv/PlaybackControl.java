/*
 * Contract for a player: loading-event handling, play state, seeking, position and duration.
 */
package app.tv;

public interface PlaybackControl {
    boolean handleEvent(androidx.media3.exoplayer.LoadingInfo event);
    boolean isPlaying();
    void seekTo(long posMs);
    long getPosition();
    long getDuration();
}
