package app.tv;

import org.json.JSONException;
import org.json.JSONObject;

/** A (key, value) action over a map's entries; kind 2 copies each entry into the JSONObject (key as text). */
public final class EntryAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final JSONObject target;

    public EntryAction(int kind, JSONObject target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object key, Object value) {
        try {
            this.target.put(String.valueOf(key), value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return UnitValue.INSTANCE;
    }
}
