/*
 * Immutable record of a key, which construction rejects when null, a priority and an unchecked
 * ImageTarget.
 */
package app.tv;

public final class KeyedEntry {
    public final String key;

    public final int priority;

    public final ImageTarget target;

    public KeyedEntry(String key, int priority, ImageTarget value) {
        Checks.checkNotNullParameter("key", key);
        this.key = key;
        this.priority = priority;
        this.target = value;
    }
}
