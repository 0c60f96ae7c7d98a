/*
 * Mutable holder pairing an object with integer flags and a timestamp.
 */
package app.tv;

public final class CacheRecord {
    public int flags;
    public Object obj;
    public long timestamp;
}
