/*
 * Refreshes a SurfaceTexture's image on a handler's thread. Each frame-available callback posts
 * this object to the handler, and run then calls updateTexImage on the stored texture. The EGL
 * display, context and surface fields, like texture, are assigned from outside before frames
 * arrive.
 */
package app.tv;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    public static final int[] configAttribs = {12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12327, 12344, 12339, 4, 12344};
    public EGLDisplay display;
    public EGLContext libraryInternals;
    public final Handler handler;
    public EGLSurface portalShape;
    public SurfaceTexture texture;
    /**
     * One-slot array, the int[] form used to receive a single GL texture id.
     */
    public final int[] textureIds = new int[1];

    public TextureFrameListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posting moves the update from the callback's thread onto the handler's thread.
        this.handler.post(this);
    }

    @Override
    public final void run() {
        SurfaceTexture surfaceTexture = this.texture;
        // Until a texture is assigned, run does nothing and frames posted meanwhile are dropped.
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (RuntimeException unused) {
            }
        }
    }
}
