/*
 * Computes image scale and sample-size factors for four strategy types, chosen by strategyType.
 * The shared instances are created once, and DEFAULT, which is CENTER_OUTSIDE, is also the default
 * value of the Glide memory Option STRATEGY_KEY. Type 0 builds on FIT_CENTER's results in both
 * methods.
 */
package app.tv;

public final class DownsampleStrategy {
    public final int strategyType;

    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy(2);
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy(0);
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy(1);
    public static final DownsampleStrategy NONE = new DownsampleStrategy(3);

    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;
    public static final com.bumptech.glide.load.Option STRATEGY_KEY = com.bumptech.glide.load.Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);
    /**
     * Set to true in the static initializer, so type 2 always takes the float branch of
     * getScaleFactor and returns 2 from getSampleSizeFactor.
     */
    public static final boolean PRECISE_SCALING;

    static {
        PRECISE_SCALING = true;
    }

    public DownsampleStrategy(int strategyType) {
        this.strategyType = strategyType;
    }

    public final int getSampleSizeFactor(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        int sampleSize;
        switch (this.strategyType) {
            case 0:
                // Type 0 returns 2 when its scale is exactly 1, and otherwise returns FIT_CENTER's
                // sample factor, which is also 2 while PRECISE_SCALING is true.
                float scaleFactor = getScaleFactor(sourceWidth, sourceHeight, targetWidth, targetHeight);
                if (scaleFactor == 1.0f) {
                    sampleSize = 2;
                } else {
                    sampleSize = FIT_CENTER.getSampleSizeFactor(sourceWidth, sourceHeight, targetWidth, targetHeight);
                }
                return sampleSize;
            case 2:
                return PRECISE_SCALING ? 2 : 1;
            default:
                return 2;
        }
    }

    public final float getScaleFactor(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        switch (this.strategyType) {
            case 0:
                float scaleFactor = FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, targetWidth, targetHeight);
                // The result is capped at 1, so type 0 shrinks but never enlarges. For example,
                // source 2000x1000 into target 500x500 gives min(1, 0.25) = 0.25.
                return Math.min(1.0f, scaleFactor);
            case 1:
                float widthScale = (float) targetWidth / (float) sourceWidth;
                float heightScale = (float) targetHeight / (float) sourceHeight;
                // Type 1 takes the larger ratio so that both target sides are covered: 2000x1000
                // into 500x500 gives max(0.25, 0.5) = 0.5.
                return Math.max(widthScale, heightScale);
            case 2:
                if (PRECISE_SCALING) {
                    float widthScale2 = (float) targetWidth / (float) sourceWidth;
                    float heightScale2 = (float) targetHeight / (float) sourceHeight;
                    return Math.min(widthScale2, heightScale2);
                }
                // Integer ratios are rounded down to a power of two. For example, ratios 2 and 3
                // give maxRatio 3, highestOneBit gives 2, and the scale is 0.5. This integer
                // division needs nonzero target sides.
                int maxRatio = Math.max(sourceHeight / targetHeight, sourceWidth / targetWidth);
                if (maxRatio == 0) {
                    return 1.0f;
                }
                return 1.0f / ((float) Integer.highestOneBit(maxRatio));
            case 3:
            default:
                return 1.0f;
        }
    }
}
