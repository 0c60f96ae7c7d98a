/*
 * Immutable carrier of a timeout, a start time and an expiry time in milliseconds, plus two flags,
 * all set once by the constructor.
 */
package app.tv;

public final class CacheConfig {
    public final long timeoutMillis;
    public final boolean isFresh;
    public final long startMillis;
    public final long expiresMillis;
    public final boolean isValid;
    public CacheConfig(long timeoutMillis, boolean isFresh, long startMillis, long expiresMillis, boolean isValid) {
        this.timeoutMillis = timeoutMillis;
        this.isFresh = isFresh;
        this.startMillis = startMillis;
        this.expiresMillis = expiresMillis;
        this.isValid = isValid;
    }
}
