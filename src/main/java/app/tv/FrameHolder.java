package app.tv;

import java.util.concurrent.atomic.AtomicBoolean;

/** Owner of a SurfaceTexture: frameAvailable is raised by the listener and cleared by the reader. */
public class FrameHolder {
    public final AtomicBoolean frameAvailable = new AtomicBoolean();
}
