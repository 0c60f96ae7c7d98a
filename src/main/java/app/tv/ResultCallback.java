/*
 * Callback with a single method that is handed a PlaybackControl.
 */
package app.tv;

public interface ResultCallback {
    public void onResult(PlaybackControl playbackControl);
}
