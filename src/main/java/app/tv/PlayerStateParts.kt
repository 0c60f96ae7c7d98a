package app.tv

import android.media.metrics.PlaybackSession
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.AbstractConcatenatedTimeline
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ShuffleOrder
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** A state value posted to listeners on a [poster] thread (TaskRunner2 kind 7 applies a [StateTransform]). */
open class StateHolder(@JvmField val poster: Any?, @JvmField var state: Any?) {
    @JvmField val listeners = CopyOnWriteArrayList<(Any?) -> Unit>()
}

/** Computes a new state from the current one. */
fun interface StateTransform {
    fun apply(state: Any?): Any?
}

/** Tells [holder]'s listeners about [state]. */
class StateChangeTask(private val holder: StateHolder, private val state: Any?, private val kind: Int) : Runnable {
    override fun run() {
        for (listener in holder.listeners) listener(state)
    }
}

/** media3 Timeline under the app's local name. */
typealias MediaTimeline = Timeline

/** The playback state a player applies: its timeline, playing period and positions (media3's PlaybackInfo). */
open class PlayerState(
    @JvmField val timeline: Timeline,
    @JvmField val periodKey: MediaSource.MediaPeriodId,
    @JvmField val requestedPositionUs: Long,
    @JvmField val reportedPositionUs: Long
)

/** One update from the playback thread: acknowledged operations, a discontinuity if any, and the new state. */
class PlayerStateUpdate(
    @JvmField val newState: Any?,
    @JvmField val ackCount: Int,
    @JvmField val hasDiscontinuity: Boolean,
    @JvmField val discontinuityReason: Int
)

/** One media source of a playlist and the timeline it last reported. */
class SourceHolder(@JvmField val uid: Any, @JvmField var timeline: Timeline)

/** A playlist's timeline: its [children]'s timelines one after another (media3's PlaylistTimeline). */
class CombinedTimeline(@JvmField val children: Array<Timeline>, private val uids: Array<Any>) :
    AbstractConcatenatedTimeline(false, ShuffleOrder.DefaultShuffleOrder(children.size)) {
    private val firstWindows = IntArray(children.size)
    private val firstPeriods = IntArray(children.size)
    private val windows: Int
    private val periods: Int

    init {
        var w = 0
        var p = 0
        for (i in children.indices) {
            firstWindows[i] = w
            firstPeriods[i] = p
            w += children[i].windowCount
            p += children[i].periodCount
        }
        windows = w
        periods = p
    }

    override fun getWindowCount() = windows
    override fun getPeriodCount() = periods
    override fun getChildIndexByPeriodIndex(periodIndex: Int) = firstPeriods.indexOfLast { it <= periodIndex }
    override fun getChildIndexByWindowIndex(windowIndex: Int) = firstWindows.indexOfLast { it <= windowIndex }
    override fun getChildIndexByChildUid(childUid: Any) = uids.indexOf(childUid)
    override fun getTimelineByChildIndex(childIndex: Int) = children[childIndex]
    override fun getFirstPeriodIndexByChildIndex(childIndex: Int) = firstPeriods[childIndex]
    override fun getFirstWindowIndexByChildIndex(childIndex: Int) = firstWindows[childIndex]
    override fun getChildUidByChildIndex(childIndex: Int) = uids[childIndex]
}

/** The masking state an [ExoPlayerCore] keeps beside its player while playback-thread updates are pending. */
class PlayerMasking(player: ExoPlayerCore) {
    var pendingAcks = 0
    var pendingDiscontinuityReason = 0
    var hasPendingDiscontinuity = false
    var playerState = PlayerState(Timeline.EMPTY, MediaSource.MediaPeriodId(Any()), 0L, 0L)
    var maskingIndex = -1
    var maskingPositionMs = 0L
    val sourceHolders = ArrayList<Any?>()
    val period = Timeline.Period()

    companion object {
        private val all = WeakHashMap<ExoPlayerCore, PlayerMasking>()

        @JvmStatic
        fun of(player: ExoPlayerCore): PlayerMasking = synchronized(all) { all.getOrPut(player) { PlayerMasking(player) } }
    }
}

var ExoPlayerCore.pendingAcks: Int
    get() = PlayerMasking.of(this).pendingAcks
    set(v) { PlayerMasking.of(this).pendingAcks = v }
var ExoPlayerCore.pendingDiscontinuityReason: Int
    get() = PlayerMasking.of(this).pendingDiscontinuityReason
    set(v) { PlayerMasking.of(this).pendingDiscontinuityReason = v }
var ExoPlayerCore.hasPendingDiscontinuity: Boolean
    get() = PlayerMasking.of(this).hasPendingDiscontinuity
    set(v) { PlayerMasking.of(this).hasPendingDiscontinuity = v }
val ExoPlayerCore.playerState: PlayerState get() = PlayerMasking.of(this).playerState
var ExoPlayerCore.maskingIndex: Int
    get() = PlayerMasking.of(this).maskingIndex
    set(v) { PlayerMasking.of(this).maskingIndex = v }
var ExoPlayerCore.maskingPositionMs: Long
    get() = PlayerMasking.of(this).maskingPositionMs
    set(v) { PlayerMasking.of(this).maskingPositionMs = v }
val ExoPlayerCore.sourceHolders: MutableList<Any?> get() = PlayerMasking.of(this).sourceHolders
val ExoPlayerCore.period: Timeline.Period get() = PlayerMasking.of(this).period

/** The masked item index while updates are pending, else the player's current item. */
fun ExoPlayerCore.currentIndex(): Int {
    val masking = PlayerMasking.of(this)
    return if (masking.maskingIndex != -1) masking.maskingIndex else inner.currentMediaItemIndex
}

/** Applies [state] as the current playback state; a reported discontinuity ends the masking. */
fun ExoPlayerCore.updateState(
    state: PlayerState, timelineChangeReason: Int, positionDiscontinuity: Boolean,
    discontinuityReason: Int, discontinuityPositionUs: Long, oldIndex: Int, ignored: Boolean
) {
    val masking = PlayerMasking.of(this)
    masking.playerState = state
    if (positionDiscontinuity || masking.pendingAcks == 0) {
        masking.maskingIndex = -1
        masking.maskingPositionMs = 0L
    }
}

/** Keeps the latest state [compute]d from a source, starting from [defaults]. */
class StateStore(@JvmField val defaults: Any?, private val computeFn: (Buffer3, Any?, Int) -> Any?) {
    @JvmField val latest = AtomicReference<Any?>(defaults)

    fun compute(source: Buffer3, defaults: Any?, flags: Int): Any? = computeFn(source, defaults, flags)
}

/** Holds the platform metrics session playback events are reported to (media3 MediaMetricsListener). */
class PlaybackHolder(@JvmField val playbackSession: PlaybackSession)
