/*
 * Callback contract with three calls: pause, play and stop.
 */
package app.tv;

public interface PlaybackControls {
    void onPause();

    void onPlay();

    void onStop();
}
