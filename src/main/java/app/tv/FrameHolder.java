package app.tv;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The scene a VideoRenderer draws on the GL thread: its video texture, one frame under a
 * view-projection matrix, and the new-frame flag its texture's listener raises.
 */
public abstract class FrameHolder {
    public final AtomicBoolean frameAvailable = new AtomicBoolean();

    public abstract SurfaceTexture createSurfaceTexture();

    public abstract void drawFrame(float[] viewProjectionMatrix);
}
