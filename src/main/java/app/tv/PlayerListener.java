/*
 * Routes player callbacks to one of seven owner classes, picked by the kind code given at
 * construction. Each acting handler casts target to the class for that kind. Only onPlayerError,
 * onPlaybackStateChanged, onLoadingChanged and onPlaybackParametersChanged do work, and every
 * other override and private helper does nothing. The error and state handlers share owner fields.
 * onPlayerError raises the PiP retry counter or builds a subtitle-overlay failure panel, and state
 * value 3 later resets that counter, removes the panel or cancels a live retry. A kind paired with
 * the wrong target fails only when one of those four handlers runs.
 */
package app.tv;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.TimeShifPlayer;
import com.bridatia.tv.myandroidtv.TimeShiftActivity;

import java.util.List;
import java.util.Locale;

/**
 * Keeps no state beyond kind and target, so each owner needs its own instance, and both fields are
 * fixed once built.
 */
public final class PlayerListener implements PlayerEventSink {
    // Selects whose callbacks this listener runs; target is that owner.
    public final int kind;
    public final Object target;

    /**
     * Kind codes as the handlers cast them are 0 PipController, 1 SubtitleOverlay, 2 LiveActivity,
     * 3 LiveAndEpgActivity, 4 ResourceHolder and 5 TimeShifPlayer. onLoadingChanged and
     * onPlaybackStateChanged treat any other value as TimeShiftActivity. Nothing here checks that
     * obj matches i, so a mismatch surfaces as a ClassCastException at the first acting callback.
     */
    public PlayerListener(int i, Object obj) { this.kind = i; this.target = obj; }

    // Empty callbacks, one per owner kind.
    private final void timelineChangedForPip(MediaItemHolder holder, int value) { }

    private final void availableCommandsChangedForPip(int value, boolean b) { }

    private final void playerStateChangedForPip(int value) { }

    private final void timelineChangedForOverlay(MediaItemHolder holder, int value) { }

    private final void availableCommandsChangedForOverlay(int value, boolean b) { }

    private final void skipSilenceChangedForPip(TrackSelectionParameters settings) { }

    private final void repeatModeChangedForPip(int value) { }

    private final void timelineChangedForLive(MediaItemHolder holder, int value) { }

    private final void availableCommandsChangedForLive(int value, boolean b) { }

    private final void skipSilenceChangedForOverlay(TrackSelectionParameters settings) { }

    private final void repeatModeChangedForOverlay(int value) { }

    private final void seekProcessedForPip(Timeline timelineTag) { }

    private final void availableCommandsChangedForLiveEpg(int value, boolean b) { }

    private final void skipSilenceChangedForLive(TrackSelectionParameters settings) { }

    private final void repeatModeChangedForLive(int value) { }

    private final void seekProcessedForOverlay(Timeline timelineTag) { }

    private final void positionDiscontinuityExtraForPip(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }

    private final void skipSilenceChangedForLiveEpg(TrackSelectionParameters settings) { }

    private final void seekProcessedForLive(Timeline timelineTag) { }

    private final void positionDiscontinuityExtraForOverlay(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }

    private final void skipSilenceChangedForResources(TrackSelectionParameters settings) { }

    private final void seekProcessedForLiveEpg(Timeline timelineTag) { }

    private final void positionDiscontinuityExtraForLive(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }

    private final void skipSilenceChangedForTimeShiftPlayer(TrackSelectionParameters settings) { }

    private final void seekProcessedForResources(Timeline timelineTag) { }

    private final void positionDiscontinuityExtraForLiveEpg(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }

    private final void skipSilenceChangedForTimeShiftActivity(TrackSelectionParameters settings) { }

    private final void repeatModeChangedForLiveEpg(int value) { }

    private final void seekProcessedForTimeShiftPlayer(Timeline timelineTag) { }

    private final void positionDiscontinuityExtraForResources(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }

    private final void videoSizeChangedForPip(VideoSize trackInfo) { }

