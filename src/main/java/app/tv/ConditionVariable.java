/*
 * A reusable gate for threads: open() sets the flag and wakes every waiter, close() resets it
 * without waking anyone, and the block methods wait on this object's monitor until the flag is
 * set.
 */
package app.tv;

import android.os.SystemClock;

public final class ConditionVariable {
    public final HandlerFactory clock;
    public boolean isOpen;

    public ConditionVariable() {
        this(HandlerFactory.DEFAULT);
    }

    public ConditionVariable(HandlerFactory handlerFactory) {
        this.clock = handlerFactory;
    }

    public final synchronized void block() throws InterruptedException {
        while (!this.isOpen) {
            this.clock.getClass();
            wait();
        }
    }

    /**
     * Interrupts are swallowed while waiting and re-asserted once the gate opens, so the caller
     * still sees the interrupt flag.
     */
    public final synchronized void blockUninterruptibly() {
        boolean z = false;
        while (!this.isOpen) {
            try {
                this.clock.getClass();
                wait();
            } catch (InterruptedException e) {
                z = true;
            }
        }
        if (z) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized boolean blockTimed(long j) {
        boolean z = false;
        // A zero or negative timeout reports the current state without waiting.
        if (j <= 0) {
            return this.isOpen;
        }
        HandlerFactory handlerFactory = this.clock;
        handlerFactory.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long j2 = j + elapsedRealtime;
        // The deadline overflowed, for example when j is Long.MAX_VALUE, so the wait becomes
        // unbounded.
        if (j2 < elapsedRealtime) {
            blockUninterruptibly();
        } else {
            while (!this.isOpen && elapsedRealtime < j2) {
                try {
                    handlerFactory.getClass();
                    // wait can return early, so the clock is reread and the remaining time
                    // recomputed: with j 500 and a start of 1000, a wake at 1200 while still
                    // closed waits 300 more.
                    wait(j2 - elapsedRealtime);
                } catch (InterruptedException e) {
                    z = true;
                }
                handlerFactory.getClass();
                elapsedRealtime = SystemClock.elapsedRealtime();
            }
            if (z) {
                Thread.currentThread().interrupt();
            }
        }
        return this.isOpen;
    }

    public final synchronized void close() {
        this.isOpen = false;
    }

    public final synchronized boolean open() {
        if (this.isOpen) {
            return false;
        }
        this.isOpen = true;
        notifyAll();
        return true;
    }
}
