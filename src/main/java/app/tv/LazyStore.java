/*
 * Stores an ordered map, an index map, a required key and a stamp, and passes all four to Encoder
 * too. Its lazy value is computed by ActionTask kind 4 on first access, and Kotlin's lazy
 * synchronizes that by default.
 */
package app.tv;

import java.util.HashMap;
import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyStore extends Encoder
{
    public final LinkedHashMap ordered;
    public final HashMap index;
    public final String key;
    public final long stamp;
    public final Lazy lazy;

    public LazyStore(final LinkedHashMap ordered, final HashMap index, final String key, final long stamp) {
        super(ordered, index, key, stamp);
        Intrinsics.checkNotNullParameter(key, "key");
        this.ordered = ordered;
        this.index = index;
        this.key = key;
        this.stamp = stamp;
        this.lazy = LazyKt.lazy(new ActionTask(4, this));
    }
}
