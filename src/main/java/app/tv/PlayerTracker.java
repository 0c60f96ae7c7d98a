package app.tv;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * media3's DefaultAnalyticsCollector under a local name: the snapshot (event time) of the playing
 * period and the sending of analytics events, handed on to the real collector.
 */
public class PlayerTracker extends DefaultAnalyticsCollector {
    public final Listeners listeners = new Listeners();

    public PlayerTracker(Clock clock) {
        super(clock);
    }

    /** The event time of the player's current media period. */
    public final AnalyticsListener.EventTime createSnapshot() {
        return generateCurrentPlayerMediaPeriodEventTime();
    }

    public final AnalyticsListener.EventTime currentSnapshot() {
        return generateCurrentPlayerMediaPeriodEventTime();
    }

    /** Sends event id to the analytics listeners with that event time. */
    @SuppressWarnings("unchecked")
    public final void sendEvent(AnalyticsListener.EventTime snapshot, int id, Object event) {
        super.sendEvent(snapshot, id, (ListenerSet.Event<AnalyticsListener>) event);
    }

    public final void dispatch(AnalyticsListener.EventTime snapshot, int id, Object event) {
        sendEvent(snapshot, id, event);
    }

    public final void dispatchEvent(AnalyticsListener.EventTime snapshot, int id, Object event) {
        sendEvent(snapshot, id, event);
    }

    /** The collector's listener set, which is not public: flush releases the collector. */
    public final class Listeners {
        public void flush() {
            release();
        }
    }
}
