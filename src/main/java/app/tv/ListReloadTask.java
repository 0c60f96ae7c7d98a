package app.tv;

import java.util.Map;

/** A one-argument test on a list item holding one value; kind 6 matches an archive entry by series_id. */
public final class ListReloadTask implements Action {
    public final Object value;
    public final int kind;

    public ListReloadTask(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        switch (this.kind) {
            case 6: {
                // The ids compare without a ".0" a number may have gained on the way through JSON.
                Object id = arg instanceof Map ? ((Map) arg).get("series_id") : null;
                if (id == null || this.value == null) {
                    return Boolean.FALSE;
                }
                return Boolean.valueOf(StringUtils.substringBefore(id.toString(), ".").equals(StringUtils.substringBefore(this.value.toString(), ".")));
            }
            default:
                throw new IllegalStateException("ListReloadTask kind " + this.kind);
        }
    }
}
