/*
 * Holds a Cache built with 27, an insertion-ordered map and key set, and a closed flag that is
 * volatile so other threads see it without locking.
 */
package app.tv;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
    public final Cache buffer = new Cache(27);
    public final LinkedHashMap cacheMap = new LinkedHashMap();
    public final LinkedHashSet pendingKeys = new LinkedHashSet();
    public volatile boolean closed;

    /**
     * A null argument is ignored, and an exception thrown by close is rethrown wrapped in a
     * RuntimeException, so callers still see the failure.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
