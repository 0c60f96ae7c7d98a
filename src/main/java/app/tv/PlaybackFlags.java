/*
 * Holds one process-wide started flag, initially false, in an atomic boolean.
 */
package app.tv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PlaybackFlags {
    public static final AtomicBoolean started;

    static {
        started = new AtomicBoolean(false);
    }
}
