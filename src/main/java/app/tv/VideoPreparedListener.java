/*
 * Starts a VideoView's playback as soon as its MediaPlayer reports it is prepared. Looping is
 * turned off first, so the video plays once and stops at its end rather than repeating.
 */
package app.tv;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.bridatia.tv.myandroidtv.MainActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoView videoView;

    public VideoPreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = MainActivity.initialCode;
        mediaPlayer.setLooping(false);
        this.videoView.start();
    }
}
