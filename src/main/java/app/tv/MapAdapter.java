package app.tv;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A list of map rows whose click (ClickHandler kind 7) hands the row and its position to callback. */
public final class MapAdapter {
    public final Function2<Map, Integer, Unit> callback;

    public MapAdapter(Function2<Map, Integer, Unit> callback) {
        this.callback = callback;
    }
}
