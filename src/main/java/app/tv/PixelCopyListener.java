package app.tv;

import android.graphics.Bitmap;
import android.view.PixelCopy;

/** Hands the copied PiP frame to the snapshot callback, or null when the copy failed. */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Callback2 onSnapshot;
    public final Bitmap bitmap;

    public PixelCopyListener(Callback2 onSnapshot, Bitmap bitmap) {
        this.onSnapshot = onSnapshot;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        this.onSnapshot.invoke(result == PixelCopy.SUCCESS ? this.bitmap : null);
    }
}
