/*
 * Forwards audio focus changes to a wrapped listener: each change is packed with this forwarder
 * and the focus code into an ActionRunnable2 and passed to Constants.runOnHandler with a private
 * handler.
 */
package app.tv;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public final class AudioFocusForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager.OnAudioFocusChangeListener delegate;
    public final Handler handler;

    public AudioFocusForwarder(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, Handler handler2) {
        this.delegate = onAudioFocusChangeListener;
        Looper looper = handler2.getLooper();
        String ignored = Constants.LABEL;
        // A new Handler on the given handler's looper, so forwarded work runs on that looper's
        // thread.
        this.handler = new Handler(looper, null);
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public void onAudioFocusChange(int i) {
        Constants.runOnHandler(this.handler, new ActionRunnable2(this, i, 0));
    }
}
