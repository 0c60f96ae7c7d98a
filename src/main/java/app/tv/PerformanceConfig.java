/*
 * A fixed settings holder: three flags set to true, a thread count of 4, and an image decode
 * policy, all set as final field initializers with no constructor arguments.
 */
package app.tv;

public final class PerformanceConfig {
    public final boolean adaptiveEnabled = true;
    public final boolean bufferingEnabled = true;
    public final boolean loggingEnabled = true;
    public final int threadCount = 4;
    public final coil.decode.ExifOrientationPolicy performanceMode = coil.decode.ExifOrientationPolicy.RESPECT_PERFORMANCE;

    public PerformanceConfig() {
    }
}
