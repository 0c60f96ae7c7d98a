/*
 * Static playback helpers: a Handler on the main looper, a shared listener list, a PeriodicTask
 * and an initialization flag, plus getLong for reading loosely typed map values.
 */
package app.tv;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;

public final class PlaybackUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ArrayList listeners = new ArrayList();
    public static final PeriodicTask pool = new PeriodicTask(5);
    public static boolean initialized;

    /**
     * Numbers and numeric strings are read as double and then cast, which truncates toward zero:
     * 12.9 and "12.9" both give 12, and -3.7 gives -3. A missing key, any other type or an
     * unparsable string gives 0.
     */
    public static final long getLong(String str, Map map) {
        double doubleValue;
        Object obj = map.get(str);
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number != null) {
            doubleValue = number.doubleValue();
        } else {
            String str2 = obj instanceof String ? (String) obj : null;
            if (str2 != null) {
                Double doubleOrNull = StringNumbersKt.parseDoubleOrNull(str2);
                if (doubleOrNull == null) {
                    return 0;
                }
                doubleValue = doubleOrNull.doubleValue();
            } else {
                return 0;
            }
        }
        return (long) doubleValue;
    }
}
