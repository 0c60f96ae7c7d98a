package app.tv;

import androidx.media3.common.Timeline;

/** The session manager's scratch window and period (media3 DefaultPlaybackSessionManager keeps the same two). */
public final class PlaybackQueue {
    public final Timeline.Window window = new Timeline.Window();
    public final Timeline.Period period = new Timeline.Period();
}
