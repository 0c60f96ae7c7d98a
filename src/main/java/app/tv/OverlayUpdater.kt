/*
 * A single Runnable that does one of many small UI and background jobs, picked by the integer kind
 * fixed at construction and applied to target, which each branch casts to the type it needs. Many
 * branches repost this same instance on a handler or view, which gives a polling loop. Such a loop
 * ends only when its branch returns early or stops reposting, or when the owner removes the
 * callbacks. The rest do one job per run: cancel or restart animations, dismiss dialogs, show the
 * keyboard or an overflow menu.
 */
package app.tv

import android.content.Context
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.Baydeck.Baytv.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.bridatia.tv.myandroidtv.BtInputView
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.LiveActivity
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.Profile
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import com.bridatia.tv.myandroidtv.TrailerActivity
import kotlinx.coroutines.launch

/**
 * Each kind must be paired with a target of the matching type, or the cast in its branch throws
 * ClassCastException.
 */
open class OverlayUpdater(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            // Sets priority 10 (background) on whichever thread runs this. The change lasts on
            // that thread after the target returns.
            0 -> { android.os.Process.setThreadPriority(10); (target as Runnable).run() }
            1 -> { val w = target as QueueWorker
                // Only the stopped flag ends the loop. An interrupt while taking from the queue is
                // caught and the flag is set again, but the loop goes on.
                while (!w.stopped) try { w.handle(w.queue.remove()) } catch (e: InterruptedException) { Thread.currentThread().interrupt() } }
            2 -> run { val a = target as FlingAnimator
                val view = a.view; val s = a.state; if (!a.running) return
                // On the first frame after a start, the timing is reset. endTime -1 keeps the
                // finishing test false until an end time is set.
                if (a.needsStart) { a.needsStart = false; val t = AnimationUtils.currentAnimationTimeMillis(); s.startTime = t; s.endTime = -1; s.lastTime = t; s.ratio = 0.5f }
                val t = AnimationUtils.currentAnimationTimeMillis()
                // Finishing needs a positive endTime and a full duration past it, so the scroll
                // eases out before the animator stops.
                val finishing = s.endTime > 0 && t > s.endTime + s.duration
                if (finishing || !a.canScroll()) { a.running = false; return }
                if (a.needsCancel) { a.needsCancel = false; val n = SystemClock.uptimeMillis()
                    // Sends a one-off ACTION_CANCEL (action 3) event so the view drops any touch
                    // gesture in progress before programmatic scrolling starts.
                    val r = MotionEvent.obtain(n, n, 3, 0f, 0f, 0); view!!.onTouchEvent(r); r.recycle() }
                if (s.lastTime == 0L) throw RuntimeException("Cannot compute scroll delta before calling start()")
                val ct = AnimationUtils.currentAnimationTimeMillis()
                var v = s.interpolate(ct)
                // 4v - 4v² is a parabola that is 0 at v=0 and v=1 and peaks at 1 when v=0.5. For
                // example, v=0.25 gives 1 - 0.25 = 0.75.
                val r2 = ct - s.lastTime; s.lastTime = ct; v = v * 4 + -4 * v * v
                // Frame time × curve × scale, truncated toward zero. For example, 16 ms × 0.75 × 2
                // scrolls 24 px. The runnable is reposted every animation frame until the checks
                // above stop it.
                val freq = (r2 * v * s.scale).toInt(); a.listHost!!.scrollListBy(freq); view!!.postOnAnimation(this) }
            3 -> run { val act = target as LiveActivity
                // Polls every 700 ms and stops for good once the activity is finishing or
                // destroyed.
                if (act.isFinishing || act.isDestroyed) return; var b = ""
                // Any failure leaves b empty, so this tick changes nothing.
                try { b = ChannelSwitcher.secondaryAction.invoke() as String } catch (ex: Exception) { }
                // The old value is kept as previous only if it was not blank, so the first switch
                // never stores a blank previous id.
                if (!StringUtils.isBlankOrNull(b) && b != ChannelSwitcher.currentValue) { if (!StringUtils.isBlankOrNull(ChannelSwitcher.currentValue)) ChannelSwitcher.previousStreamId = ChannelSwitcher.currentValue; ChannelSwitcher.currentValue = b }
                ChannelSwitcher.mainHandler.postDelayed(this, 700L) }
            4 -> run { val koventer = target as SegmentEncoder; koventer.scheduled = false; val H = koventer.holder as BottomSheetBehavior<*>
                if (H.state == BottomSheetBehavior.STATE_SETTLING && koventer.lastOffset != H.state) H.state = koventer.lastOffset }
            // Blinks the cursor by toggling it every 500 ms with no end condition of its own.
            5 -> run { val bt = target as BtInputView; bt.showCursor = !bt.showCursor; bt.invalidate(); bt.postDelayed(this, 500L) }
            // Once the overlay is disabled, rescheduling stops. Errors from a refresh are
            // swallowed so the loop keeps going.
            6 -> run { val sub = target as SubtitleOverlay; if (sub.enabled) { try { sub.refreshSubtitles() } catch (e: Throwable) { }; sub.mainHandler.postDelayed(this, 200L) } }
            // A keyCode of 0 marks the repeat as stopped.
            7 -> run { val rep = target as KeyEventHandler; val act = rep.host as BaseActivity; if (rep.keyCode == 0) return
                // The repeat is capped at 20 seconds after it began.
                if (SystemClock.uptimeMillis() - rep.startTime > 20000L) { rep.stop(); return } ; rep.repeatCount++
                val n = KeyEvent(rep.downTime, SystemClock.uptimeMillis(), 0, rep.keyCode, rep.repeatCount)
                // If the callback does not consume the event, focus moves by hand. Codes 19, 20
                // and 21 map to up, down and left, and any other code maps to right.
                val done = rep.callback.invoke(n) as Boolean; if (!done) { val f = act.currentFocus; if (f != null) { val dir = when (rep.keyCode) { 19 -> View.FOCUS_UP; 20 -> View.FOCUS_DOWN; 21 -> View.FOCUS_LEFT; else -> View.FOCUS_RIGHT }
                    val nx = f.focusSearch(dir); if (nx != null && nx != f) nx.requestFocus(dir) } }
                // keyCode is read again because the callback may have stopped the repeat.
                val k = rep.keyCode; if (k == 0) return; val h = rep.handler; var delay = 85L
                if (k == 19 || k == 20) { val f2 = act.currentFocus; val rv = f2?.parent as? RecyclerView
                    if (rv != null) { val lm = rv.layoutManager; val gm = lm as? GridLayoutManager
                        // In a multi-column grid with id rvContent, vertical repeats use 170 ms
                        // instead of 85 ms, which slows row-by-row travel.
                        if (gm != null && gm.spanCount > 1) { if (rv.id == R.id.rvContent) delay = 170L }
                    } }
                h.postDelayed(this, delay) }
            8 -> run { val v = target as ViewTransition; v.parent.endViewTransition(v.child); v.ender.end() }
            9 -> run { val d = target as DialogHolder; d.dismissListener.onDismiss(d.dialog) }
            10 -> run { val ic = target as AnimatedDrawable; ic.setRunning(true); ic.invalidateSelf() }
            11 -> run { val ov = target as OverlayView; ov.overlayDrawable = null; ov.drawableStateChanged() }
            12 -> run { val b = target as AnimatedSheet; val a = b.animator; val st = b.animState
                // Acts only in states 1 or 2, and only state 1 needs its running animator
                // cancelled. State 3 then marks the return.
                if (st != 1 && st != 2) return; if (st == 1) a.cancel(); b.animState = 3
                // Animates from the current value back to 0 over 500 ms.
                a.setFloatValues(a.animatedValue as Float, 0f); a.setDuration(500); a.start() }
            13 -> run { (target as FadeHelper).updateVisibility(true) }
            14 -> run { val hm2 = target as Home; val p = hm2.player; if (p == null) return
                // The preview resets once it has played long enough since the last activity. Until
                // then the check runs again every 100 ms. A null player ends the loop.
                if (hm2.previewActive && p.isReadyAndPlaying() && System.currentTimeMillis() - hm2.lastActivityTime >= hm2.previewDelayMillis) hm2.resetPreview()
                else hm2.handler.postDelayed(this, 100L) }
            15 -> run { val epg = target as LiveAndEpgActivity
                // Moves the current-time line once a minute.
                epg.updateCurrentTimeLine(); epg.mainHandler.postDelayed(this, 60000L) }
            16 -> run { (target as RefreshTask).refresh() }
            17 -> run { val m = target as MenuActivity; m.updateClock(); m.handler.postDelayed(this, 1000L) }
            18 -> run { val m = target as MovieFragment; val pp = m.previewPlayer; if (pp == null) return
                if (m.previewActive && pp.isReadyAndPlaying() && System.currentTimeMillis() - m.startTime >= m.timeoutMs) m.releasePreview()
                else m.playerHandler.postDelayed(this, 100L) }
            19 -> run { val ms = target as PlaylistsActivity
                ms.lifecycleScope.launch(block = PlaylistSetupCoroutine(ms, null))
                val now = SystemClock.elapsedRealtime()
                // Within the first 10 minutes after startTimeMs, refreshes may be 9 s apart, and
                // later 59 s. For example, 300000 ms elapsed gives 9000.
                val best = if (now - ms.startTimeMs < 600000L) 9000L else 59000L
                // A refresh is skipped while one is pending, while the activity is closing, while
                // it is too soon, or while not resumed once a refresh has happened.
                // lastRefreshTime 0 lets the first refresh run in any state.
                if (!(ms.reloadPending || ms.isFinishing || ms.isDestroyed || now - ms.lastRefreshTime < best || ms.lastRefreshTime != 0L && !ms.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))) {
                    // Both fields are set before launching, so later ticks skip until
                    // reloadPending is cleared.
                    ms.reloadPending = true; ms.lastRefreshTime = now
                    val lc = ms; lc.lifecycleScope.launch(block = LiveCoroutineTask(lc, null, 8)) }
                // The tick is reposted whether or not a refresh was launched.
                ms.mainHandler.postDelayed(this, ms.refreshIntervalMs) }
            // Advances to the next profile image every 7 s and wraps around. For example, 3
            // profiles with selectedIndex 2 give index 0.
            20 -> run { val pr = target as Profile; if (pr.profiles.isNotEmpty()) { Profile.loadProfileImage(pr, (pr.selectedIndex + 1) % pr.profiles.size) }; pr.handler.postDelayed(this, 7000L) }
            21 -> run { val r = target as com.bumptech.glide.RequestManager; r.onStart() }
            22 -> run { val sr = target as SearchActivity; val hn = sr.mainHandler
                // Retries every second until the channel groups are loaded.
                if (!IptvRepository.channelGroups.isEmpty()) {
                    val all = sr.allItems; all.clear()
                    if (!IptvRepository.channelGroups.isEmpty()) {
                        for (o in IptvRepository.channelGroups as List<Map<String, Any>>) {
                            // A blank name or the literal text "null" counts as missing, and the
                            // entry is skipped.
                            val inp0 = o["name"]; var n1: String? = inp0?.toString(); if (n1 != null) { if (StringUtils.isBlankOrNull(n1) || n1 == "null") n1 = null }
                            if (n1 == null) continue
                            // a missing or blank year falls back to the first four characters of the release date
                            var y: String? = null; val yo = o["year"]; if (yo != null) { var y0: String? = yo.toString(); if (StringUtils.isBlankOrNull(y0) || y0 == "null") y0 = null; y = y0 }
                            if (y == null) { var rd: String? = ""; val ro = o["releaseDate"]; if (ro != null) { val rs = ro.toString(); var d0: String? = rs; if (StringUtils.isBlankOrNull(d0) || d0 == "null") d0 = null; rd = if (d0 != null) StringUtils.leadingChars(4, d0) else "" }; y = rd }
                            // A missing icon becomes an empty string, never null.
                            var ic: String? = ""; val io = o["stream_icon"]; if (io != null) { var ic0: String? = io.toString(); if (StringUtils.isBlankOrNull(ic0) || ic0 == "null") ic0 = null; ic = if (ic0 == null) "" else ic0 }
                            all.add(SearchItem(n1, y, ic, o, 32)) }
                        sr.titleLists = emptyList()
                        // The background thread gets its own copy, so later changes to allItems do
                        // not reach it.
                        val priv = ArrayList<SearchItem>(all)
                        val gt = Thread(SearchResultsRunnable(priv, sr)); gt.start() }
                    // Once the list is built, the callback is removed and pendingSearch is
                    // cleared, so this poll does not run again.
                    sr.searchDone = true; sr.filterItems(); hn.removeCallbacks(this); sr.pendingSearch = null }
                else hn.postDelayed(this, 1000L) }
            23 -> run { val acv = target as SearchView.SearchAutoComplete
                // Shows the keyboard only if the field still has focus when this runs.
                if (acv.hasFocus()) { val mgr = acv.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    mgr.showSoftInput(acv, 0) } }
            24 -> run { val ss = target as SearchseriesActivity; val hh = ss.mainHandler
                if (!IptvRepository.tvChannels.isEmpty()) {
                    val all = ss.allSeries; all.clear()
                    if (!IptvRepository.tvChannels.isEmpty()) {
                        val s2 = all as MutableList<Map<String, Any>>
                        // Entries that are not maps are skipped.
                        for (o in IptvRepository.tvChannels) { val m = o as? Map<String, Any> ?: continue; s2.add(m) }
                        ss.normalizedNames = emptyList()
                        val priv2 = ArrayList<Map<String, Any>>(all)
                        val st = Thread(SearchSeriesRunnable(priv2, ss)); st.start() }
                    // As with the channel search, the callback is removed and the runnable
                    // reference dropped once the list is built.
                    ss.searchPending = true; ss.filterSeries(); hh.removeCallbacks(this); ss.pendingRunnable = null }
                else hh.postDelayed(this, 1000L) }
            25 -> run { val sf = target as SeriesFragment; val pp = sf.previewPlayer; if (pp == null) return
                // Same 100 ms polling as the other previews, ending in stopPreview.
                if (sf.previewActive && pp.isReadyAndPlaying() && System.currentTimeMillis() - sf.previewStartTime >= sf.previewDelayMs) sf.stopPreview()
                else sf.uiHandler.postDelayed(this, 100L) }
            26 -> run { (target as StaggeredGridLayoutManager).invalidateSpanAssignments() }
            // Does nothing if the layout has no end icon.
            27 -> run { val ti = target as TextInputLayout; val icon = ti.findViewById<View>(com.google.android.material.R.id.text_input_end_icon) ?: return; icon.performClick(); icon.jumpDrawablesToCurrentState() }
            28 -> run { val tb = target as Toolbar
                tb.showOverflowMenu() }
            else -> run { val ac = target as TrailerActivity; val delay = ac.hideDelayMs; val p = ac.player
                if (p == null) return
                // Progress is scaled to 0–1000. For example, with delay 5000 and 2500 ms elapsed
                // it shows 500. Values out of range are clamped.
                if (ac.ready && p.isReadyAndPlaying()) { val diff = System.currentTimeMillis() - ac.startTimeMs; val raw = (diff * 1000L / delay).toInt(); ac.progressBar.setProgress(raw.coerceIn(0, 1000))
                    // Fills the bar and closes the activity once the delay has passed, which ends
                    // the loop.
                    if (diff >= delay) { ac.progressBar.setProgress(1000); ac.finish(); return } }
                // Otherwise polls every 50 ms, including while not ready or paused.
                ac.handler.postDelayed(this, 50L) }
        }
    }
}
