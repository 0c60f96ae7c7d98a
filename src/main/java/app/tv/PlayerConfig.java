/*
 * Holds player setup state: the constructor sets only the Context and the default media3 Clock,
 * while the suppliers, audio sink, media source and prepared flag stay null or false until
 * assigned.
 */
package app.tv;

import android.content.Context;

public final class PlayerConfig {
    public AppUtils mediaSource;
    public final Context context;
    public final androidx.media3.common.util.Clock defaultConfig;
    public com.google.common.base.Supplier<androidx.media3.exoplayer.RenderersFactory> renderersFactory;
    public com.google.common.base.Supplier<androidx.media3.exoplayer.LoadControl> loadControl;
    public Buffer3 audioSink;
    public boolean prepared;

    public PlayerConfig(Context context) {
        this.context = context;
        this.defaultConfig = androidx.media3.common.util.Clock.DEFAULT;
    }
}
