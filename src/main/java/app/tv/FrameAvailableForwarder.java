package app.tv;

import android.graphics.SurfaceTexture;

/**
 * Listener de la SurfaceTexture : le callback lève le drapeau
 * de nouvelle image (owner.frameAvailable).
 */
public final class FrameAvailableForwarder implements SurfaceTexture.OnFrameAvailableListener {

    public final FrameHolder owner;
    public FrameAvailableForwarder(FrameHolder owner) {
        this.owner = owner;
    }
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only raises the flag; clearing it is left to the code that reads owner.frameAvailable.
        owner.frameAvailable.set(true);
    }
}
