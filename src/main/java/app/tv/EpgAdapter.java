package app.tv;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** A list of EPG programmes whose click (ClickHandler's default kind) hands the programme, the list's source and the position to callback. */
public final class EpgAdapter {
    public final Function3<EpgProgram, Object, Integer, Unit> callback;
    public final Object source;

    public EpgAdapter(Object source, Function3<EpgProgram, Object, Integer, Unit> callback) {
        this.source = source;
        this.callback = callback;
    }
}
