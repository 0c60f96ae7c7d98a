package app.tv;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

// Whether hardware bitmaps are supported and held back until an activity has drawn its first frame.
public final class FeatureFlags {
    public static final boolean frameworkSupported = HardwareConfigState.HARDWARE_BITMAPS_SUPPORTED;
    public static final boolean enabled = HardwareConfigState.BLOCK_HARDWARE_BITMAPS_WHEN_GL_CONTEXT_MIGHT_NOT_BE_INITIALIZED;

    private FeatureFlags() {
    }
}