    private final void mediaItemChangedForPip(MediaEntry mediaItem) { }

    private final void seekProcessedForTimeShiftActivity(Timeline timelineTag) { }

    private final void positionDiscontinuityExtraForTimeShiftPlayer(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }

    private final void videoSizeChangedForOverlay(VideoSize trackInfo) { }

    private final void mediaItemChangedForOverlay(MediaEntry mediaItem) { }

    private final void mediaMetadataChangedForPip(MediaMetadata mediaMetadata) { }

    private final void positionDiscontinuityExtraForTimeShiftActivity(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }

    private final void videoSizeChangedForLive(VideoSize trackInfo) { }

    private final void mediaItemChangedForLive(MediaEntry mediaItem) { }

    private final void mediaMetadataChangedForOverlay(MediaMetadata mediaMetadata) { }

    private final void seekStartedForPip() { }

    private final void videoSizeChangedForLiveEpg(VideoSize trackInfo) { }

    private final void mediaItemChangedForLiveEpg(MediaEntry mediaItem) { }

    private final void mediaMetadataChangedForLive(MediaMetadata mediaMetadata) { }

    private final void seekStartedForOverlay() { }

    private final void videoSizeChangedForResources(VideoSize trackInfo) { }

    private final void mediaItemChangedForResources(MediaEntry mediaItem) { }

    private final void mediaMetadataChangedForLiveEpg(MediaMetadata mediaMetadata) { }

    private final void seekStartedForLive() { }

    private final void videoSizeChangedForTimeShiftPlayer(VideoSize trackInfo) { }

    private final void mediaItemChangedForTimeShiftPlayer(MediaEntry mediaItem) { }

    private final void mediaMetadataChangedForResources(MediaMetadata mediaMetadata) { }

    private final void seekStartedForLiveEpg() { }

    private final void videoSizeChangedForTimeShiftActivity(VideoSize trackInfo) { }

    private final void mediaItemChangedForTimeShiftActivity(MediaEntry mediaItem) { }

    private final void mediaMetadataChangedForTimeShiftPlayer(MediaMetadata mediaMetadata) { }

    private final void seekStartedForResources() { }

    private final void cuesForPip(CueGroup playerState) { }

    private final void metadataForPip(Metadata payload) { }

    private final void mediaMetadataChangedForTimeShiftActivity(MediaMetadata mediaMetadata) { }

    private final void seekStartedForTimeShiftPlayer() { }

    private final void cuesForOverlay(CueGroup playerState) { }

    private final void cueListForPip(List items) { }

    private final void playWhenReadyChangedForPip(int value, boolean b) { }

    private final void seekStartedForTimeShiftActivity() { }

    private final void cuesForLive(CueGroup playerState) { }

    private final void metadataForOverlay(Metadata payload) { }

    private final void playWhenReadyChangedForOverlay(int value, boolean b) { }

    private final void playbackSuppressionChangedForPip(int value) { }

    private final void cuesForLiveEpg(CueGroup playerState) { }

    private final void cueListForOverlay(List items) { }

    private final void playWhenReadyChangedForLive(int value, boolean b) { }

    private final void playbackSuppressionChangedForOverlay(int value) { }

    private final void cuesForResources(CueGroup playerState) { }

    private final void metadataForLive(Metadata payload) { }

    private final void playWhenReadyChangedForLiveEpg(int value, boolean b) { }

    private final void playbackSuppressionChangedForLive(int value) { }

    private final void cuesForTimeShiftPlayer(CueGroup playerState) { }

    private final void cueListForLive(List items) { }

    private final void playWhenReadyChangedForResources(int value, boolean b) { }

    private final void playbackSuppressionChangedForLiveEpg(int value) { }

    private final void cuesForTimeShiftActivity(CueGroup playerState) { }

    private final void metadataForLiveEpg(Metadata payload) { }

    private final void playWhenReadyChangedForTimeShiftPlayer(int value, boolean b) { }

    private final void playbackSuppressionChangedForResources(int value) { }

