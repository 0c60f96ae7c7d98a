package app.tv;

/**
 * A small shared object whose role is picked by its kind number (25: ProgramProvider's DEFAULT_CACHE,
 * 27: CloseableRegistry's lock); callers only hold it and hand it on, or lock on it.
 */
public final class Cache {
    public final int kind;

    public Cache(int kind) {
        this.kind = kind;
    }
}
