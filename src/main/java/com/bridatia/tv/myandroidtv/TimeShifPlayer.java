/*
 * Plays a replay stream passed in the intent, full screen, with on-screen controls that hide after
 * five seconds and hold-to-scrub on the progress bar. onCreate wires the views, the player, its
 * listeners and the repeating progress task, then shows the controls. Holding left or right on the
 * focused bar calls startSeek, which pauses the player and records the scrub state. Releasing the
 * key calls stopSeek(true), which seeks and resumes playback if it had been playing. While seeking
 * is true, updateProgress leaves the bar alone. onDestroy removes the three handler tasks before
 * it releases the player.
 */
package com.bridatia.tv.myandroidtv;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import app.tv.ActionClickListener3;
import app.tv.BackPressDispatcher;
import app.tv.BaseActivity;
import app.tv.ExoPlayerCore;
import app.tv.FocusHighlightListener;
import app.tv.HideTask;
import app.tv.KeyRouter;
import app.tv.MediaItemHolder;
import app.tv.PlayerListener;
import app.tv.ReplayErrorListener;
import app.tv.TimedTask;

import com.Baydeck.Baytv.R;

import java.util.HashSet;
import java.util.Locale;

public final class TimeShifPlayer extends BaseActivity {
    public ExoPlayerCore player;
    /**
     * Main-thread handler that runs the progress, hide and seek tasks; all three are removed from
     * it in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final long seekStepMs = 15_000L;
    public final long bufferSeconds = 120L;
    public PlayerView playerView;
    public View centerControls;
    public View bottomBar;
    public View progressOverlay;
    public LinearLayout playPauseButton;
    public ImageView playPauseImage;
    public TextView currentTimeText;
    public TextView durationText;
    public GlowProgressBar progressBar;
    /**
     * Set true by showControls; dispatchKeyEvent reads it to decide whether a key press should
     * only reveal the controls.
     */
    public boolean controlsVisible;

    /**
     * Scrub state: seeking blocks updateProgress, seekPosition is the target that stopSeek(true)
     * seeks to, and wasPlaying says whether to resume afterwards. stopSeek resets all four fields
     * together.
     */
    public boolean seeking = false;
    public long seekPosition = 0L;

    public boolean wasPlaying = false;
    
    public int seekDirection = 0; // 1 = forward, -1 = rewind

