/*
 * An okio Timeout that accepts and ignores any timeout or deadline and never throws from
 * throwIfReached. Only the unit is null-checked.
 */
package app.tv;

import java.util.concurrent.TimeUnit;

import okio.Timeout;

public final class NoOpTimeout extends Timeout {

    @Override // app.tv.Timeout
    public final Timeout timeout(long j, TimeUnit timeUnit) {
        Checks.checkNotNullParameter("unit", timeUnit);
        return this;
    }

    @Override // app.tv.Timeout
    public final Timeout deadlineNanoTime(long j) {
        return this;
    }

    @Override // app.tv.Timeout
    public final void throwIfReached() {
    }
}
