package app.tv;

// What to do after a failed load: retry (type 0/1) or give up (type 2/3), with a retry delay.
public final class RetryDecision {
    public final int type;
    public final long retryDelayMs;

    public RetryDecision(int type, long retryDelayMs) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
    }

    public boolean isRetry() {
        return type == 0 || type == 1;
    }
}
