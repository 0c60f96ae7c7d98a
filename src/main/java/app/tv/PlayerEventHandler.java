/*
 * Receives media3 player events for five screens and routes each one by type to target, with extra
 * carrying per-screen state or the player. Of the callbacks, onPlayWhenReadyChanged and
 * onPlaybackStateChanged do the work. The episode player refreshes its icon, restores a saved
 * position on first ready, keeps a 60 s save task scheduled and moves to the next episode at the
 * end. The home, movies and series previews start mid-video on first ready, hide the backdrop and
 * repost a task. The trailer tracks elapsed time across pauses, toggles its overlay and closes at
 * the end.
 */
package app.tv;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.Home;
import com.bridatia.tv.myandroidtv.TrailerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerEventHandler implements PlayerEventSink {
    // Selects the screen served: 0 player, 1 home, 2 movies, 3 series, otherwise trailer
    public final int type;
    /**
     * Object acted on, cast in each branch: ESPlayer for type 0, Home for 1, MovieFragment for 2,
     * SeriesFragment for 3 and TrailerActivity otherwise. A mismatched object fails with
     * ClassCastException when an event arrives.
     */
    public final Object target;
    /**
     * Companion object cast in onPlaybackStateChanged: a ViewState for type 0, and the preview or
     * trailer ExoPlayerCore for the other types. onPlayWhenReadyChanged never reads it.
     */
    public final Object extra;

    /**
     * Stores the three values without checks, so callers must pair type, target and extra as the
     * switch branches expect.
     */
    public PlayerEventHandler(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.extra = obj2;
    }

    /**
     * MovieFragment's form: the movies header preview (type 2) observing its player. Type 2 acts
     * through ExoPlayerCore; MovieFragment's plain ExoPlayer is wrapped in one.
     */
    public PlayerEventHandler(MovieFragment fragment, Object player) {
        this(2, fragment, new ExoPlayerCore((androidx.media3.exoplayer.ExoPlayer) player));
    }

    private final void onPlayWhenReadyStateChangedForMovies(int reason, boolean playWhenReady) {
    }

    private final void onLoadingChangedForTrailer(boolean isLoading) {
    }

    private final void onPlayWhenReadyStateChangedForSeries(int reason, boolean playWhenReady) {
    }

    private final void onPositionDiscontinuityForPlayer(int oldValue, int newValue) {
    }

    private final void onRepeatModeChangedForSeries(int repeatMode) {
    }

    private final void onPlayWhenReadyStateChangedForTrailer(int reason, boolean playWhenReady) {
    }

    private final void onPositionDiscontinuityForHome(int oldValue, int newValue) {
    }

    private final void onRepeatModeChangedForTrailer(int repeatMode) {
    }

    private final void onPlaybackErrorForPlayer(PlaybackException error) {
    }

    private final void onPositionDiscontinuityForMovies(int oldValue, int newValue) {
    }

    private final void onEventsForPlayer(Player.Events events) {
    }

    private final void onPlaybackErrorForHome(PlaybackException error) {
    }

    private final void onPositionDiscontinuityForSeries(int oldValue, int newValue) {
    }

    private final void onPlaybackErrorForMovies(PlaybackException error) {
    }

    private final void onPositionDiscontinuityForTrailer(int oldValue, int newValue) {
    }

    private final void onPlaybackErrorForSeries(PlaybackException error) {
    }

    private final void onPlaybackSuppressionChangedForPlayer(int reason) {
    }

    private final void onPlaybackErrorForTrailer(PlaybackException error) {
    }

    private final void onPlaybackSuppressionChangedForHome(int reason) {
    }

    private final void onEventsForHome(Player.Events events) {
    }

    private final void onDeviceVolumeChangedForPlayer(int volume) {
    }

    private final void onPlaybackSuppressionChangedForMovies(int reason) {
    }

    private final void onEventsForMovies(Player.Events events) {
    }

    private final void onDeviceVolumeChangedForHome(int volume) {
    }

    private final void onPlaybackSuppressionChangedForSeries(int reason) {
    }

    private final void onEventsForSeries(Player.Events events) {
    }

    private final void onDeviceVolumeChangedForMovies(int volume) {
    }

    private final void onPlaybackSuppressionChangedForTrailer(int reason) {
    }

    private final void onEventsForTrailer(Player.Events events) {
    }

    private final void onDeviceVolumeChangedForSeries(int volume) {
    }

    private final void onTrackSelectionParametersChangedForPlayer(TrackSelectionParameters parameters) {
    }

    private final void onMetadataForPlayer(Metadata metadata) {
    }

    private final void onDeviceVolumeChangedForTrailer(int volume) {
    }

    private final void onTrackSelectionParametersChangedForHome(TrackSelectionParameters parameters) {
    }

    private final void onCuesForPlayer(List cues) {
    }

    private final void onRendererErrorForPlayer(PlaybackException error) {
    }

    private final void onTrackSelectionParametersChangedForMovies(TrackSelectionParameters parameters) {
    }

    private final void onMetadataForHome(Metadata metadata) {
    }

    private final void onRendererErrorForHome(PlaybackException error) {
    }

    private final void onTrackSelectionParametersChangedForSeries(TrackSelectionParameters parameters) {
    }

    private final void onCuesForHome(List cues) {
    }

    private final void onRendererErrorForMovies(PlaybackException error) {
    }

    private final void onTrackSelectionParametersChangedForTrailer(TrackSelectionParameters parameters) {
    }

    private final void onMetadataForMovies(Metadata metadata) {
    }

    private final void onRendererErrorForSeries(PlaybackException error) {
    }

    private final void onTracksChangedForPlayer(Tracks tracks) {
    }

    private final void onCuesForMovies(List cues) {
    }

    private final void onRendererErrorForTrailer(PlaybackException error) {
    }

    private final void onTracksChangedForHome(Tracks tracks) {
    }

    private final void onMetadataForSeries(Metadata metadata) {
    }

    private final void onPlayerErrorChangedForPlayer(PlaybackException error) {
    }

    private final void onTracksChangedForMovies(Tracks tracks) {
    }

    private final void onCuesForSeries(List cues) {
    }

    private final void onPlayerErrorChangedForHome(PlaybackException error) {
    }

    private final void onTracksChangedForSeries(Tracks tracks) {
    }

    private final void onMetadataForTrailer(Metadata metadata) {
    }

    private final void onPlayerErrorChangedForMovies(PlaybackException error) {
    }

    private final void onTracksChangedForTrailer(Tracks tracks) {
    }

    private final void onCuesForTrailer(List cues) {
    }

    private final void onPlayerErrorChangedForSeries(PlaybackException error) {
    }

    private final void onPlayerInfoForPlayer(DeviceInfo playerInfo) {
    }

    private final void onAvailableCommandsChangedForPlayer(Player.Commands newAvailableCommands) {
    }

    private final void onPlayerErrorChangedForTrailer(PlaybackException error) {
    }

    private final void onPlayerInfoForHome(DeviceInfo playerInfo) {
    }

    private final void onAvailableCommandsChangedForHome(Player.Commands newAvailableCommands) {
    }

    private final void onLoadingFlagChangedForPlayer(int reason, boolean isLoading) {
    }

    private final void onPlayerInfoForMovies(DeviceInfo playerInfo) {
    }

    private final void onAvailableCommandsChangedForMovies(Player.Commands newAvailableCommands) {
    }

    private final void onLoadingFlagChangedForHome(int reason, boolean isLoading) {
    }

    private final void onPlayerInfoForSeries(DeviceInfo playerInfo) {
    }

    private final void onAvailableCommandsChangedForSeries(Player.Commands newAvailableCommands) {
    }

    private final void onLoadingFlagChangedForMovies(int reason, boolean isLoading) {
    }

    private final void onPlayerInfoForTrailer(DeviceInfo playerInfo) {
    }

    private final void onAvailableCommandsChangedForTrailer(Player.Commands newAvailableCommands) {
    }

    private final void onLoadingFlagChangedForSeries(int reason, boolean isLoading) {
    }

    private final void onVolumeChangedForPlayer(float volume) {
    }

    private final void onPlayWhenReadyChangedForHome(boolean playWhenReady) {
    }

    private final void onLoadingFlagChangedForTrailer(int reason, boolean isLoading) {
    }

    private final void onVolumeChangedForHome(float volume) {
    }

    private final void onPlayWhenReadyChangedForMovies(boolean playWhenReady) {
    }

    private final void onPositionInfoChangedForPlayer(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void onVolumeChangedForMovies(float volume) {
    }

    private final void onPlayWhenReadyChangedForSeries(boolean playWhenReady) {
    }

    private final void onPositionInfoChangedForHome(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void onVolumeChangedForSeries(float volume) {
    }

    private final void onShuffleModeChangedForPlayer(boolean shuffleModeEnabled) {
    }

    private final void onPositionInfoChangedForMovies(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void onVolumeChangedForTrailer(float volume) {
    }

    private final void onShuffleModeChangedForHome(boolean shuffleModeEnabled) {
    }

    private final void onPositionInfoChangedForSeries(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void onRepeatModeChangedForPlayer(int repeatMode) {
    }

    private final void onShuffleModeChangedForMovies(boolean shuffleModeEnabled) {
    }

    private final void onPositionInfoChangedForTrailer(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    private final void onShuffleModeChangedForSeries(boolean shuffleModeEnabled) {
    }

    private final void onSeekProcessedForPlayer() {
    }

    private final void onRepeatModeChangedForHome(int repeatMode) {
    }

    private final void onShuffleModeChangedForTrailer(boolean shuffleModeEnabled) {
    }

    private final void onSeekProcessedForHome() {
    }

    private final void onMediaItemTransitionForPlayer(MediaItemHolder mediaItem, int reason) {
    }

    private final void onSeekProcessedForMovies() {
    }

    private final void onMediaItemTransitionForHome(MediaItemHolder mediaItem, int reason) {
    }

    private final void onSeekProcessedForSeries() {
    }

    private final void onMediaItemTransitionForMovies(MediaItemHolder mediaItem, int reason) {
    }

    private final void onSeekProcessedForTrailer() {
    }

    private final void onMediaItemTransitionForSeries(MediaItemHolder mediaItem, int reason) {
    }

    private final void onDeviceMuteChangedForPlayer(int volume) {
    }

    private final void onMediaItemTransitionForTrailer(MediaItemHolder mediaItem, int reason) {
    }

    private final void onDeviceMuteChangedForHome(int volume) {
    }

    private final void onPlayerStateChangedForPlayer(Timeline tags) {
    }

    private final void onDeviceMuteChangedForMovies(int volume) {
    }

    private final void onPlayerStateChangedForHome(Timeline tags) {
    }

    private final void onDeviceMuteChangedForSeries(int volume) {
    }

    private final void onRepeatModeChangedForMovies(int repeatMode) {
    }

    private final void onPlayerStateChangedForMovies(Timeline tags) {
    }

    private final void onDeviceMuteChangedForTrailer(int volume) {
    }

    private final void onPlayerStateChangedForSeries(Timeline tags) {
    }

    private final void onIsPlayingChangedForPlayer(boolean isPlaying) {
    }

    private final void onPlayerStateChangedForTrailer(Timeline tags) {
    }

    private final void onIsPlayingChangedForHome(boolean isPlaying) {
    }

    private final void onPlaybackParametersChangedForPlayer(PlaybackParameters playbackParameters) {
    }

    private final void onIsPlayingChangedForMovies(boolean isPlaying) {
    }

    private final void onPlaybackParametersChangedForHome(PlaybackParameters playbackParameters) {
    }

    private final void onIsPlayingChangedForSeries(boolean isPlaying) {
    }

    private final void onPlaybackParametersChangedForMovies(PlaybackParameters playbackParameters) {
    }

    private final void onIsPlayingChangedForTrailer(boolean isPlaying) {
    }

    private final void onPlaybackParametersChangedForSeries(PlaybackParameters playbackParameters) {
    }

    private final void onLoadingChangedForPlayer(boolean isLoading) {
    }

    private final void onPlaybackParametersChangedForTrailer(PlaybackParameters playbackParameters) {
    }

    private final void onLoadingChangedForHome(boolean isLoading) {
    }

    private final void onPlayWhenReadyStateChangedForPlayer(int reason, boolean playWhenReady) {
    }

    private final void onLoadingChangedForMovies(boolean isLoading) {
    }

    private final void onPlayWhenReadyStateChangedForHome(int reason, boolean playWhenReady) {
    }

    private final void onLoadingChangedForSeries(boolean isLoading) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        int type = this.type;
    }

    @Override
    public final void onSurfaceSizeChanged(int oldValue, int newValue) {
        int type = this.type;
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        int type = this.type;
    }

    @Override
    public final void onTimelineChanged(Timeline tags, int reason) {
        int type = this.type;
    }

    /**
     * Handles play/pause requests: the episode player redraws its play/pause icon, the three
     * previews ignore them, and the trailer keeps its elapsed-time clock and overlay in step with
     * pausing and resuming.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                {
                    // The episode player only redraws its icon; the clock logic below applies to
                    // the trailer alone.
                    ESPlayer player = (ESPlayer) target;
                    int index = ESPlayer.ZERO_INDEX;
                    player.refreshPlayPauseIcon();
                    return;
                }
            // Home, movies and series previews leave through the break with no action.
            case 1:
            case 2:
            case 3:
                break;
            default:
                {
                    TrailerActivity activity = (TrailerActivity) target;
                    // Until onPlaybackStateChanged marks the trailer ready on its first ready
                    // state, play changes touch neither the clock nor the overlay.
                    if (!activity.ready) {
                        break;
                    }
                    if (playWhenReady) {
                        // Resuming rebases the start so elapsed time continues from the pause; for
                        // example, lastTickMs 12000 and a resume at clock 100000 give startTimeMs
                        // 88000, so now minus startTimeMs reads 12000 again.
                        activity.startTimeMs = System.currentTimeMillis() - activity.lastTickMs;
                        TrailerActivity.fadeOutOverlay(activity);
                        break;
                    }
                    // Pausing freezes elapsed time into lastTickMs; for example, startTimeMs 88000
                    // and a pause at 103000 store 15000. The overlay is then shown.
                    activity.lastTickMs = System.currentTimeMillis() - activity.startTimeMs;
                    TrailerActivity.showOverlay(activity);
                    break;
                }
        }
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo playerInfo) {
        int type = this.type;
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        int type = this.type;
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        int type = this.type;
    }

    public final void onRendererError(PlaybackException error) {
        int type = this.type;
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        int type = this.type;
    }

    @Override
    public final void onAudioSessionIdChanged(int volume) {
        int type = this.type;
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        int type = this.type;
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        int type = this.type;
    }

    @Override
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        int type = this.type;
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
        int type = this.type;
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands newAvailableCommands) {
        int type = this.type;
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        int type = this.type;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        int type = this.type;
    }

    @Override
    public final void onRenderedFirstFrame() {
        int type = this.type;
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        int type = this.type;
    }

    @Override
    public final void onCues(List cues) {
        int type = this.type;
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int reason) {
        int type = this.type;
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        int type = this.type;
    }

    @Override
    public final void onVolumeChanged(float volume) {
        int type = this.type;
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        int type = this.type;
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        int type = this.type;
    }

    /**
     * Drives each screen from media3 playback states, where 2 is buffering, 3 ready and 4 ended.
     * Idle (1) is ignored by every branch, and each branch returns, so only one screen's logic
     * runs per event.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        int type = this.type;
        Object target = this.target;
        Object extra = this.extra;
        switch (type) {
            case 0:
                {
                    ESPlayer player = (ESPlayer) target;
                    ArrayList episodes = player.episodeList;
                    // state.started gates the first-ready work so it runs once per ViewState;
                    // later ready events, such as those after rebuffering, only restart the save
                    // timer.
                    ViewState state = (ViewState) extra;
                    boolean started = state.started;
                    // Ready runs the one-time start block and then always reschedules saving; the
                    // ended check below is a separate if, but one state value can match only one
                    // of them.
                    if (playbackState == 3) {
                        if (!started) {
                            state.started = true;
                            // A missing episode at this index, or a missing id, leaves episodeId
                            // as an empty string rather than null.
                            JSONObject episode = (JSONObject) ListUtils.getOrNull(player.currentEpisodeIndex, episodes);
                            String id;
                            String episodeId;
                            // The assignment inside the condition reads the id only when the
                            // episode exists.
                            if (episode != null && (id = episode.optString("id")) != null) {
                                // Only the part before the id's last dot is kept; for example,
                                // 12.1.mp4 becomes 12.1.
                                episodeId = StringUtils.substringBeforeLast(id, ".");
                            } else {
                                episodeId = null;
                            }
                            if (episodeId == null) {
                                episodeId = "";
                            }
                            // An explicit bt_start of 0 or more is used as is, so 0 starts from
                            // the beginning; the -1 default means absent and triggers the
                            // saved-position lookup.
                            long startPosition = player.getIntent().getLongExtra("bt_start", -1L);
                            // Without an explicit start, resume from the position saved in the profile data
                            savedPosition: {
                                // Breaking out of savedPosition on a match keeps the found value.
                                // Every other path, including a missing file, missing keys, no
                                // match or any exception, falls through and sets startPosition to
                                // 0.
                                if (startPosition < 0L) {
                                    try {
                                        // Saved positions live in profiles/data.json under
                                        // profiles, then the current server URL, then the session
                                        // id, as a watchingEpisodes array.
                                        File file = new File(player.getFilesDir(), "profiles/data.json");
                                        if (file.exists()) {
                                            // readText loads the whole file; invalid JSON throws
                                            // JSONException, which the catch below handles.
                                            JSONObject profiles = new JSONObject(FileUtils.readText(file)).optJSONObject("profiles");
                                            if (profiles != null) {
                                                // AppConfig.serverUrl and AppConfig.sessionId are
                                                // read when the event fires, so the lookup follows
                                                // whichever profile is current at that moment.
                                                JSONObject server = profiles.optJSONObject(AppConfig.serverUrl);
                                                if (server != null) {
                                                    server.toString();
                                                    JSONObject session = server.optJSONObject(AppConfig.sessionId);
                                                    if (session != null) {
                                                        JSONArray watching = session.optJSONArray("watchingEpisodes");
                                                        if (watching != null) {
                                                            // Both sides are compared on the trimmed text before
                                                            // the first dot; for example, episodeId 12.1 gives
                                                            // 12, which matches an entry whose episode_id or id
                                                            // is 12.mkv.
                                                            String wantedId = StringUtils.trim(StringUtils.substringBefore(episodeId, ".")).toString();
                                                            int length = watching.length();
                                                            // Entries are scanned in array order and the first
                                                            // match wins; entries that are not JSON objects are
                                                            // skipped.
                                                            for (int index = 0; index < length; index++) {
                                                                JSONObject entry = watching.optJSONObject(index);
                                                                if (entry != null) {
                                                                    String entryEpisodeId = entry.optString("episode_id");
                                                                    Checks.checkExpressionValue("optString(...)", entryEpisodeId);
                                                                    String episodeKey = StringUtils.trim(StringUtils.substringBefore(entryEpisodeId, ".")).toString();
                                                                    String entryId = entry.optString("id");
                                                                    Checks.checkExpressionValue("optString(...)", entryId);
                                                                    String idKey = StringUtils.trim(StringUtils.substringBefore(entryId, ".")).toString();
                                                                    // The two keys are tested in turn, so an entry whose
                                                                    // id matches counts even when its episode_id
                                                                    // differs.
                                                                    if (Checks.areEqual(episodeKey, wantedId) || Checks.areEqual(idKey, wantedId)) {
                                                                        // position is preferred, current_position is the
                                                                        // fallback and 0 is the last resort; a stored value
                                                                        // of 0 or less never leads to a seek below.
                                                                        startPosition = entry.optLong("position",
                                                                                entry.optLong("current_position", 0L));
                                                                        break savedPosition;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception exception) {
                                        // Read or parse failures are logged, and playback still
                                        // starts, from 0.
                                        Log.e("WATCHING_SERIES", "getSavedEpisodePosition error", exception);
                                    }
                                    startPosition = 0L;
                                }
                            }
                            // exoPlayer must be set before the first ready event; if it is null,
                            // the handler stops with an exception before seeking or playing.
                            ExoPlayerCore exoPlayer = player.exoPlayer;
                            if (exoPlayer == null) {
                                Checks.throwUninitialized("exoPlayer");
                                throw null;
                            }
                            long duration = exoPlayer.getDuration();
                            // Seeks only to a positive start that leaves more than 10 s of media.
                            // For example, with duration 600000, a start of 590000 is skipped and
                            // 589999 seeks; a duration of 0 or less never seeks.
                            if (startPosition > 0L && duration > 0L && startPosition < duration - 10000L) {
                                PlayerBase seekPlayer = player.exoPlayer;
                                if (seekPlayer == null) {
                                    Checks.throwUninitialized("exoPlayer");
                                    throw null;
                                }
                                // The chosen start is passed through as is; no clamping happens
                                // beyond the 10 s check above.
                                seekPlayer.seekWithCommand(5, startPosition);
                            }
                            PlayerBase playPlayer = player.exoPlayer;
                            if (playPlayer == null) {
                                Checks.throwUninitialized("exoPlayer");
                                throw null;
                            }
                            // Playback starts whether or not a seek happened.
                            playPlayer.play();
                        }
                        int index = ESPlayer.ZERO_INDEX;
                        Handler handler = player.saveHandler;
                        PlayerTask saveTask = player.saveRunnable;
                        // Every ready event restarts the 60 s save countdown; removing first
                        // leaves one pending saveRunnable from this code rather than one per
                        // event.
                        handler.removeCallbacks(saveTask);
                        handler.postDelayed(saveTask, 60000L);
                    }
                    if (playbackState == 4) {
                        // Ended advances to the next episode; for example, index 2 of 5 plays
                        // index 3, while at the last index (4 of 5) the end-of-list path runs
                        // instead.
                        int nextIndex = player.currentEpisodeIndex + 1;
                        if (nextIndex < episodes.size()) {
                            // playEpisode receives the next index; currentEpisodeIndex itself is
                            // not changed here.
                            player.playEpisode(nextIndex);
                        } else {
                            player.refreshPlayPauseIcon();
                            // At the end of the list the controls come back with focus on the next
                            // button, and a toast says there is no next episode.
                            player.showControls();
                            View view = player.btnPlayNext;
                            if (view == null) {
                                Checks.throwUninitialized("btnPlaynext");
                                throw null;
                            }
                            view.requestFocus();
                            String language = AppConfig.language;
                            // A blank app language falls back to the device language. It is
                            // lower-cased with Locale.ROOT so the result does not depend on the
                            // device locale, and any value starting with fr picks the French text.
                            if (StringUtils.isBlank(language)) {
                                language = Locale.getDefault().getLanguage();
                            }
                            Checks.checkNotNull(language);
                            Locale locale = Locale.ROOT;
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(player,
                                    StringOps.startsWith(language.toLowerCase(locale), "fr", false)
                                    ? "Pas d'\u00e9pisode suivant" : "No next episode", 0).show();
                        }
                    }
                    return;
                }
            case 1:
                {
                    // Home preview: extra is its ExoPlayerCore. Buffering and idle do nothing,
                    // ended calls resetPreview, and the first ready starts the preview.
                    ExoPlayerCore previewPlayer = (ExoPlayerCore) extra;
                    Home home = (Home) target;
                    Runnable hideTask = home.hidePreviewTask;
                    Handler handler = home.handler;
                    if (playbackState != 3) {
                        if (playbackState == 4) {
                            home.resetPreview();
                        }
                    } else if (!home.previewActive) {
                        home.previewActive = true;
                        long duration = previewPlayer.getDuration();
                        if (duration > 0L) {
                            // Starts from the middle; for example, duration 120000 seeks to 60000,
                            // while a duration of 0 or less leaves the position alone.
                            previewPlayer.seekWithCommand(5, duration / 2);
                        }
                        previewPlayer.play();
                        ImageView backdrop = home.backdropImage;
                        // A missing backdrop view aborts with an exception after the preview has
                        // already started playing.
                        if (backdrop == null) {
                            Checks.throwUninitialized("imgHeaderBackdrop");
                            throw null;
                        }
                        // 8 is View.GONE, so the backdrop image leaves the layout while the video
                        // plays.
                        backdrop.setVisibility(8);
                        home.lastActivityTime = System.currentTimeMillis();
                        // Removing before posting leaves a single queued hidePreviewTask; post
                        // runs it on a later handler pass, after lastActivityTime has been
                        // stamped.
                        handler.removeCallbacks(hideTask);
                        handler.post(hideTask);
                    }
                    return;
                }
            case 2:
                {
                    // Same flow as the home preview: state 4 calls releasePreview and the
                    // preview's timeout task is reposted.
                    ExoPlayerCore previewPlayer = (ExoPlayerCore) extra;
                    // Same steps as the home preview, using this fragment's fields:
                    // previewTimeoutTask is posted on playerHandler after startTime is stamped.
                    MovieFragment fragment = (MovieFragment) target;
                    TaskRunner stopTask = fragment.previewTimeoutTask;
                    Handler handler = fragment.playerHandler;
                    if (playbackState != 3) {
                        if (playbackState == 4) {
                            fragment.releasePreview();
                        }
                    } else if (!fragment.previewActive) {
                        fragment.previewActive = true;
                        // duration / 2 uses integer division; for example, 7001 gives 3500.
                        long duration = previewPlayer.getDuration();
                        if (duration > 0L) {
                            previewPlayer.seekWithCommand(5, duration / 2);
                        }
                        previewPlayer.play();
                        ImageView backdrop = fragment.headerBackdrop;
                        if (backdrop == null) {
                            Checks.throwUninitialized("imgHeaderBackdrop");
                            throw null;
                        }
                        backdrop.setVisibility(8);
                        fragment.startTime = System.currentTimeMillis();
                        handler.removeCallbacks(stopTask);
                        handler.post(stopTask);
                    }
                    return;
                }
            case 3:
                {
                    ExoPlayerCore previewPlayer = (ExoPlayerCore) extra;
                    // Series preview: the same steps again, with stopPreview on ended,
                    // previewTimeoutRunnable reposted on uiHandler, and previewStartTime stamped.
                    SeriesFragment fragment = (SeriesFragment) target;
                    TaskRunner timeoutTask = fragment.previewTimeoutRunnable;
                    Handler handler = fragment.uiHandler;
                    if (playbackState != 3) {
                        if (playbackState == 4) {
                            fragment.stopPreview();
                        }
                    } else if (!fragment.previewActive) {
                        fragment.previewActive = true;
                        long duration = previewPlayer.getDuration();
                        // Mid-point start as above; for example, duration 90000 seeks to 45000.
                        if (duration > 0L) {
                            previewPlayer.seekWithCommand(5, duration / 2);
                        }
                        previewPlayer.play();
                        ImageView backdrop = fragment.headerBackdrop;
                        if (backdrop == null) {
                            Checks.throwUninitialized("imgHeaderBackdrop");
                            throw null;
                        }
                        backdrop.setVisibility(8);
                        fragment.previewStartTime = System.currentTimeMillis();
                        handler.removeCallbacks(timeoutTask);
                        handler.post(timeoutTask);
                    }
                    return;
                }
            default:
                {
                    // Trailer: extra is its ExoPlayerCore, and buffering, ready and ended each
                    // have a branch.
                    ExoPlayerCore trailerPlayer = (ExoPlayerCore) extra;
                    TrailerActivity activity = (TrailerActivity) target;
                    // Buffering shows the overlay only before the first ready; after that,
                    // buffering leaves the overlay as it is.
                    if (playbackState != 2) {
                        if (playbackState != 3) {
                            if (playbackState == 4) {
                                // Ended closes the activity.
                                activity.finish();
                            }
                        } else if (!activity.ready) {
                            // ready is set once, so a later ready after rebuffering neither seeks
                            // nor resets the clock; from this point onPlayWhenReadyChanged tracks
                            // pauses.
                            activity.ready = true;
                            long duration = trailerPlayer.getDuration();
                            if (duration > 0L) {
                                // Like the previews, the trailer starts midway; for example,
                                // duration 30000 seeks to 15000.
                                trailerPlayer.seekWithCommand(5, duration / 2);
                            }
                            activity.startTimeMs = System.currentTimeMillis();
                            // The clock starts fresh: elapsed time is now minus startTimeMs, with
                            // no banked pause time, and the progress bar restarts at 0.
                            activity.lastTickMs = 0L;
                            ProgressBar bar = activity.progressBar;
                            // A missing progressBar aborts before play(), leaving the trailer
                            // marked ready but not playing.
                            if (bar == null) {
                                Checks.throwUninitialized("progressBar");
                                throw null;
                            }
                            bar.setProgress(0);
                            trailerPlayer.play();
                            // The overlay fades right after play starts, mirroring the resume path
                            // in onPlayWhenReadyChanged.
                            TrailerActivity.fadeOutOverlay(activity);
                            // updateTask is posted once here, after play starts and the overlay
                            // begins fading.
                            activity.handler.post(activity.updateTask);
                        }
                    } else if (!activity.ready) {
                        // showOverlay is called on every buffering event before ready, not only
                        // the first.
                        TrailerActivity.showOverlay(activity);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        int type = this.type;
    }
}
