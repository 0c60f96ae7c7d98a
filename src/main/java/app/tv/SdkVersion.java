/*
 * Holds the device API level, read reflectively once when the class is first loaded; callers treat
 * a null sdkInt as "level unknown".
 */
package app.tv;

public abstract class SdkVersion {
    public static final Integer sdkInt = GetSdkInt();

    // Reads Build.VERSION.SDK_INT reflectively; null when it is unavailable or not positive.
    private static Integer GetSdkInt() {
        Integer num = null;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj instanceof Integer) {
                num = (Integer) obj;
            }
        } catch (Throwable th) {
        }
        if (num == null || num.intValue() <= 0) {
            return null;
        }
        return num;
    }
}
