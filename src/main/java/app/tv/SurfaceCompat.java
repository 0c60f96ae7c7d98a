package app.tv;

import android.content.Context;
import android.media.AudioTrack;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

/**
 * Each method uses a platform API that only newer Android releases provide.
 */
public abstract class SurfaceCompat {
    public static SurfaceSyncGroup createSurfaceSyncGroup() {
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }

    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void setSurfaceLifecycle(SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }
}
