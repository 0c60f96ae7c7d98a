/*
 * Wraps System.currentTimeMillis as a callable function reference. The shared CLOCK instance
 * returns the current time in milliseconds, boxed as a Long.
 */
package app.tv;

public final class ClockReader extends FunctionReference implements Callback {
    public static final ClockReader CLOCK = new ClockReader(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public ClockReader(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
