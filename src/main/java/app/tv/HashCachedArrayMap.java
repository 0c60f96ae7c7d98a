/*
 * A map that caches its hash code. The parent computes it on first request, and the cached value
 * is kept until a mutating call. Each overridden mutator resets the cache to 0 before delegating,
 * so the next hashCode recomputes.
 */
package app.tv;

public final class HashCachedArrayMap extends KeyFactory {
    public int cachedHash;

    public HashCachedArrayMap(int i) {
        super(i);
    }

    @Override
    public final void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public final void putAll(KeyFactory keyFactory) {
        this.cachedHash = 0;
        super.putAll(keyFactory);
    }

    @Override
    public final Object removeAt(int i) {
        this.cachedHash = 0;
        return super.removeAt(i);
    }

    @Override
    public final int hashCode() {
        // Zero also means not cached, so a map whose real hash is 0 recomputes on every call; the
        // result is still correct.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public final Object setValueAt(int i, Object obj) {
        this.cachedHash = 0;
        return super.setValueAt(i, obj);
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        this.cachedHash = 0;
        return super.put(obj, obj2);
    }
}
