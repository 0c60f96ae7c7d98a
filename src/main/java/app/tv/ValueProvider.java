package app.tv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A callback without a target that yields a value picked by kind; usable as a Kotlin () -> value. */
public final class ValueProvider implements Function0, Runnable {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 29:
                // The menu tabs (home, IPTV, movies, series, ...), built where the other menu values are.
                return new ExecutorConfig(29).invoke();
            case 4:
            default:
                // Nothing to do: the dialog that holds this callback just closes.
                return Unit.INSTANCE;
        }
    }

    @Override
    public final void run() {
        invoke();
    }
}
