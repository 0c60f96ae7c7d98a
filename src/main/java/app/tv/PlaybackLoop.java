package app.tv;

/** The player's internal playback loop (media3's ExoPlayerImplInternal role) that hands a message to RunnableTask kind 20 for delivery on another thread. */
public final class PlaybackLoop {
}
