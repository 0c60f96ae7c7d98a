package app.tv;

import java.util.function.BiConsumer;

/** Map.forEach's BiConsumer handing each entry to a two-argument Kotlin function. */
public final class EntryConsumer implements BiConsumer<Object, Object> {
    public final kotlin.jvm.functions.Function2 action;

    public EntryConsumer(kotlin.jvm.functions.Function2 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object key, Object value) {
        this.action.invoke(key, value);
    }
}
