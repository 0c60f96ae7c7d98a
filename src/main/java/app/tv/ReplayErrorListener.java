package app.tv;

import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.HashSet;
import java.util.List;

/**
 * Acts only on player errors; every other callback does nothing.
 */
public final class ReplayErrorListener implements PlayerEventSink {

    public final ExoPlayer player;
    public final HashSet replayedKeys;
    public final BaseActivity host;

    public ReplayErrorListener(ExoPlayerCore player, HashSet replayedKeys, BaseActivity host) {
        this.player = player;
        this.replayedKeys = replayedKeys;
        this.host = host;
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadataInfo metadata) {
    }

    @Override
    public final void onPositionDiscontinuity(int first, int second) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSizeInfo videoSize) {
    }

    @Override
    public final void onCues(CueInfo cues) {
    }

    @Override
    public final void onSkipSilenceChanged(boolean enabled) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParams parameters) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onRepeatModeChanged(int mode) {
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        Intrinsics.y("error", error);
        ExoPlayer exoPlayer = this.player;
        BasePlayer basePlayer = (BasePlayer) exoPlayer;
        ExoPlayerCore exoPlayerCore = (ExoPlayerCore) basePlayer;
        PlayerTimeline timeline = exoPlayerCore.K();
        MediaItemHolder mediaItem;
        // An empty timeline has no current item, so the URL ends up empty.
        if (timeline.p()) {
            mediaItem = null;
        } else {
            mediaItem = timeline.m(exoPlayerCore.G(), (MediaTimelineWindow) basePlayer.target, 0L).c;
        }
        String url = null;
        if (mediaItem != null) {
            MediaLocalConfig localConfig = mediaItem.b_3;
            if (localConfig != null) {
                Uri uri = localConfig.a;
                if (uri != null) {
                    url = uri.toString();
                }
            }
        }
        // With no URL, no alternate can be formed, and the dialog is shown.
        if (url == null) {
            url = "";
        }
        // Retry once with the other container extension before giving up
        String alternateUrl;
        if (StringChecks.t0(url, ".ts", false)) {
            alternateUrl = StringUtils.h1(url, '.').concat(".mp4");
        } else if (StringChecks.t0(url, ".mp4", false)) {
            alternateUrl = StringUtils.h1(url, '.').concat(".ts");
        } else {
            alternateUrl = "";
        }
        // HashSet.add returns false when the key is already present. So a stream that fails again
        // after its one retry reaches the dialog instead of retrying forever.
        if (alternateUrl.length() > 0 && this.replayedKeys.add(StringUtils.h1(url, '.'))) {
            basePlayer.setMediaItem(MediaItemHolder.b(alternateUrl));
            ((ExoPlayerCore) exoPlayer).Y();
            ((ExoPlayerCore) exoPlayer).e0(true);
        } else {
            // Removing the key lets a later fresh attempt on the same stream get its retry again.
            this.replayedKeys.remove(StringUtils.h1(url, '.'));
            // The French message tells the user this programme is not available for replay yet.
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
    public final void onPlayerErrorChanged(PlaybackError error) {
    }

    @Override
    public final void onMediaItemTransition(MediaItemHolder mediaItem, int reason) {
    }

    @Override
    public final void onPositionDiscontinuityChanged(int reason, PlayerPositionInfo oldPosition, PlayerPositionInfo newPosition) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(PlaybackSuppressionInfo suppression) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfoData deviceInfo) {
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
    }

    @Override
    public final void onEvents() {
    }

    @Override
    public final void onCuesChanged(CueGroupInfo cueGroup) {
    }

    @Override
    public final void onTracksChanged(List list) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onAudioAttributesChanged(int value, boolean flag) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParams parameters) {
    }

    @Override
    public final void onAvailableCommandsChanged(PlayerCommands commands) {
    }

    @Override
    public final void onShuffleModeChanged(int mode) {
    }

    @Override
    public final void onSurfaceSizeChanged(boolean flag) {
    }
}