    private final void playbackSpeedChangedForPip(float value) { }

    private final void cueListForLiveEpg(List items) { }

    private final void playWhenReadyChangedForTimeShiftActivity(int value, boolean b) { }

    private final void playbackSuppressionChangedForTimeShiftPlayer(int value) { }

    private final void playbackSpeedChangedForOverlay(float value) { }

    private final void metadataForResources(Metadata payload) { }

    private final void tracksChangedForPip(Tracks trackGroups) { }

    private final void playbackSuppressionChangedForTimeShiftActivity(int value) { }

    private final void playbackSpeedChangedForLive(float value) { }

    private final void cueListForResources(List items) { }

    private final void tracksChangedForOverlay(Tracks trackGroups) { }

    private final void isPlayingChangedForPip(boolean b) { }

    private final void playbackSpeedChangedForLiveEpg(float value) { }

    private final void metadataForTimeShiftPlayer(Metadata payload) { }

    private final void tracksChangedForLive(Tracks trackGroups) { }

    private final void isPlayingChangedForOverlay(boolean b) { }

    private final void playbackSpeedChangedForResources(float value) { }

    private final void cueListForTimeShiftPlayer(List items) { }

    private final void tracksChangedForLiveEpg(Tracks trackGroups) { }

    private final void isPlayingChangedForLive(boolean b) { }

    private final void playbackSpeedChangedForTimeShiftPlayer(float value) { }

    private final void metadataForTimeShiftActivity(Metadata payload) { }

    private final void tracksChangedForResources(Tracks trackGroups) { }

    private final void isPlayingChangedForLiveEpg(boolean b) { }

    private final void playbackSpeedChangedForTimeShiftActivity(float value) { }

    private final void cueListForTimeShiftActivity(List items) { }

    private final void tracksChangedForTimeShiftPlayer(Tracks trackGroups) { }

    private final void isPlayingChangedForResources(boolean b) { }

    private final void playbackParametersChangedForPip(PlaybackParameters parameters) { }

    private final void tracksChangedForTimeShiftActivity(Tracks trackGroups) { }

    private final void isPlayingChangedForTimeShiftPlayer(boolean b) { }

    private final void playbackParametersChangedForOverlay(PlaybackParameters parameters) { }

    private final void deviceVolumeChangedForPip(int value) { }

    private final void isPlayingChangedForTimeShiftActivity(boolean b) { }

    private final void repeatModeChangedForResources(int value) { }

    private final void playbackParametersChangedForLive(PlaybackParameters parameters) { }

    private final void deviceVolumeChangedForOverlay(int value) { }

    private final void isLoadingStateChangedForPip(boolean b) { }

    private final void playbackParametersChangedForLiveEpg(PlaybackParameters parameters) { }

    private final void deviceVolumeChangedForLive(int value) { }

    private final void isLoadingStateChangedForOverlay(boolean b) { }

    private final void repeatModeChangedForTimeShiftPlayer(int value) { }

    private final void playbackParametersChangedForTimeShiftPlayer(PlaybackParameters parameters) { }

    private final void deviceVolumeChangedForLiveEpg(int value) { }

    private final void isLoadingStateChangedForLive(boolean b) { }

    private final void playbackParametersChangedForTimeShiftActivity(PlaybackParameters parameters) { }

    private final void deviceVolumeChangedForResources(int value) { }

    private final void isLoadingStateChangedForLiveEpg(boolean b) { }

    private final void shuffleModeEnabledChangedForPip(boolean b) { }

    private final void deviceVolumeChangedForTimeShiftPlayer(int value) { }

    private final void isLoadingStateChangedForResources(boolean b) { }

    private final void shuffleModeEnabledChangedForOverlay(boolean b) { }

    private final void deviceVolumeChangedForTimeShiftActivity(int value) { }

    private final void isLoadingStateChangedForTimeShiftPlayer(boolean b) { }

    private final void shuffleModeEnabledChangedForLive(boolean b) { }