    public TimeShifPlayer() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_shif_player);

        playerView = findViewById(R.id.player_preview_timeshift);
        playPauseButton = findViewById(R.id.btn_play_pause_fullscreen);
        playPauseImage = findViewById(R.id.img_play_pause_fullscreen);
        progressBar = findViewById(R.id.progress_bar_fullscreen);
        currentTimeText = findViewById(R.id.txt_current_time_fullscreen);
        durationText = findViewById(R.id.txt_duration_fullscreen);
        progressOverlay = findViewById(R.id.img_progress_overlay);
        centerControls = findViewById(R.id.fullscreen_center_controls);
        bottomBar = findViewById(R.id.fullscreen_bottom_bar);

        player = ExoPlayerCore.create(this);

        // A new, empty set of URL strings that is handed only to the error listener below.
        HashSet<String> retriedUrls = new HashSet<>();

        ExoPlayerCore exoPlayer = player;
        ReplayErrorListener listener = new ReplayErrorListener(exoPlayer, retriedUrls, this);
        exoPlayer.addListener(listener);

        playerView.setPlayer(player);
        playerView.setUseController(false);
        playerView.setShutterBackgroundColor(Color.BLACK);

        // A missing extra becomes an empty string, and with an empty URL no media item is set or
        // prepared.
        String replayUrl = getIntent().getStringExtra("replay_url");
        if (replayUrl == null) replayUrl = "";

        if (replayUrl.length() > 0) {
            MediaItemHolder mediaItem = MediaItemHolder.fromString(replayUrl);
            player.setMediaItem(mediaItem.mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
        }

        ExoPlayerCore currentPlayer = player;
        PlayerListener eventRouter = new PlayerListener(5, this);
        currentPlayer.addListener(eventRouter);

        playPauseButton.setOnClickListener(new ActionClickListener3(15, this));

        playPauseButton.setOnFocusChangeListener(new FocusHighlightListener(10, this));

        // The button and the bar get separate key routers, told apart by their second argument.
        playPauseButton.setOnKeyListener(new KeyRouter(this, 0));

        progressBar.setOnKeyListener(new KeyRouter(this, 1));

        getBackDispatcher().addCallback(this, new BackPressDispatcher(14, this));

        // Removing the task before posting it keeps at most one queued copy of the progress task
        // on this handler.
        handler.removeCallbacks(updateProgressTask);
        handler.post(updateProgressTask);

        // The controls start out visible, with the five-second hide countdown already running.
        showControlsTemporarily();

        // View.post queues this task on the UI thread, so it runs after onCreate has returned.
        playPauseButton.post(new HideTask(this, 0));

    }

    /**
     * showControlsTemporarily reschedules hideControlsTask; startSeek posts seekTask and stopSeek
     * cancels it.
     */
    public final HideTask hideControlsTask = new HideTask(this, 1);

    public final TimedTask updateProgressTask = new TimedTask(this, 1);

    public final TimedTask seekTask = new TimedTask(this, 0);

    /**
     * The running animations on the three views are cancelled first, so none of them keeps
     * changing alpha or visibility after the views are forced fully visible here.
     */
    public final void showControls() {
        controlsVisible = true;

        centerControls.animate().cancel();
        bottomBar.animate().cancel();
        progressOverlay.animate().cancel();

        centerControls.setVisibility(View.VISIBLE);
        centerControls.setAlpha(1f);

        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setAlpha(1f);

        progressOverlay.setVisibility(View.VISIBLE);
        progressOverlay.setAlpha(1f);
    }

    public final void showControlsTemporarily() {
        showControls();

        // reset timer ẩn (5s)
        handler.removeCallbacks(hideControlsTask);
        // Each call moves the hide to five seconds from now; removing the earlier posting first
        // stops an older timer from firing sooner.
        handler.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once an hour is reached; zero or a negative
     * value gives "00:00", and leftover milliseconds are dropped. For example, 3,725,000 ms is
     * 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05"; 65,000 ms gives "01:05".
     */
    public static String formatTime(long ms) {
        if (ms <= 0L) {
            return "00:00";
        } else {
            long totalSeconds = ms / 1000;
            long hours = totalSeconds / 3600L;
            long minutes = totalSeconds % 3600L / 60L;
            long seconds = totalSeconds % 60L;
            return hours > 0L
                    ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                    : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Starts a scrub in the given direction (1 or -1). A held key repeats its down event, so a
     * call with the same direction while already seeking does nothing, which keeps the first
     * recorded position and play state. A new or reversed direction first discards any uncommitted
     * scrub. It then records the player's position and whether it was playing, pauses it and
     * queues seekTask. Without a player nothing happens.
     */
    public final void startSeek(int direction) {
        ExoPlayerCore exoPlayer = player;
        if (exoPlayer != null && (!this.seeking || this.seekDirection != direction)) {
            stopSeek(false);
            this.seekDirection = direction;
            this.seekPosition = exoPlayer.getCurrentPosition();
            this.seeking = true;
            this.wasPlaying = exoPlayer.isPlaying();
            if (exoPlayer.isPlaying()) {
                exoPlayer.pause();
            }

            this.handler.removeCallbacks(this.seekTask);
            this.handler.post(this.seekTask);
        }
    }

    /**
     * Ends a scrub, and seekTask is cancelled in every case. When commit is true and a scrub is
     * active, the player jumps to seekPosition and resumes only if it was playing when the scrub
     * began. The state is reset before updateProgress so that seeking no longer blocks it and it
     * redraws from the player. With no scrub in progress, the call only cancels the task and
     * refreshes the progress.
     */
    public final void stopSeek(boolean commit) {
        this.handler.removeCallbacks(this.seekTask);
        ExoPlayerCore exoPlayer = player;
        if (commit && this.seeking && exoPlayer != null) {
            exoPlayer.seekTo(this.seekPosition);
            if (this.wasPlaying) {
                exoPlayer.play();
            }
        }

        this.seekDirection = 0;
        this.seekPosition = 0L;
        this.seeking = false;
        this.wasPlaying = false;
        updateProgress();
    }

    /**
     * Picks one of four icons from two facts, whether the player is playing and whether the button
     * has focus: playing and focused gives ic_pause_focus, playing but unfocused gives
     * ic_pause_big, paused and focused gives ic_play_focus, and paused and unfocused gives
     * ic_play.
     */
    public final void updatePlayPauseIcon() {
        ExoPlayerCore exoPlayer = player;
        if (exoPlayer != null) {
            boolean focused = this.playPauseButton.hasFocus();
            int iconRes = exoPlayer.isPlaying() && focused ? R.drawable.ic_pause_focus
                    : (exoPlayer.isPlaying() && !focused ? R.drawable.ic_pause_big
                    : (!exoPlayer.isPlaying() && focused ? R.drawable.ic_play_focus : R.drawable.ic_play));
            this.playPauseImage.setImageResource(iconRes);
        }
    }

    /** Player callback (loading started or stopped): the bar shows the new buffered position. */
    public final void refreshLoadingState() {
        updateProgress();
    }

    /** Player callback (playback state changed): play/pause icon and progress follow the player. */
    public final void refreshPlaybackState() {
        updatePlayPauseIcon();
        updateProgress();
    }

    /**
     * Copies the player's position and duration into the bar and both labels. It is skipped during
     * a scrub so the live position does not overwrite the bar. A duration of zero or less is shown
     * as 0 and "00:00".
     */
    public final void updateProgress() {
        ExoPlayerCore exoPlayer = player;
        if (!this.seeking && exoPlayer != null) {
            long duration = exoPlayer.getDuration() > 0L ? exoPlayer.getDuration() : 0L;
            long current = exoPlayer.getCurrentPosition();
            this.progressBar.setMax(duration);
            this.progressBar.setProgress(current);
            this.currentTimeText.setText(formatTime(current));
            this.durationText.setText(formatTime(duration));
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Holding left/right on the progress bar scrubs; releasing the key commits the seek.
        int keyCode = event.getKeyCode();
        // 21 and 22 are the D-pad left and right key codes; action 0 is key down and action 1 is
        // key up.
        if (keyCode != 21) {
            // Left and right reach the scrub logic only while the progress bar has focus;
            // otherwise they fall through to the general handling below.
            if (keyCode == 22 && this.progressBar != null && this.progressBar.hasFocus()) {
                if (event.getAction() == 0) {
                    if (!this.controlsVisible) {
                        this.showControls();
                    }

                    // The hide countdown restarts on every repeated down event, so the controls
                    // stay up for the whole hold.
                    this.showControlsTemporarily();
                    this.startSeek(1);
                    return true;
                }

                if (event.getAction() == 1) {
                    // Key up commits the scrub, and the event is consumed so the views never
                    // receive it.
                    this.stopSeek(true);
                    return true;
                }
            }
        } else if (this.progressBar != null && this.progressBar.hasFocus()) {
            if (event.getAction() == 0) {
                if (!this.controlsVisible) {
                    this.showControls();
                }

                this.showControlsTemporarily();
                this.startSeek(-1);
                return true;
            }

            if (event.getAction() == 1) {
                this.stopSeek(true);
                return true;
            }
        }

        // Only key-down events are handled from here on; other actions go straight to the default
        // dispatch.
        if (event.getAction() == 0) {
            switch (event.getKeyCode()) {
                // 4 is Back, which finishes the activity on key down.
                case 4:
                    this.finish();
                    return true;
                // Up, down, left, right, center, Enter and numpad Enter: when the controls are
                // hidden, the first press only reveals them and focuses play/pause, and it is
                // consumed so it does not also move focus or click. When the controls are visible,
                // the press restarts the hide countdown and passes on.
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 66:
                case 160:
                    if (!this.controlsVisible) {
                        this.showControls();
                        this.playPauseButton.requestFocus();
                        return true;
                    } else {
                        this.showControlsTemporarily();
                        break;
                    }
                default:
                    break;
            }

            // Up, down and the confirm keys cancel any scrub without seeking. This is reached only
            // when the controls were already visible, because the hidden case returned above.
            switch (event.getKeyCode()) {
                case 19:
                case 20:
                case 23:
                case 66:
                case 160:
                    this.stopSeek(false);
                    break;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onPause() {
        // Playback is only paused here; the player is released later, in onDestroy.
        super.onPause();
        ExoPlayerCore exoPlayer = player;
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public final void onDestroy() {
        // The handler tasks are removed first so none of them runs against a released or null
        // player. The view is detached before the release, and the player field is cleared last so
        // the null checks in this class skip their work afterwards.
        this.handler.removeCallbacks(this.updateProgressTask);
        this.handler.removeCallbacks(this.hideControlsTask);
        this.handler.removeCallbacks(this.seekTask);
        ExoPlayerCore exoPlayer = player;
        if (exoPlayer != null) {
            exoPlayer.stop();
        }

        ExoPlayerCore basePlayer = player;
        if (basePlayer != null) {
            basePlayer.clearMediaItems();
        }

        this.playerView.setPlayer(null);
        exoPlayer = player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }

        this.player = null;
        super.onDestroy();
    }

}
