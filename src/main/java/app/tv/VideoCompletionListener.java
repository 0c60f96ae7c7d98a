package app.tv;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.bridatia.tv.myandroidtv.MainActivity;

/** End of the intro clip: the video gives way to the loading view and the network check starts. */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoView videoView;
    public final View placeholderView;
    public final MainActivity mainActivity;

    public VideoCompletionListener(VideoView videoView, View placeholderView, MainActivity mainActivity) {
        this.videoView = videoView;
        this.placeholderView = placeholderView;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.videoView.setVisibility(View.GONE);
        this.placeholderView.setVisibility(View.VISIBLE);
        this.mainActivity.checkConnectionAndStart();
    }
}
