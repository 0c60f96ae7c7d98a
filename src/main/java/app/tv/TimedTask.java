package app.tv;

import com.bridatia.tv.myandroidtv.TimeShifPlayer;

/**
 * Subclasses implement start and stop. intervalMs is a period in milliseconds.
 */
public class TimedTask implements Runnable {
    public long intervalMs;
    public boolean isRunning;
    public int retryCount;

    /** TimeShifPlayer's form: kind 0 is the scrub tick, kind 1 the periodic progress refresh. */
    public TimeShifPlayer owner;
    public int kind;

    public TimedTask() {
    }

    public TimedTask(TimeShifPlayer owner, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.intervalMs = kind == 0 ? 300L : 1000L;
    }

    public void start() {
        isRunning = true;
        owner.handler.removeCallbacks(this);
        owner.handler.post(this);
    }

    public void stop() {
        isRunning = false;
        owner.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        TimeShifPlayer p = owner;
        ExoPlayerCore player = p.player;
        if (player == null) {
            return;
        }
        if (kind == 1) {
            p.updateProgress();
            p.handler.postDelayed(this, intervalMs);
            return;
        }
        // Scrub tick: moves the previewed position one step (15 s) in seekDirection without moving
        // the player; stopSeek(true) commits it. An ended stream or a cleared direction ends the scrub.
        if (!p.seeking || p.seekDirection == 0 || player.getPlaybackState() == androidx.media3.common.Player.STATE_ENDED) {
            p.stopSeek(false);
            return;
        }
        long duration = player.getDuration() > 0L ? player.getDuration() : 0L;
        long next = p.seekPosition + p.seekDirection * p.seekStepMs;
        p.seekPosition = Math.max(0L, Math.min(next, duration));
        p.progressBar.setMax(duration);
        p.progressBar.setProgress(p.seekPosition);
        p.currentTimeText.setText(TimeShifPlayer.formatTime(p.seekPosition));
        p.durationText.setText(TimeShifPlayer.formatTime(duration));
        p.handler.postDelayed(this, intervalMs);
    }
}
