/*
 * An immutable cache key made of a non-empty string, two non-null ShapeSource values and two
 * spans, of which at least one must be zero. equals matches all five fields on the exact class.
 * hashCode folds the same five fields with multiplier 31, so equal keys hash alike.
 */
package app.tv;

import android.text.TextUtils;

public final class CacheKey {

    public final int widthSpan;

    public final int heightSpan;

    public final String key;

    public final ShapeSource startSource;

    public final ShapeSource endSource;

    public CacheKey(String key, ShapeSource startSource, ShapeSource endSource, int widthSpan, int heightSpan) {
        // Rejects keys where both spans are set. For example, (3, 0) and (0, 0) pass, but (3, 2)
        // fails.
        Checks.checkArgument(widthSpan == 0 || heightSpan == 0);
        Checks.checkArgument(!TextUtils.isEmpty(key));
        this.key = key;
        // Calling getClass on a null source throws NullPointerException before anything is stored.
        startSource.getClass();
        this.startSource = startSource;
        endSource.getClass();
        this.endSource = endSource;
        this.widthSpan = widthSpan;
        this.heightSpan = heightSpan;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && CacheKey.class == obj.getClass()) {
                CacheKey cacheKey = (CacheKey) obj;
                if (this.widthSpan == cacheKey.widthSpan && this.heightSpan == cacheKey.heightSpan && this.key.equals(cacheKey.key) && this.startSource.equals(cacheKey.startSource) && this.endSource.equals(cacheKey.endSource)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is seeded as ((widthSpan + 527) * 31 + heightSpan) * 31. For spans (0, 0) that
        // is 527 * 31 * 31 before the key is mixed in.
        return this.endSource.hashCode() + ((this.startSource.hashCode() + StringUtils2.mixHash(this.key, (((this.widthSpan + 527) * 31) + this.heightSpan) * 31, 31)) * 31);
    }
}
