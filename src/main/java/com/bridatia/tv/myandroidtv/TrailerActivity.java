/*
 * Plays a trailer full screen from a URL in the intent, under a heading built from an optional
 * title. onCreate hides the system bars, shows an overlay, builds the player and prepares the
 * media when a URL is given, then attaches a PlayerEventHandler. fadeOutOverlay fades that overlay
 * out and showOverlay brings it back. The play/pause keys work only once ready is true. Playback
 * pauses in onPause, and onDestroy cancels updateTask and releases the player.
 */
package com.bridatia.tv.myandroidtv;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import app.tv.BaseActivity;
import app.tv.DecorViewPoster;
import app.tv.ExoPlayerCore;
import app.tv.MediaItemHolder;
import app.tv.PlayerBuilder;
import app.tv.PlayerEventHandler;
import app.tv.StringUtils;
import app.tv.TaskRunner;

import com.Baydeck.Baytv.R;

public final class TrailerActivity extends BaseActivity {
    public ExoPlayerCore player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public View youtubeOverlay;
    public TextView titleText;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final long hideDelayMs = 30000L;
    public long startTimeMs = 0L;
    public boolean ready = false;
    public long lastTickMs = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive sticky mode keeps the status and navigation bars hidden, letting them appear
        // only briefly after a swipe in from the edge.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_trailer);
        this.playerView = (PlayerView) this.findViewById(R.id.playerView);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        this.youtubeOverlay = this.findViewById(R.id.youtubeOverlay);
        this.titleText = (TextView) this.findViewById(R.id.txtTitle);
        String videoUrl = this.getIntent().getStringExtra("video_url");
        if (videoUrl == null) {
            videoUrl = "";
        }

        String title = this.getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }

        // A title that is blank after StringUtils.trim, or is the literal text "null", counts as
        // no title: "Dune" gives "Dune Trailer", while "null" or an empty title gives just
        // "Trailer".
        String trimmedTitle = StringUtils.trim(title).toString();
        if (StringUtils.isBlank(trimmedTitle) || trimmedTitle.equals("null")) {
            trimmedTitle = null;
        }

        String displayTitle = trimmedTitle != null ? trimmedTitle : "";
        String headline;
        if (displayTitle.length() > 0) {
            headline = displayTitle + " Trailer";
        } else {
            headline = "Trailer";
        }

        this.titleText.setText(headline);
        this.progressBar.setProgress(0);
        this.youtubeOverlay.setVisibility(View.VISIBLE);
        PlayerBuilder builder = new PlayerBuilder(this);
        ExoPlayerCore player = builder.build();
        this.playerView.setPlayer(player);
        // A blank URL leaves the player without media; prepare is called, but play is not
        // requested here.
        if (!StringUtils.isBlank(videoUrl)) {
            Uri videoUri = Uri.parse(videoUrl);
            MediaItemHolder mediaItem = MediaItemHolder.fromUri(videoUri);
            player.setMediaItem(mediaItem.mediaItem);
            player.prepare();
        }

        // The handler receives the player directly as well as the activity, and the player field
        // is set only after the listener is added.
        PlayerEventHandler listener = new PlayerEventHandler(4, this, player);
        player.addListener(listener);
        this.player = player;
    }

    /**
     * Resets the overlay to visible and fully opaque, then fades it to transparent over 250 ms.
     * The DecorViewPoster end action runs only if the fade finishes without being cancelled.
     */
    public static final void fadeOutOverlay(TrailerActivity activity) {
        activity.youtubeOverlay.animate().cancel();
        activity.youtubeOverlay.setVisibility(View.VISIBLE);
        activity.youtubeOverlay.setAlpha(1.0F);
        activity.youtubeOverlay.animate().alpha(0.0F).setDuration(250L)
                .withEndAction(new DecorViewPoster(9, activity)).start();
    }

    /**
     * Cancelling the fade also drops its pending end action, so the overlay stays fully shown.
     */
    public static final void showOverlay(TrailerActivity activity) {
        activity.youtubeOverlay.animate().cancel();
        activity.youtubeOverlay.setAlpha(1.0F);
        activity.youtubeOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ExoPlayerCore basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.pause();
        }
    }

    @Override
    public final void onDestroy() {
        this.handler.removeCallbacks(this.updateTask);
        ExoPlayerCore current = this.player;
        if (current != null) {
            current.release();
        }

        this.player = null;
        super.onDestroy();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is key down; 23, 66 and 85 are D-pad center, Enter and media play/pause. A key
        // down of these toggles playback only once ready is true, but it is consumed either way.
        // Their key ups, and every other key, go to the default dispatch.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            if (keyCode == 23 || keyCode == 66 || keyCode == 85) {
                ExoPlayerCore basePlayer = this.player;
                if (basePlayer != null && this.ready) {
                    if (basePlayer.isPlaying()) {
                        basePlayer.pause();
                    } else {
                        basePlayer.play();
                    }
                }

                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public final TaskRunner updateTask = new TaskRunner(29, this);


}
