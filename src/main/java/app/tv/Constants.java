package app.tv;

import android.os.Handler;
import android.os.Looper;

/** Shared player helpers (media3's Util under a local name): clamping, time units, handler posting. */
public final class Constants {
    /** Read by callers only to make sure this class is initialised. */
    public static final String LABEL = "AndroidXMedia3";
    public static final String VALUE = LABEL;

    private Constants() {
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Runs the runnable at once when already on the handler's thread, else posts it; false if the post failed. */
    public static boolean runOnHandler(Handler handler, Runnable runnable) {
        Looper looper = handler.getLooper();
        if (!looper.getThread().isAlive()) {
            return false;
        }
        if (looper == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    /** Duration in microseconds of the given number of frames at the sample rate. */
    public static long bytesToUs(int sampleRate, long frames) {
        if (sampleRate <= 0) {
            return -9223372036854775807L;
        }
        return (frames / sampleRate) * 1000000L + ((frames % sampleRate) * 1000000L) / sampleRate;
    }

    /** Microseconds to milliseconds, keeping the unset and end-of-source markers as they are. */
    public static long usToPosition(long timeUs) {
        return (timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE) ? timeUs : timeUs / 1000;
    }

    /** The bundle key of a field: its index in base 36. */
    public static String indexKey(int index) {
        return Integer.toString(index, 36);
    }
}
