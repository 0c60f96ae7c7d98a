package app.tv;

import java.util.WeakHashMap;

/** ViewCompat's per-view animator map under the name VodActivity reads (ViewSupport.viewMap). */
public final class ViewRegistry {
    public static final WeakHashMap views = ViewSupport.viewMap;

    private ViewRegistry() {
    }
}
