/*
 * Runs one small job per Runnable, picked by an integer code, with each branch casting arg0 and
 * arg1 to the exact types it needs, so a code paired with the wrong arguments fails with a
 * ClassCastException when run. The jobs include advancing a serial queue, running under a lock
 * after a latch opens, forwarding player and audio events, rebuilding a static stream index from
 * channel maps, reconciling player state updates, nudging focus and scroll in the live and EPG
 * screens, and reporting media metrics. Some branches chain further work by posting new
 * TaskRunner2 or other task objects to a handler or view.
 */
package app.tv

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioRouting
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.media3.common.util.ConditionVariable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.EPlayer
import com.bridatia.tv.myandroidtv.ESPlayer
import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.LiveActivity
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.launch

/** Runs one of several small tasks, selected by [taskType], on its two arguments. */
class TaskRunner2(
  @JvmField val taskType: Int,
  @JvmField val arg0: Any?,
  @JvmField val arg1: Any?
) : Runnable {

  /**
   * Every branch returns after its own work, so one call runs exactly one job; codes not listed,
   * including negative ones, fall to the final branch.
   */
  override fun run() {
    when (taskType) {
      0 -> {
        val wrappedProvider = arg0 as SerialTaskQueue
        val createdValue = arg1 as Runnable
        try {
          // The finally block advances the queue even when the task throws, so one failing task
          // cannot stall the rest; the exception still propagates afterwards.
          createdValue.run()
        } finally {
          wrappedProvider.scheduleNext()
        }
        return
      }
      1 -> {
        val taskExecutor = arg0 as LockedTask
        val item = arg1 as TaskRunner2
        // Blocks the calling thread until the latch opens; beforeTask and the wrapped task then
        // run together under the shared lock, so they never interleave with other code holding
        // that lock.
        taskExecutor.readyLatch.await()
        synchronized(taskExecutor.lockOwner.lock) {
          taskExecutor.lockOwner.beforeTask()
          item.run()
        }
        return
      }
      2 -> {
        val context = arg0 as Context
        val soundLoaded = arg1 as ConditionVariable
        // The static audio manager is assigned before the condition opens, so threads released by
        // open() already see it.
        ImageLoader2.audioManager = context.getSystemService("audio") as AudioManager
        soundLoaded.open()
        return
      }
      3 -> {
        val queue = arg0 as Buffer3
        val repeatMode = arg1 as String
        val listener = queue.listener as AudioEventSink
        val collector = (listener as PlayerListenerBridge).player.analyticsCollector
        val eventTime = collector.createEventTime()
        // A fresh event time is taken at the moment of sending, and the string argument travels
        // inside the ListenerCall payload.
        collector.sendEvent(eventTime, 1012, ListenerCall(eventTime, repeatMode, 23))
        return
      }
      4 -> {
        val queue = arg0 as Buffer3
        val buffer = arg1 as SessionEvent
        val listener = queue.listener as AudioEventSink
        Buffer3.dispatch((listener as PlayerListenerBridge).player.audioCounters, buffer)
        return
      }
      5 -> {
        val output = arg0 as PagerHolder
        val endpoint = (arg1 as AudioRouting).routedDevice
        // routedDevice can be null when nothing is routed; then nothing is posted, otherwise code
        // 6 handles the device on the handler's thread.
        if (endpoint != null) {
          (output.handler as Handler).post(
            TaskRunner2(6, output, endpoint)
          )
        }
        return
      }
      6 -> {
        val controller = arg0 as PagerHolder
        val failedTouchedHost = arg1 as AudioDeviceInfo
        // Acts only while a routing callback is still set, and recomputes capabilities only when
        // the device differs from the last one seen, so repeated notifications for the same device
        // are ignored.
        if (controller.routingCallback != null) {
          val volumeChangeListener =
            (((controller.owner as RoundedCorners).target as AudioOutputController)).capabilitiesWatcher
          if (volumeChangeListener != null) {
            if (failedTouchedHost != volumeChangeListener.routedDevice) {
              volumeChangeListener.routedDevice = failedTouchedHost
              volumeChangeListener.onCapabilitiesChanged(
                OutputCapabilities.getCapabilities(
                  volumeChangeListener.context,
                  volumeChangeListener.audioAttributes, failedTouchedHost
                )
              )
            }
          }
        }
        return
      }
      7 -> {
        val gravity = arg0 as StateHolder
        val callbacks = (arg1 as StateTransform).apply(gravity.state)
        // The new state is stored even when the post below is skipped.
        gravity.state = callbacks
        val cookie = StateChangeTask(gravity, callbacks, 1)
        val poster = gravity.poster as MessagePoster
        // Only post while the target thread is still running.
        if (poster.handler.looper.thread.isAlive) {
          poster.post(cookie)
        }
        return
      }
      8 -> {
        val query = arg0 as List<*>
        val valueSelector = arg1 as String
        try {
          val value4 = HashMap<String, MutableList<Entry>>()
          val value5 = HashMap<String, String>()
          for (element in query) {
            val item_map = element as? Map<*, *> ?: continue
            // Whatever the value's type, its text is cut at the first dot and trimmed, so a stream
            // id of 1234.0 becomes "1234".
            var streamId = item_map["stream_id"]?.toString()?.let {
                StringUtils
                    .trim(StringUtils.substringBefore(it, "."))
                    .toString()
              } ?: ""
            if (streamId == "null") streamId = ""
            val channelName = item_map["name"]?.toString() ?: ""
            // Entries without a usable id or name, or whose name has too many symbols, are left
            // out of both maps.
            if (StringUtils.isBlank(streamId)) continue
            if (StringUtils.isBlank(channelName)) continue
            if (TitleCleaner.hasTooManySymbols(channelName)) continue
            val cleaned = TitleCleaner.cleanTitle(channelName)
            val lang = cleaned.language
            val base = TitleCleaner.normalizeForSearch(cleaned.name)
            // Channels are grouped by language and whitespace-normalized title.
            val groupKey =
              lang +
                  "|" +
                  StringUtils.trim(
                    StreamIndex.WHITESPACE.replace(
                      base,
                      " "
                    )
                  ).toString()
            // A group collects every entry sharing the key; a repeated stream id is added again to
            // its group, and the alias map keeps the last key seen for it.
            value4.getOrPut(groupKey) { ArrayList() }
              .add(Entry(streamId, channelName, cleaned.quality))
            value5[streamId] = groupKey
          }
          // The new maps replace the shared index only after the whole list is processed; any
          // failure keeps the previous index, while the finally block still clears the loading
          // flag.
          StreamIndex.groupsByKey = value4
          StreamIndex.keyAliases = value5
          StreamIndex.lastKey = valueSelector
        } catch (ignored: Throwable) {
        } finally {
          StreamIndex.loading = false
        }
        return
      }
      9 -> {
        val holderSlot = arg0 as ViewGroup
        val topSafeWrapper = arg1 as LinearLayout
        try {
          // A failed removal is ignored and the open flag is cleared either way.
          holderSlot.removeView(topSafeWrapper)
        } catch (e: Exception) {
        }
        Scheduler2.isOpen = false
        return
      }
      10 -> {
        // Show or hide the pin icon at the end of the category label.
        val adapterHolder = arg0 as CategoryHolder
        val selfWrapper = arg1 as String
        val inputLimit = adapterHolder.label
        val compoundDrawables = inputLimit.compoundDrawables
        val attachedTranslator = inputLimit.context
        val currentLength = LiveCategoryOrder.readCategoryList(attachedTranslator,
            LiveCategoryOrder.pinKey()).contains(selfWrapper)
        // Slot 2 is the end-side drawable; the label is rebuilt only when the pinned state differs
        // from whether that slot is filled.
        if (currentLength != (compoundDrawables[2] != null)) {
          var size: Drawable? = null
          if (currentLength) {
            size = inputLimit.context.getDrawable(R.drawable.bay_ic_pinned)?.mutate()?.also {
              // Converts 13 dp to pixels with rounding: at density 1.5, 13 * 1.5 + 0.5 = 20.0,
              // giving 20 px; mutate keeps the bounds change off other users of the same drawable.
              val pixels = (13 * inputLimit.context.resources.displayMetrics.density + 0.5f).toInt()
              it.setBounds(0, 0, pixels, pixels)
            }
          }
          inputLimit.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], size, compoundDrawables[3])
          // Padding is set only when the icon is added; removing it leaves the padding as it was.
          if (size != null) {
            inputLimit.compoundDrawablePadding =
              (8 * inputLimit.context.resources.displayMetrics.density + 0.5f).toInt()
          }
        }
        return
      }
      11 -> {
        val ioHelper = arg0 as BaseActivity
        ioHelper.dispatcher.dispatch(LoadEventTask(arg1 as LoadEvent, ioHelper))
        return
      }
      12 -> {
        val responseHeaders = arg0 as PlaylistBundle
        val uri = arg1 as Uri?
        responseHeaders.loadPending = false
        responseHeaders.loadNow(uri)
        return
      }
      13 -> {
        val responseHeader = arg0 as Buffer3
        val update = arg1 as StatusUpdate
        (responseHeader.listener as EventHub).listeners.deliver(update)
        return
      }
      14 -> {
        val subtitlePlayer = arg0 as EPlayer
        subtitlePlayer.positionSubtitles(arg1 as View)
        return
      }
      15 -> {
        val channelSelector = arg0 as ESPlayer
        channelSelector.positionSubtitleView(arg1 as View)
        return
      }
      16 -> {
        // Apply a player state update once all pending acknowledgements have arrived.
        val statement = arg0 as ExoPlayerCore
        val update = arg1 as PlayerStateUpdate
        // Each update carries how many acknowledgements it settles; a discontinuity flag from
        // earlier updates is kept until the count reaches zero, and nothing is applied before
        // that.
        statement.pendingAcks -= update.ackCount
        val remainingAcks = statement.pendingAcks
        if (update.hasDiscontinuity) {
          statement.pendingDiscontinuityReason = update.discontinuityReason
          statement.hasPendingDiscontinuity = true
        }
        if (remainingAcks == 0) {
          val newTimeline = (update.newState as PlayerState).timeline
          // Going from a non-empty timeline to an empty one resets the masking index and position.
          if (!statement.playerState.timeline.isEmpty() && newTimeline.isEmpty()) {
            statement.maskingIndex = -1
            statement.maskingPositionMs = 0L
          }
          if (!newTimeline.isEmpty()) {
            val children = (newTimeline as CombinedTimeline).children.asList()
            // Child timelines map one to one onto source holders by index; a count mismatch throws
            // IllegalStateException.
            check(children.size == statement.sourceHolders.size)
            for (index in children.indices) {
              (statement.sourceHolders[index] as SourceHolder).timeline = children[index] as MediaTimeline
            }
          }
          var windowIndex = -1
          var positionDiscontinuity = true
          // Long.MIN_VALUE + 1 marks an unset position.
          var discontinuityPositionUs = -9223372036854775807L
          if (statement.hasPendingDiscontinuity) {
            val newState = update.newState as PlayerState
            val bothEmpty = newState.timeline.isEmpty() && statement.playerState.timeline.isEmpty()
            val samePeriod = newState.periodKey == statement.playerState.periodKey
            val samePosition = newState.requestedPositionUs == statement.playerState.reportedPositionUs
            // No position discontinuity is reported when both timelines are empty, or when the
            // period is unchanged and the requested position equals the last reported one.
            if (bothEmpty || samePeriod && samePosition) {
              positionDiscontinuity = false
            }
            if (positionDiscontinuity) {
              windowIndex = statement.currentIndex()
              if (!newTimeline.isEmpty() && !newState.periodKey.isAd()) {
                val period = statement.period
                newTimeline.getPeriodByUid(newState.periodKey.periodUid, period)
                // Converts period time to window time: a requested 5,000,000 µs in a period
                // starting 2,000,000 µs into its window gives 7,000,000 µs; ad periods keep the
                // raw requested position.
                discontinuityPositionUs = newState.requestedPositionUs + period.positionInWindowUs
              } else {
                discontinuityPositionUs = newState.requestedPositionUs
              }
            }
          } else {
            windowIndex = -1
            positionDiscontinuity = false
          }
          // The pending flag is cleared before updateState, so a discontinuity is reported once,
          // with the reason stored by the most recent update carrying one.
          statement.hasPendingDiscontinuity = false
          statement.updateState(
            update.newState as PlayerState, 1,
            positionDiscontinuity, statement.pendingDiscontinuityReason, discontinuityPositionUs, windowIndex,
            false
          )
        }
        return
      }
      17 -> {
        val worker = arg0 as PlaylistReloadTask
        val destination = (arg1 as PlaylistRequest)
        val serializer = (worker.loader.callback as PlaylistMonitor)
        (serializer.host.bundles[destination.uri] as PlaylistBundle).refresh(true)
        return
      }
      18 -> {
        val value7 = arg0 as Home
        val rowName = arg1 as String
        // The job runs only if the preview still shows this series row, so a stale request from an
        // earlier selection does nothing.
        if (value7.currentPreviewId == "series_$rowName") {
          LifecycleScopes.scopeOf(value7.l()).launch(
            block = LiveCoroutineTask(value7, rowName, null, kind = 3)
          )
        }
        return
      }
      19 -> {
        val parentWrapper = arg0 as FixedCenterLayoutManager?
        val wrapperOld = arg1 as LiveActivity
        if (parentWrapper != null) {
          parentWrapper.scrollItemToCenter(wrapperOld.rvCategories, 0)
        }
        // If row 0 has no view holder yet, focus falls back to the list itself; 250 ms later code
        // 27 of LiveActivityTask runs.
        wrapperOld.rvCategories
          .findViewHolderForAdapterPosition(0)
          ?.itemView
          ?.requestFocus()
          ?: wrapperOld.rvCategories.requestFocus()
        wrapperOld.rvCategories.postDelayed(
          LiveActivityTask(wrapperOld, 27),
          250L
        )
        return
      }
      20 -> {
        val pathArray0ValueHolder = arg0 as LiveActivity
        val liveUrl = arg1 as String
        // Plays only when the activity is still alive and no stream is pending, and records the id
        // first so a second request is dropped.
        if (!pathArray0ValueHolder.isFinishing &&
          StringUtils.isBlank(pathArray0ValueHolder.pendingStreamId)) {
          pathArray0ValueHolder.pendingStreamId = liveUrl
          // The URL is built from the repository's scheme, host, port and base path, then
          // username, password and the stream id as path segments.
          pathArray0ValueHolder.playUrl(
            "${IptvRepository.scheme}://${IptvRepository.host}:${IptvRepository.port}" +
              "${IptvRepository.basePath}/${IptvRepository.username}/${IptvRepository.password}/$liveUrl"
          )
          return
        } else {
          return
        }
      }
      21 -> {
        // Keep the timeline header and all attached rows at the same horizontal offset.
        val aController = arg0 as LiveAndEpgActivity
        val cWrapper = arg1 as RecyclerView
        aController.resizeFlag = false
        aController.loadingFlag = true
        val manager = aController.rvTimelineHeader.layoutManager as? LinearLayoutManager
        var headerScrollX = 0
        if (manager != null) {
          val firstVisible = manager.findFirstVisibleItemPosition()
          if (firstVisible != -1) {
            val firstView = manager.findViewByPosition(firstVisible)
            if (firstView != null) {
              val density = aController.resources.displayMetrics.density
              // Estimates header scroll from the first visible item, taking each item after the
              // first as half a row wide: with rowWidthDp 200 and density 2, each step is 200 px,
              // so item 3 with left at -50 gives 50 + 2 * 200 = 450.
              val bRowWidthPx = (aController.rowWidthDp * density / 2.0f).toInt()
              headerScrollX = if (firstVisible <= 0) {
                -firstView.left
              } else {
                -firstView.left + (firstVisible - 1) * bRowWidthPx
              }
              if (headerScrollX < 0) {
                headerScrollX = 0
              }
            }
          }
        }
        val timelineScrollX = aController.timelineScrollX
        // A header out of step with the shared offset gets a correction posted rather than applied
        // now.
        if (headerScrollX != timelineScrollX) {
          aController.rvTimelineHeader.post(EpgRowTask(aController, timelineScrollX, 2))
        }
        // The row that raised the scroll is skipped because it is already at the offset; rows no
        // longer attached are skipped too.
        aController.attachedInnerRows
          .forEach { row ->
            if (row != cWrapper && row.isAttachedToWindow) {
              LiveAndEpgActivity.scrollRecyclerBy(row, aController.timelineScrollX, false)
            }
          }
        // loadingFlag stays true only while the rows are being moved.
        aController.loadingFlag = false
        aController.updateCurrentTimeLine()
        return
      }
      22 -> {
        // Scroll the drawer so the given item sits in its vertical centre.
        val aController = arg0 as LiveAndEpgActivity
        val cWrapper = arg1 as View
        ((aController
          .layoutDrawerItems
          .parent as? ScrollView)?.let { scrollView2 ->
            cWrapper.top -
              scrollView2.height / 2 +
              cWrapper.height / 2
          }
          ?.coerceAtLeast(0))
          ?.let {
            (aController
              .layoutDrawerItems
              .parent as? ScrollView)?.smoothScrollTo(0, it)
          }
        return
      }
      23 -> {
        val aController = arg0 as LiveAndEpgActivity
        val cWrapper = arg1 as ActionCallback
        aController.refreshTimeline(false)
        // The callback runs 150 ms after the refresh, through DelayedCallback code 1.
        aController.rvRows.postDelayed(DelayedCallback(1, cWrapper), 150L)
        return
      }
      24 -> {
        val aController = arg0 as LiveAndEpgActivity
        val cWrapper = arg1 as List<Int>
        aController.refreshTimeline(false)
        // Only the highest index in the list is used; an empty list stops right after the refresh.
        val indexHolder = cWrapper.maxOrNull() ?: return
        val domain = IptvRepository.epgListings.getOrNull(indexHolder) as? List<*>
        val holder = aController.rvRows.findViewHolderForAdapterPosition(indexHolder) as? EpgRowHolder
        // A row with listings is scrolled into focus, one without gets focus on its logo, and a
        // row not yet laid out is left alone.
        if (holder != null) {
          if (!domain.isNullOrEmpty()) aController.scrollRowToFocus(indexHolder)
          else holder.logoContainer.requestFocus()
        }
        return
      }
      25 -> {
        val cWallpaperHolderController = arg0 as StateStore
        val cWrapper = arg1 as Buffer3
        // Stores a newly computed value built from the buffer, the store's defaults and 0.
        cWallpaperHolderController.latest.set(
          cWallpaperHolderController.compute(
            cWrapper, cWallpaperHolderController.defaults, 0
          )
        )
        return
      }
      26 -> {
        val controller = arg0 as PlaybackHolder
        val channelFolderIdWrapper = arg1 as TrackChangeEvent
        // Codes 26 to 28 and the final branch each pass one event type straight to the platform
        // playback session.
        controller.playbackSession.reportTrackChangeEvent(channelFolderIdWrapper)
        return
      }
      27 -> {
        val controller = arg0 as PlaybackHolder
        val channelFolderIdWrapper = arg1 as NetworkEvent
        controller.playbackSession.reportNetworkEvent(channelFolderIdWrapper)
        return
      }
      28 -> {
        val controller = arg0 as PlaybackHolder
        val channelFolderIdWrapper = arg1 as PlaybackErrorEvent
        controller.playbackSession.reportPlaybackErrorEvent(channelFolderIdWrapper)
        return
      }
      else -> {
        val controller = arg0 as PlaybackHolder
        val channelFolderIdWrapper = arg1 as PlaybackMetrics
        controller.playbackSession.reportPlaybackMetrics(channelFolderIdWrapper)
        return
      }
    }
  }
}