    private final void playbackStateChangedForResources(int value) { }

    private final void isLoadingStateChangedForTimeShiftActivity(boolean b) { }

    private final void shuffleModeEnabledChangedForLiveEpg(boolean b) { }

    private final void playerErrorChangedForPip(PlaybackException error) { }

    private final void positionDiscontinuityForPip(int first, int second) { }

    private final void shuffleModeEnabledChangedForResources(boolean b) { }

    private final void playerErrorChangedForOverlay(PlaybackException error) { }

    private final void positionDiscontinuityForOverlay(int first, int second) { }

    private final void shuffleModeEnabledChangedForTimeShiftPlayer(boolean b) { }

    private final void playerErrorChangedForLive(PlaybackException error) { }

    private final void positionDiscontinuityForLive(int first, int second) { }

    private final void repeatModeChangedForTimeShiftActivity(int value) { }

    private final void shuffleModeEnabledChangedForTimeShiftActivity(boolean b) { }

    private final void playerErrorChangedForLiveEpg(PlaybackException error) { }

    private final void positionDiscontinuityForLiveEpg(int first, int second) { }

    private final void loadingChangedForPip(boolean b) { }

    private final void playerErrorChangedForResources(PlaybackException error) { }

    private final void positionDiscontinuityForResources(int first, int second) { }

    private final void loadingChangedForOverlay(boolean b) { }

    private final void playerErrorChangedForTimeShiftPlayer(PlaybackException error) { }

    private final void positionDiscontinuityForTimeShiftPlayer(int first, int second) { }

    private final void loadingChangedForLive(boolean b) { }

    private final void playerErrorChangedForTimeShiftActivity(PlaybackException error) { }

    private final void positionDiscontinuityForTimeShiftActivity(int first, int second) { }

    private final void loadingChangedForLiveEpg(boolean b) { }

    private final void playerErrorForResources(PlaybackException error) { }

    private final void playerStateChangedForOverlay(int value) { }

    private final void loadingChangedForResources(boolean b) { }

    private final void playerErrorForTimeShiftPlayer(PlaybackException error) { }

    private final void playerStateChangedForLive(int value) { }

    private final void timelineChangedForLiveEpg(MediaItemHolder holder, int value) { }

    private final void playerErrorForTimeShiftActivity(PlaybackException error) { }

    private final void playerStateChangedForLiveEpg(int value) { }

    private final void timelineChangedForResources(MediaItemHolder holder, int value) { }

    private final void availableCommandsChangedForResources(int value, boolean b) { }

    private final void playerStateChangedForResources(int value) { }

    private final void timelineChangedForTimeShiftPlayer(MediaItemHolder holder, int value) { }

    private final void availableCommandsChangedForTimeShiftPlayer(int value, boolean b) { }

    private final void playerStateChangedForTimeShiftPlayer(int value) { }

    private final void timelineChangedForTimeShiftActivity(MediaItemHolder holder, int value) { }

    private final void availableCommandsChangedForTimeShiftActivity(int value, boolean b) { }

    private final void playerStateChangedForTimeShiftActivity(int value) { }

    /**
     * Reads kind but has no branch, so track changes reach no owner, whatever the kind.
     */
    @Override
    public final void onTracksChanged(Tracks trackGroups) {
        int kind = this.kind;
    }

    @Override
    public final void onSurfaceSizeChanged(int first, int second) {
        int kind = this.kind;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize trackInfo) {
        int kind = this.kind;
    }

    /**
     * Timeline changes are ignored for every kind; the time-shift owners refresh their timeline
     * only from onPlaybackStateChanged.
     */
    @Override
    public final void onTimelineChanged(Timeline timelineTag, int reason) {
        int kind = this.kind;
    }

