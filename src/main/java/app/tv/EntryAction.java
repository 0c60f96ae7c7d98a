package app.tv;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Action on one map entry. Kind 2 (ClickAction's watch list save): copies the entry into the
 * target JSONObject under its key.
 */
public final class EntryAction implements Function2 {
    public final int kind;
    public final Object target;

    public EntryAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object key, Object value) {
        JSONObject json = (JSONObject) this.target;
        try {
            json.put(String.valueOf(key), value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
