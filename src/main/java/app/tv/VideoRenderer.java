/*
 * Renders video frames through a view-projection matrix made from the device orientation, a yaw
 * matrix, a pitch rotation and a perspective projection. onOrientationChanged replaces the
 * orientation and pitch matrices under the instance lock, and onDrawFrame reads them under the
 * same lock before multiplying. When the surface is created, it asks the frame holder for a
 * SurfaceTexture and posts it to the texture holder's handler.
 */
package app.tv;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class VideoRenderer implements GLSurfaceView.Renderer, OrientationCallback {
    /**
     * Pitch angle in degrees, fed to Matrix.setRotateM on each orientation update.
     */
    public float pitch;
    public final TextureHolder textureHolder;
    public final float[] projectionMatrix;
    public final float[] viewProjectionMatrix;
    public final float[] deviceOrientationMatrix;
    public final float[] pitchMatrix;
    public final float[] yawMatrix;
    public final float[] viewMatrix;
    public final float[] tempMatrix;
    public final FrameHolder frameHolder;
    public float roll;

    public VideoRenderer(TextureHolder textureHolder, FrameHolder frameHolder) {
        this.textureHolder = textureHolder;
        this.projectionMatrix = new float[16];
        this.viewProjectionMatrix = new float[16];
        this.deviceOrientationMatrix = new float[16];
        this.pitchMatrix = new float[16];
        this.yawMatrix = new float[16];
        this.viewMatrix = new float[16];
        this.tempMatrix = new float[16];
        this.frameHolder = frameHolder;
        Matrix.setIdentityM(this.deviceOrientationMatrix, 0);
        Matrix.setIdentityM(this.pitchMatrix, 0);
        Matrix.setIdentityM(this.yawMatrix, 0);
        this.roll = (float)Math.PI;
    }

    @Override
    public final synchronized void onOrientationChanged(float[] matrix, float deviceRoll) {
        // Copies 16 floats, the destination's length, so the incoming matrix must hold at least 16
        // entries.
        System.arraycopy(matrix, 0, this.deviceOrientationMatrix, 0, this.deviceOrientationMatrix.length);
        this.roll = -deviceRoll;
        // Rotates by the negated pitch about the axis (cos roll, sin roll, 0) in the x-y plane.
        // For example, roll 0 gives the x axis.
        Matrix.setRotateM(this.pitchMatrix, 0, -this.pitch, ((float)Math.cos(this.roll)), ((float)Math.sin(this.roll)), 0.0f);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        synchronized(this) {
            // Computes pitch × (orientation × yaw), using tempMatrix because multiplyMM's result
            // must not overlap its inputs.
            Matrix.multiplyMM(this.tempMatrix, 0, this.deviceOrientationMatrix, 0, this.yawMatrix, 0);
            Matrix.multiplyMM(this.viewMatrix, 0, this.pitchMatrix, 0, this.tempMatrix, 0);
        }
        // Left outside the lock because the projection matrix changes only in onSurfaceChanged,
        // which runs on the same GL thread as drawing.
        Matrix.multiplyMM(this.viewProjectionMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
        this.frameHolder.drawFrame(this.viewProjectionMatrix);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float aspect = ((float)width) / ((float)height);
        // On wide surfaces the vertical field of view is narrowed so the horizontal one stays at 90 degrees.
        float fovY = aspect > 1.0f ? (float)(Math.toDegrees(Math.atan(Math.tan(Math.toRadians(45.0)) / aspect)) * 2.0) : 90.0f;
        // For a 1920x1080 surface, the aspect is 1.78. atan(1/1.78) is about 29.4 degrees, so fovY
        // is about 58.7 degrees. Near and far planes are 0.1 and 100.
        Matrix.perspectiveM(this.projectionMatrix, 0, fovY, aspect, 0.1f, 100.0f);
    }

    @Override
    public final synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        TextureHolder holder = this.textureHolder;
        SurfaceTexture surfaceTexture = this.frameHolder.createSurfaceTexture();
        // The texture is posted to the holder's handler, so the holder receives it on that
        // handler's thread rather than on the GL thread.
        holder.handler.post(new DispatchRunnable(14, holder, surfaceTexture));
    }
}
