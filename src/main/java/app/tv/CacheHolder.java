/*
 * Process-wide synchronized map whose keys are held weakly, so unreferenced keys drop out.
 */
package app.tv;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class CacheHolder {

    public static final Map cache = Collections.synchronizedMap(new WeakHashMap());
}
