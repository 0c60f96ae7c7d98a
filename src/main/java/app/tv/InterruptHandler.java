package app.tv;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Installing this handler makes the handled signal have no effect.
 */
public final class InterruptHandler implements SignalHandler {
    @Override
    public final void handle(Signal signal) {
        // Signals are ignored.
    }
}
