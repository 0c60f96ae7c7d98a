/*
 * Declares callbacks that take an event time (PlaybackSnapshot) or only the changed value; each
 * body is empty, so an implementer overrides just the events it needs and the rest do nothing.
 */
package app.tv;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.source.MediaLoadData;

/** The player's analytics callbacks under the app's names (media3 AnalyticsListener's shape); every one is optional. */
public interface PlayerEventListener {
    default void onFormatInfo(PlaybackSnapshot eventTime, MediaLoadData format) {
    }

    /**
     * Unlike most callbacks here, this one receives the player itself and a Buffer3 of events
     * rather than a single event time.
     */
    default void onEvents(PlayerBase player, Buffer3 events) {
    }

    default void onDecoderName(PlaybackSnapshot eventTime, String decoderName) {
    }

    default void onDecoderInitialized(PlaybackSnapshot eventTime, int decoderKind, long initializedTimestampMs) {
    }

    default void onPlayingChanged(PlaybackSnapshot eventTime, boolean playing) {
    }

    default void onInputFormat(PlaybackSnapshot eventTime, Format format) {
    }

    default void onTrackType(int trackType) {
    }

    default void onRendererError(RendererException error) {
    }

    default void onCodecError(PlaybackException codecException) {
    }

    default void onFormat(MediaLoadData format) {
    }

    default void onPlayerState(PlayerState newState) {
    }

    /**
     * output is typed Object, so an implementer must cast it to whatever type it expects.
     */
    default void onOutput(PlaybackSnapshot eventTime, Object output) {
    }

    default void onAudioOutputError(PlaybackSnapshot eventTime, Exception audioSinkError) {
    }
}
