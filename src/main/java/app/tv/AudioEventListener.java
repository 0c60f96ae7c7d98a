/*
 * Tracks audio playback events and acts on only three of them. onOutput stamps the time of the
 * latest output, onPlayingChanged clears that stamp once playback resumes, and onAudioOutputError
 * logs a warning. The other callbacks do nothing beyond null checks.
 */
package app.tv;

import android.os.SystemClock;
import android.util.Log;

public final class AudioEventListener implements PlayerEventListener {
    /**
     * Milliseconds of SystemClock.elapsedRealtime() at the last onOutput. Zero means no output is
     * pending, which is its starting value and its value after playback starts.
     */
    public long lastOutputTime;

    @Override
    public final void onFormatInfo(PlaybackSnapshot eventTime, androidx.media3.exoplayer.source.MediaLoadData format) {
    }

    @Override
    public final void onEvents(PlayerBase player, Buffer3 events) {
    }

    @Override
    public final void onDecoderName(PlaybackSnapshot eventTime, String decoderName) {
        Intrinsics.checkParameterNotNull("decoderName", decoderName);
    }

    @Override
    public final void onDecoderInitialized(PlaybackSnapshot eventTime, int decoderKind, long initializedTimestampMs) {
    }

    @Override
    public final void onPlayingChanged(PlaybackSnapshot eventTime, boolean playing) {
        // Only a switch to playing while a stamp is present clears it. Pausing, or playing with no
        // stamp, leaves the field as it is.
        if (playing && this.lastOutputTime > 0L) {
            SystemClock.elapsedRealtime();
            this.lastOutputTime = 0L;
        }
    }

    @Override
    public final void onInputFormat(PlaybackSnapshot eventTime, androidx.media3.common.Format format) {
        Intrinsics.checkParameterNotNull("format", format);
    }

    @Override
    public final void onTrackType(int trackType) {
    }

    @Override
    public final void onRendererError(RendererException error) {
    }

    @Override
    public final void onCodecError(androidx.media3.common.PlaybackException codecException) {
    }

    @Override
    public final void onFormat(androidx.media3.exoplayer.source.MediaLoadData format) {
    }

    @Override
    public final void onPlayerState(PlayerState newState) {
    }

    @Override
    public final void onOutput(PlaybackSnapshot eventTime, Object output) {
        Intrinsics.checkParameterNotNull("output", output);
        this.lastOutputTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onAudioOutputError(PlaybackSnapshot eventTime, Exception audioSinkError) {
        // Logged at warn level without rethrowing, so event handling carries on.
        Log.w("BtAudio", "erreur de sortie audio : " + audioSinkError.getMessage());
    }
}
