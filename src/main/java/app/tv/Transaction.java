package app.tv;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** media3's analytics EventTime under a local name: a thin holder of the real one. */
public final class Transaction {
    public final AnalyticsListener.EventTime eventTime;

    public Transaction(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }
}
