/*
 * Callback that stores a received string in the shared ProbeState and then notifies callback. Both
 * kind branches do the same and return Unit.
 */
package app.tv;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TextSetter implements Callback2 {
    public final ProbeState state;

    public final Callback callback;
    public final int kind;

    public TextSetter(ProbeState state, Callback callback, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {

        final int kind = this.kind;

        String r = (String) obj;

        switch (kind) {

            case 0: {
                Intrinsics.checkNotNullParameter(r, "r");

                // The value is set before callback runs, so the callback sees the new string. A
                // null string throws before anything changes.
                state.value = r;

                callback.invoke();
                break;
            }

            default:
                Intrinsics.checkNotNullParameter(r, "r");

                state.value = r;

                callback.invoke();
                break;
        }

        return Unit.INSTANCE;

    }
}
