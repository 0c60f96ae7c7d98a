/*
 * Reacts to player errors by retrying the current item once with a .mp4 or .ts URL derived from
 * it; when no retry applies, it shows a replay-unavailable dialog on the host activity.
 * replayedKeys records, by the key StringUtils.h1 derives from the URL and '.', which items have
 * already had their retry. A key is added when a retry starts and removed when the dialog is
 * shown, so a later failure of the same item can retry again. Every callback other than
 * onPlayerError is empty.
 */
package app.tv;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.HashSet;
import java.util.List;

public final class ReplayErrorListener implements PlayerEventSink {

    public final ExoPlayer player;
    /**
     * Holds keys of items already retried; it is passed in, so its state can outlive this
     * listener.
     */
    public final HashSet replayedKeys;
    public final BaseActivity host;

    /**
     * The player is stored as an ExoPlayer, and onPlayerError casts it back to ExoPlayerCore to
     * query the timeline and reload.
     */
    public ReplayErrorListener(ExoPlayerCore player, HashSet replayedKeys, BaseActivity host) {
        this.player = player;
        this.replayedKeys = replayedKeys;
        this.host = host;
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onPositionDiscontinuity(int first) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onRepeatModeChanged(int mode) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.y("error", error);
        ExoPlayer exoPlayer = this.player;
        ExoPlayerCore basePlayer = (ExoPlayerCore) exoPlayer;
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) basePlayer;
        Timeline timeline = exoPlayerCore.getCurrentTimeline();
        MediaItem mediaItem;
        // An empty timeline leaves mediaItem null, so url becomes empty, matches neither
        // extension, and leads straight to the dialog.
        if (timeline.isEmpty()) {
            mediaItem = null;
        } else {
            // Reads the window for the current media item index; 0L is the default-position
            // projection, and only the media item is used.
            mediaItem = timeline.getWindow(exoPlayerCore.getCurrentMediaItemIndex(), new Timeline.Window(), 0L).mediaItem;
        }
        String url = null;
        if (mediaItem != null) {
            MediaItem.LocalConfiguration localConfig = mediaItem.localConfiguration;
            if (localConfig != null) {
                Uri uri = localConfig.uri;
                if (uri != null) {
                    url = uri.toString();
                }
            }
        }
        if (url == null) {
            url = "";
        }
        // Retry once with the other container extension before giving up
        String alternateUrl;
        // A URL ending in .ts is retried as StringUtils.h1(url, '.') followed by .mp4, and a URL
        // ending in .mp4 as the same prefix followed by .ts.
        if (url.endsWith(".ts")) {
            alternateUrl = StringUtils.h1(url, '.').concat(".mp4");
        } else if (url.endsWith(".mp4")) {
            alternateUrl = StringUtils.h1(url, '.').concat(".ts");
        } else {
            alternateUrl = "";
        }
        // Set.add returns false when the key is already present, so a second failure that yields
        // the same key goes to the dialog instead of retrying forever.
        if (alternateUrl.length() > 0 && this.replayedKeys.add(StringUtils.h1(url, '.'))) {
            // setMediaItem replaces the whole playlist with the alternate item, and prepare is
            // needed because a player that has failed stays idle until prepared again.
            basePlayer.setMediaItem(MediaItem.fromUri(alternateUrl));
            ((ExoPlayerCore) exoPlayer).prepare();
            ((ExoPlayerCore) exoPlayer).setPlayWhenReady(true);
        } else {
            // Removing the key lets a later failure of the same item start a fresh retry.
            this.replayedKeys.remove(StringUtils.h1(url, '.'));
            AppUtils.showConfirmDialog(this.host, "Replay", "Cette émission n'est pas disponible en replay pour le moment.", new ValueProvider(4));
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int suppression) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onTracksChanged(Tracks list) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onPlayerStateChanged(boolean flag, int value) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean mode) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }
}
