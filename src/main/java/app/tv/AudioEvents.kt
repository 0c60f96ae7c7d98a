package app.tv

import android.os.Handler
import androidx.media3.common.util.Clock
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import java.util.concurrent.CopyOnWriteArrayList

/** media3's MediaPeriodId, LoadEventInfo and MediaLoadData under the app's local names. */
typealias PeriodId = MediaSource.MediaPeriodId
typealias LoadInfo = LoadEventInfo
typealias LoadData = MediaLoadData

/** A session's decoder counters (media3 DecoderCounters), merged into a player's by [Buffer3.dispatch]. */
typealias SessionEvent = DecoderCounters

/** An event dispatcher slot: the [listener] events go to and the [player] it reports for. */
class Buffer3 @JvmOverloads constructor(@JvmField val listener: Any?, @JvmField val player: Any? = null) {
    /** HtmlUtil's reading of the same pair: (language code, title). */
    @JvmField val language: Any? = listener
    @JvmField val title: Any? = player

    companion object {
        /** Adds a session's counters to the player's running [counters]. */
        @JvmStatic
        fun dispatch(counters: DecoderCounters, event: SessionEvent) {
            event.ensureUpdated()
            counters.merge(event)
        }
    }
}

/** Receives a player's audio renderer events (media3 AudioRendererEventListener, local name). */
interface AudioEventSink

/** An [AudioEventSink] handing the events on to its player's analytics collector and counters. */
class PlayerListenerBridge(@JvmField val player: Owner) : AudioEventSink {
    /** The player side: its analytics collector and its audio decoder counters. */
    class Owner(@JvmField val analyticsCollector: EventCollector) {
        @JvmField val audioCounters = DecoderCounters()
    }
}

/** media3 DefaultAnalyticsCollector with its event-time and send steps callable by the app. */
open class EventCollector @JvmOverloads constructor(clock: Clock = Clock.DEFAULT) : DefaultAnalyticsCollector(clock) {
    /** The event time of the player's current media period. */
    fun createEventTime(): AnalyticsListener.EventTime = generateCurrentPlayerMediaPeriodEventTime()

    /** Sends [call] to every analytics listener under [eventFlag]. */
    fun sendEvent(eventTime: AnalyticsListener.EventTime, eventFlag: Int, call: ListenerCall) =
        super.sendEvent(eventTime, eventFlag, call)
}

/** One analytics listener invocation; kind 23 = audio decoder released ([value] is the decoder name). */
class ListenerCall(
    private val eventTime: AnalyticsListener.EventTime,
    private val value: Any?,
    private val kind: Int
) : ListenerSet.Event<AnalyticsListener> {
    override fun invoke(listener: AnalyticsListener) {
        when (kind) {
            23 -> listener.onAudioDecoderReleased(eventTime, value as String)
            else -> {}
        }
    }
}

/** A status change delivered through an [EventHub]. */
fun interface StatusUpdate {
    fun applyTo(listener: Any?)
}

/** Delivers [StatusUpdate]s to its registered listeners. */
open class EventHub {
    @JvmField val listeners = Listeners()

    /** The registered listeners; [deliver] applies an update to each. */
    class Listeners : CopyOnWriteArrayList<Any?>() {
        fun deliver(update: StatusUpdate) = forEach { update.applyTo(it) }
    }
}

/** media3's EventDispatcher.ListenerAndHandler: a load-event listener and the handler it is called on. */
class ListenerAndHandler(@JvmField val handler: Handler, @JvmField val listener: Any?)

/** The owner of a posted load event (ActionRunnable kinds 0 and 1): the listener entry it reports to. */
class LoadEventSource(@JvmField val parent: ListenerAndHandler)
