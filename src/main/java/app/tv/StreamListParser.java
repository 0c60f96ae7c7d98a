/*
 * Streams a JSON array into a list of maps, one per object element, keeping only a fixed set of
 * field names and skipping everything else. String values of often repeated fields share one
 * String instance per distinct text through a pool that lives for one call. Numbers are stored as
 * Double and booleans as Boolean. A top-level value that is not an array yields an empty list.
 */
package app.tv;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class StreamListParser {
    /**
     * Fields whose string values are deduplicated in parse; each one is also a knownKeys entry.
     */
    public static final Set internedKeys = kotlin.collections.SetsKt.setOf(new String[]{"category_id", "container_extension", "year", "rating", "genre"});
    /**
     * Maps each accepted field name to itself, so one lookup both filters a key and returns the
     * shared constant used as the map key.
     */
    public static final LinkedHashMap knownKeys;

    static {
        final Iterable strings = ArrayUtils.asList(new String[]{"name", "stream_id", "series_id", "stream_icon", "cover", "rating", "category_id", "container_extension", "tmdb_id", "tmdb", "year", "releaseDate", "release_date", "last_modified", "added", "genre"});
        int mapCapacity = ListFactory.mapCapacity(CollectionUtils.collectionSize(strings));
        // Capacity never goes below 16.
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        final LinkedHashMap map = new LinkedHashMap(mapCapacity);
        for (Object key : strings) {
            map.put(key, (String) key);
        }
        knownKeys = map;
    }

    public static ArrayList parse(Reader reader) throws IOException {
        ArrayList out = new ArrayList<>(4096);
        // Dedup pool: text to its first String instance, so deduplication holds only within one
        // parse.
        HashMap<String, String> pool = new HashMap<>();
        JsonReader jr = new JsonReader(reader);
        try {
            JsonToken t;
            // Lenient mode also accepts loosely formed JSON such as unquoted names or
            // single-quoted strings.
            jr.setLenient(true);
            t = jr.peek();
            if (t == JsonToken.BEGIN_ARRAY) {
                jr.beginArray();
                while (jr.hasNext()) {
                    JsonToken tok = jr.peek();
                    // Nulls, numbers and nested arrays in the top array are skipped whole, adding
                    // no map.
                    if (tok != JsonToken.BEGIN_OBJECT) {
                        jr.skipValue();
                        continue;
                    }
                    HashMap<String, Object> m = new HashMap<>(16);
                    jr.beginObject();
                    while (jr.hasNext()) {
                        String key = jr.nextName();
                        // An unknown name is skipped together with its whole value, however deeply
                        // nested.
                        String field = (String) knownKeys.get(key);
                        if (field == null) {
                            jr.skipValue();
                            continue;
                        }
                        JsonToken token = jr.peek();
                        if (token == null) {
                            jr.skipValue();
                            continue;
                        }
                        switch (token) {
                            case STRING: {
                                String value = jr.nextString();
                                // Two entries with category_id 5 store the same String object; a
                                // repeated name value is stored as separate copies. A key repeated
                                // in one object keeps its last value.
                                if (internedKeys.contains(field)) {
                                    String interned = pool.get(value);
                                    if (interned == null) {
                                        pool.put(value, value);
                                        interned = value;
                                    }
                                    m.put(field, interned);
                                } else {
                                    m.put(field, value);
                                }
                                // value String but ne pas intern les autres
                                break;
                            }
                            case NUMBER:
                                // Every number becomes a Double, so a stream_id 42 is stored as
                                // 42.0 and prints that way.
                                m.put(field, jr.nextDouble());
                                break;
                            case BOOLEAN:
                                m.put(field, jr.nextBoolean());
                                break;
                            default:
                                // Null, array or object values of known fields are dropped,
                                // leaving the key absent from the map.
                                jr.skipValue();
                                break;
                        }
                    }
                    jr.endObject();
                    out.add(m);
                }
            }
        } catch (Throwable jx) {
            // Close the reader while keeping the original failure, then rethrow it
            try {
                // On any failure the reader is closed through closeFinally with the original
                // throwable, and that throwable then propagates; the close below runs only on
                // success.
                throw jx;
            } finally {
                RuntimeChecks.closeFinally(jr, jx);
            }
        }
        // Closing the JsonReader also closes the Reader passed in.
        jr.close();
        return out;
    }
}