    @Override
    public final void onLoadingChanged(boolean b) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 to 4 ignore loading changes. The flag b is not passed on, because the refresh
        // methods called below take no argument.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            case 5:
                com.bridatia.tv.myandroidtv.TimeShifPlayer player = (com.bridatia.tv.myandroidtv.TimeShifPlayer) target;
                player.refreshLoadingState();
                return;
            // Any kind other than 0 to 5 lands here, so its target must be a TimeShiftActivity or
            // the cast throws ClassCastException.
            default:
                com.bridatia.tv.myandroidtv.TimeShiftActivity activity = (com.bridatia.tv.myandroidtv.TimeShiftActivity) target;
                activity.refreshPlaybackUi();
                return;
        }
    }

    @Override
    public final void onCues(CueGroup playerState) {
        int kind = this.kind;
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean b) {
        int kind = this.kind;
    }

    @Override
    public final void onRepeatModeChanged(int value) {
        int kind = this.kind;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                PipController pipController = (PipController) target;
                // An inactive PiP controller drops the error with no message and no retry.
                if (pipController.active) {
                    // A queued pendingMessage that differs from lastMessage wins over retry
                    // handling. It moves into lastMessage, pendingMessage is cleared and the state
                    // is refreshed. Example: pending "A" and last "B" give last "A", pending "",
                    // and no retry. The next error then finds pending empty and takes the retry
                    // path.
                    if (pipController.pendingMessage.length() > 0 && !Checks.areEqual(pipController.pendingMessage, pipController.lastMessage)) {
                        pipController.lastMessage = pipController.pendingMessage;
                        pipController.pendingMessage = "";
                        pipController.refreshState();
                    } else {
                        // When AppUtils.isEnabled() returns true, codes from 4000 through 4999 end
                        // with a final message and return before the retry counter is touched.
                        // Outside that range, or when disabled, the counter decides.
                        if (AppUtils.isEnabled()) {
                            int n = error.errorCode;
                            if (4000 <= n && n < 5000) {
                                // The language comes from AppConfig.language, or from the default
                                // locale's language when that is blank. After
                                // StringUtils2.toLowerCase with Locale.ROOT, a value starting with
                                // fr picks the French text, so "fr" gives French and "en" English.
                                // The two branches below repeat this choice.
                                String s = AppConfig.language;
                                if (StringUtils.isBlank(s)) {
                                    s = Locale.getDefault().getLanguage();
                                }
                                final Locale root = Locale.ROOT;
                                if (StringOps.startsWith(StringUtils2.toLowerCase(root, "ROOT", s, root, "toLowerCase(...)"), "fr", false)) {
                                    s = "format non pris en charge en PiP sur cet appareil";
                                }
                                else {
                                    s = "format not supported in PiP on this device";
                                }
                                pipController.showMessage(s);
                                return;
                            }
                        }
                        // Retries are capped at three. retryCount goes 0→1→2→3 on the first three
                        // errors, each showing a retry notice and queueing a retry. The fourth
                        // error finds 3, which is not below 3, and shows the final notice.
                        // onPlaybackStateChanged puts the count back to 0 when the state becomes
                        // 3.
                        if (pipController.retryCount < 3) {
                            ++pipController.retryCount;
                            String s2 = AppConfig.language;
                            if (StringUtils.isBlank(s2)) {
                                s2 = Locale.getDefault().getLanguage();
                            }
                            final Locale root2 = Locale.ROOT;
                            if (StringOps.startsWith(StringUtils2.toLowerCase(root2, "ROOT", s2, root2, "toLowerCase(...)"), "fr", false)) {
                                s2 = "nouvel essai\u2026";
                            }
                            else {
                                s2 = "retrying\u2026";
                            }
                            pipController.showMessage(s2);
                            // Queues RunnableTask with code 9 and this controller on the
                            // controller's handler, to run 4000 ms later.
                            pipController.handler.postDelayed(new RunnableTask(9, pipController), 4000L);
                        }
                        else {
                            // Retry budget spent: only the final notice is shown here, and no
                            // further task is queued.
                            String s3 = AppConfig.language;
                            if (StringUtils.isBlank(s3)) {
                                s3 = Locale.getDefault().getLanguage();
                            }
                            final Locale root3 = Locale.ROOT;
                            if (StringOps.startsWith(StringUtils2.toLowerCase(root3, "ROOT", s3, root3, "toLowerCase(...)"), "fr", false)) {
                                s3 = "coup\u00e9 par le fournisseur";
                            }
                            else {
                                s3 = "cut by the provider";
                            }
                            pipController.showMessage(s3);
                        }
                    }
                }
                return;
            }
            case 1: {
                SubtitleOverlay overlay = (SubtitleOverlay) target;
                final HostActivity activity = overlay.activity;
                final ViewGroup root = overlay.rootLayout;
                // Without a root view there is nowhere to attach the failure panel, so the error
                // is dropped.
                if (root == null) {
                    return;
                }
                // Any panel already held in menuLayout is detached first, so repeated errors leave
                // one panel on screen, not a stack. The parent check skips a view that is already
                // detached.
                final View menu = overlay.menuLayout;
                if (menu != null) {
                    final ViewParent parent = menu.getParent();
                    final ViewGroup vg = (ViewGroup)(((parent instanceof ViewGroup)) ? parent : null);
                    if (vg != null) {
                        vg.removeView(menu);
                    }
                }
                overlay.menuLayout = null;
                // Builds a vertical (orientation 1), centred (gravity 17) box on the bt_modal
                // background. Its padding is 28 dp left and right and 20 dp top and bottom, each
                // turned into pixels by UiUtils.dpToPx.
                final LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                linearLayout.setGravity(17);
                linearLayout.setBackgroundResource(R.drawable.bt_modal);
                linearLayout.setPadding(UiUtils.dpToPx(activity, 28), UiUtils.dpToPx(activity, 20), UiUtils.dpToPx(activity, 28), UiUtils.dpToPx(activity, 20));
                final TextView textView = new TextView(activity);
                // The title uses the overlay font in white (-1 is 0xFFFFFFFF) at 17 sp, as unit 2
                // is TypedValue.COMPLEX_UNIT_SP. pickText gets the French text first and the
                // English second.
                textView.setText(UiUtils.pickText("Lecture impossible", "Playback failed"));
                textView.setTypeface(overlay.font);
                textView.setTextColor(-1);
                textView.setTextSize(2, 17.0f);
                linearLayout.addView(textView);
                final TextView textView2 = new TextView(activity);
                textView2.setText(UiUtils.pickText("Ce titre ne r\u00e9pond pas pour le moment. Appuyez sur Retour.", "This title is not responding right now. Press Back."));
                // -1275068417 is 0xB3FFFFFF, white at alpha 0xB3, so the hint reads dimmer than
                // the title. It is 12.5 sp with a 6 dp gap above it.
                textView2.setTextColor(-1275068417);
                textView2.setTextSize(2, 12.5f);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.topMargin = UiUtils.dpToPx(activity, 6);
                linearLayout.addView(textView2, layoutParams);
                // Wrap-content (-2) params with gravity 17 centre the panel in root. Storing it in
                // menuLayout lets state 3 remove it later and lets the next error replace it.
                root.addView(linearLayout, new FrameLayout.LayoutParams(-2, -2, 17));
                overlay.menuLayout = linearLayout;
                return;
            }
            case 2: {
                LiveActivity activity = (LiveActivity) target;
                // Every error is logged under PLAYER_DEBUG before any recovery branch is chosen.
                final String string = error.getMessage();
                Log.e("PLAYER_DEBUG", "Erreur de lecture : " + string);
                // Code 1002 triggers a re-seek at most once per 3000 ms of elapsedRealtime.
                // Example: with timestampMarker at 5000, an error at 9000 (gap 4000) seeks and
                // sets the marker to 9000. Another at 10000 (gap 1000) skips to the variant branch
                // below.
                if (error.errorCode == 1002 && SystemClock.elapsedRealtime() - activity.timestampMarker > 3000L) {
                    activity.timestampMarker = SystemClock.elapsedRealtime();
                    Log.w("PLAYER_DEBUG", "direct en retard : reprise au bord du direct");
                    final ExoPlayer exoPlayer = activity.exoPlayer;
                    if (exoPlayer != null) {
                        // -9223372036854775807L equals Long.MIN_VALUE + 1, Media3's unset time, so
                        // seekTo goes to the current item's default position. prepare() then loads
                        // the player again after the error.
                        exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), -9223372036854775807L);
                        final ExoPlayer exoPlayer2 = activity.exoPlayer;
                        if (exoPlayer2 != null) {
                            exoPlayer2.prepare();
                            return;
                        }
                        // The throw null after Checks.throwUninitialized means this path never
                        // returns normally. If that call returned, Java would throw a
                        // NullPointerException here.
                        Checks.throwUninitialized("exoPlayer");
                        throw null;
                    }
                    else {
                        Checks.throwUninitialized("exoPlayer");
                        throw null;
                    }
                }
                else if (!activity.qualityVariants.isEmpty() && !activity.switchStreamFormat()) {
                    if (activity.fallbackToNextVariant()) {
                        return;
                    }
                    activity.showPlaybackError();
                }
                return;
            }
            case 3: {
                LiveAndEpgActivity activity = (LiveAndEpgActivity) target;
                // The loading text is hidden on every error before recovery is tried. An unset
                // playerLoadingText makes the method throw before anything else.
                final View playerLoadingText = activity.playerLoadingText;
                if (playerLoadingText == null) {
                    Checks.throwUninitialized("playerLoadingText");
                    throw null;
                }
                playerLoadingText.setVisibility(8);
                // Uses the same 3000 ms throttle as kind 2, tracked in lastSwitchTime. Here a null
                // player is skipped without throwing, and there is no variant fallback when the
                // throttle blocks.
                if (error.errorCode == 1002 && SystemClock.elapsedRealtime() - activity.lastSwitchTime > 3000L) {
                    activity.lastSwitchTime = SystemClock.elapsedRealtime();
                    final ExoPlayer player = activity.player;
                    if (player != null) {
                        player.seekTo(player.getCurrentMediaItemIndex(), -9223372036854775807L);
                    }
                    final ExoPlayer player2 = activity.player;
                    if (player2 != null) {
                        player2.prepare();
                    }
                }
                return;
            }
            // Kinds 4 and 5 and every other value ignore player errors.
            default: {}
        }
    }

    /**
     * Does nothing for any kind; owners react to errors only through onPlayerError.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        int kind = this.kind;
    }

    @Override
    public final void onDeviceVolumeChanged(int value, boolean muted) {
        int kind = this.kind;
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
        int kind = this.kind;
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItemHolder, int value) {
        int kind = this.kind;
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int value) {
        int kind = this.kind;
    }

    /**
     * Both onPositionDiscontinuity overloads ignore jumps for every kind, so the seeks made in
     * onPlayerError are not reported back to any owner.
     */
    @Override
    public final void onPositionDiscontinuity(int value) {
        int kind = this.kind;
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
        // Reads the fields directly instead of local copies. Only kind 4 passes the switch, and
        // every other kind returns.
        switch (kind) {
            case 0: case 1: case 2: case 3: return;
            case 4: break;
            default: return;
        }
        // Any playback-parameters change releases all four ResourceHolder members, in order from
        // primary to quaternary. Each must be non-null because release() is called without a
        // check, and an exception from one leaves the later ones unreleased.
        ResourceHolder holder = (ResourceHolder) target;
        holder.primary.release();
        holder.secondary.release();
        holder.tertiary.release();
        holder.quaternary.release();
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        int kind = this.kind;
    }

    @Override
    public final void onIsPlayingChanged(boolean b) {
        int kind = this.kind;
    }

    @Override
    public final void onRenderedFirstFrame() {
        int kind = this.kind;
    }

    @Override
    public final void onMetadata(Metadata payload) {
        int kind = this.kind;
    }

    @Override
    public final void onCues(List items) {
        int kind = this.kind;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean b, int value) {
        int kind = this.kind;
    }

    /**
     * A no-op for every kind; all state-driven work is in onPlaybackStateChanged, which gets the
     * state without the boolean.
     */
    @Override
    public final void onPlayerStateChanged(boolean b, int integer) {
        int kind = this.kind;
    }

    @Override
    public final void onVolumeChanged(float value) {
        int kind = this.kind;
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters settings) {
        int kind = this.kind;
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaItem) {
        int kind = this.kind;
    }

    @Override
    public final void onPlaybackStateChanged(int value) {
        int kind = this.kind;
        Object target = this.target;
        // State value 3 undoes what onPlayerError set up for kinds 0 to 2. Kind 3 branches on
        // several values, and kinds 5 and above act on every value.
        switch (kind) {
            case 0:
                if (value == 3) {
                    final PipController pipController = (PipController) target;
                    // Resetting retryCount gives the next failure a fresh budget of three retries.
                    // The empty string replaces the retry or final notice.
                    pipController.retryCount = 0;
                    pipController.showMessage("");
                    return;
                }
                return;
            case 1:
                if (value == 3) {
                    final SubtitleOverlay subtitleOverlay = (SubtitleOverlay)target;
                    // Removes the failure panel built by onPlayerError and clears the field, so a
                    // later error builds a fresh panel.
                    final View menuLayout = subtitleOverlay.menuLayout;
                    if (menuLayout != null) {
                        final ViewParent parent = menuLayout.getParent();
                        final ViewGroup vg = (ViewGroup)(((parent instanceof ViewGroup)) ? parent : null);
                        if (vg != null) {
                            vg.removeView(menuLayout);
                        }
                    }
                    subtitleOverlay.menuLayout = null;
                    return;
                }
                return;
            case 2:
                if (value == 3) {
                    final LiveActivity liveActivity = (LiveActivity)target;
                    // Drops any pending retryRunnable from mainHandler once the state is 3, so a
                    // queued retry does not run after playback has recovered.
                    liveActivity.mainHandler.removeCallbacks(liveActivity.retryRunnable);
                }
                return;
            case 3:
                final LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) target;
                // Shows the loading text (0 is View.VISIBLE) only for state 2. It hides it (8 is
                // View.GONE) for 1, 3 and 4, and throws if the view was never set.
                switch (value) {
                    case 1:
                    case 3:
                    case 4:
                        final View playerLoadingText = liveAndEpgActivity.playerLoadingText;
                        if (playerLoadingText == null) {
                            Checks.throwUninitialized("playerLoadingText");
                            throw null;
                        }
                        playerLoadingText.setVisibility(8);
                        return;
                    case 2: {
                        final View playerLoadingText2 = liveAndEpgActivity.playerLoadingText;
                        if (playerLoadingText2 == null) {
                            Checks.throwUninitialized("playerLoadingText");
                            throw null;
                        }
                        playerLoadingText2.setVisibility(0);
                        return;
                    }
                    // States 0 and 5, and any value outside 1 to 4, fall through the inner switch
                    // into case 4, whose break ends the method with nothing done.
                    case 0:
                    case 5:
                }
            case 4: break;
            case 5: {
                // Kind 5 refreshes its state on every value, with no filtering by state.
                TimeShifPlayer player = (TimeShifPlayer) target;
                player.refreshPlaybackState();
                break;
            }
            default: {
                // Any other kind refreshes the playback UI and then the timeline, for every state
                // value.
                TimeShiftActivity activity = (TimeShiftActivity) target;
                activity.refreshPlaybackUi();
                activity.refreshTimeline();
                return;
            }
        }
    }

    /**
     * A no-op for every kind; loading changes reach TimeShifPlayer and TimeShiftActivity only
     * through onLoadingChanged.
     */
    @Override
    public final void onIsLoadingChanged(boolean b) {
        int kind = this.kind;
    }
}
