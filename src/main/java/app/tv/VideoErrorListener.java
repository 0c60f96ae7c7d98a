/*
 * On any playback error, sets the VideoView to GONE (8), the placeholder to VISIBLE (0), and calls
 * checkConnectionAndStart on MainActivity. Returning true marks the error as handled, so
 * MediaPlayer does not also call its completion listener.
 */
package app.tv;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.bridatia.tv.myandroidtv.MainActivity;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoView videoView;
    public final View placeholderView;
    public final MainActivity mainActivity;

    public VideoErrorListener(VideoView videoView, View placeholderView, MainActivity mainActivity) {
        this.videoView = videoView;
        this.placeholderView = placeholderView;
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        this.videoView.setVisibility(8);
        this.placeholderView.setVisibility(0);
        this.mainActivity.checkConnectionAndStart();
        return true;
    }
}
