package app.tv;

import android.graphics.SurfaceTexture;

/** The scene a VideoRenderer draws on the GL thread: its video texture, and one frame under a view-projection matrix. */
public interface FrameHolder {
    SurfaceTexture createSurfaceTexture();

    void drawFrame(float[] viewProjectionMatrix);
}
