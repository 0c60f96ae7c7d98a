package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.TrailerActivity;
import com.bridatia.tv.myandroidtv.WelcomeActivity;

/** One Runnable posted to a screen's views after a step; kind picks the job and target its screen. */
public final class DecorViewPoster implements Runnable {
    public final int kind;
    public final Object target;

    public DecorViewPoster(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                // Posted from SerieInfoActivity.onCreate: focus lands on Play once the window is laid out.
                ((SerieInfoActivity) this.target).getPlayButton().requestFocus();
                return;
            case 9:
                // End of the trailer overlay's 250 ms fade: the transparent overlay leaves the layout.
                ((TrailerActivity) this.target).youtubeOverlay.setVisibility(View.GONE);
                return;
            case 12:
                // WelcomeActivity.onResume: the phone tab takes the focus.
                ((WelcomeActivity) this.target).getBtnPhone().requestFocus();
                return;
            default:
                throw new IllegalStateException("DecorViewPoster: no job of kind " + this.kind);
        }
    }
}
