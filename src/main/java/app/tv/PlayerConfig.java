package app.tv;

import android.content.Context;

/**
 * Only context and defaultConfig are set here. The other fields start null or false.
 */
public final class PlayerConfig {
    public AppUtils mediaSource;
    public final Context context;
    public final PlayerDefaults defaultConfig;
    public RendererSource renderersFactory;
    public ChildViewRemover loadControl;
    public Buffer3 audioSink;
    public boolean prepared;

    public PlayerConfig(Context context) {
        this.context = context;
        this.defaultConfig = PlayerDefaults.DEFAULT;
    }
}
