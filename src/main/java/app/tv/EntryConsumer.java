package app.tv;

import java.util.function.BiConsumer;

import kotlin.jvm.functions.Function2;

// Map.forEach adapter: hands each key and value on to a two-argument action.
public final class EntryConsumer implements BiConsumer {
    public final Function2 action;

    public EntryConsumer(Function2 action) {
        this.action = action;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object key, Object value) {
        this.action.invoke(key, value);
    }
}
