/*
 * Predicate over JSONObjects that returns true when the key ProfileSyncManager derives from the
 * object, under the strict flag, equals the expected string.
 */
package app.tv;

import org.json.JSONObject;

public final class JsonValueMatcher implements Callback2 {
    public final String expected;
    public final boolean strict;

    public JsonValueMatcher(String expected, boolean strict) {
        this.strict = strict;
        this.expected = expected;
    }

    @Override
    public final Object invoke(Object item) {
        JSONObject object = (JSONObject) item;
        Checks.requireParam("it", object);
        ProfileSyncManager baySyncManager = ProfileSyncManager.INSTANCE;
        return Checks.areEqual(baySyncManager.keyOf(object, this.strict), this.expected);
    }
}
