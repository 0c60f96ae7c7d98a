/*
 * Runs one of three actions on a LoadingPeriod, chosen by type: 0 marks it cancelled, 1 completes
 * its preparation, and any other value reports the period to its callback unless it has been
 * released.
 */
package app.tv;

public final class DeferredAction3 implements Runnable {
    public final int type;
    public final LoadingPeriod target;

    public DeferredAction3(LoadingPeriod target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.target.cancelled = true;
                return;
            case 1:
                this.target.completePreparation();
                return;
            default: {
                LoadingPeriod period = this.target;
                if (!period.released) {
                    ResultCallback resultCallback = period.callback;
                    // getClass throws if the callback is null, so an unreleased period must have a
                    // callback by the time this task runs.
                    resultCallback.getClass();
                    resultCallback.onResult(period);
                    return;
                }
                return;
            }
        }
    }
}
