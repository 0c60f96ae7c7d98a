package app.tv;

import androidx.collection.ArrayMap;

/** androidx ArrayMap under a local name (GlideBuilder's per-class defaults map); putAll takes another KeyFactory. */
public class KeyFactory extends ArrayMap<Object, Object> {
    public KeyFactory(int capacity) {
        super(capacity);
    }

    public void putAll(KeyFactory other) {
        super.putAll((androidx.collection.SimpleArrayMap<Object, Object>) other);
    }
}
