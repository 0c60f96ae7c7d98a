package com.bridatia.tv.myandroidtv

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.Baydeck.Baytv.R
import com.bumptech.glide.Glide

import app.tv.ActionFunction
import app.tv.ActionIcons
import app.tv.Animator2
import app.tv.AnimatorAttachListener
import app.tv.AppConfig
import app.tv.BackPressDispatcher
import app.tv.ButtonKeyHandler
import app.tv.CallbackDispatcher
import app.tv.CacheOpenAction
import app.tv.CategoryAdapter
import app.tv.LiveCategoryOrder
import app.tv.CategoryLoadTask
import app.tv.ChannelAction
import app.tv.ChannelAdapter2
import app.tv.ChannelFocusTask
import app.tv.ChannelScrollTask
import app.tv.ChannelSwitcher
import app.tv.ChevronBounceListener
import app.tv.ChevronState
import app.tv.ClickHandler
import app.tv.DpadKeyHandler
import app.tv.EdgeKeyListener
import app.tv.Entry
import app.tv.FavoritesAdapter
import app.tv.FocusBorderListener
import app.tv.FocusStyleListener2
import app.tv.GlobalFocusWatcher
import app.HostActivity
import app.tv.IndexFocusTask
import app.tv.ItemTransform
import app.tv.KeyHandler
import app.tv.ListLayoutListener
import app.tv.LiveActionListener
import app.tv.LiveActivityTask
import app.tv.LiveCallback
import app.tv.LiveFocusListener
import app.tv.LiveItemCallback
import app.tv.LiveLoadTask
import app.tv.LiveProvider
import app.tv.MenuClickListener
import app.tv.MessageCenter
import app.tv.NoArgFunction
import app.tv.OptionDialogs
import app.tv.OrderStorage
import app.tv.OverlayUpdater
import app.tv.PinUnlockCallback
import app.tv.PipController
import app.tv.PlayChannelRetry
import app.tv.PlaybackLogger
import app.tv.PlaybackState
import app.tv.PlaybackUtils
import app.tv.PlayerEventRouter
import app.tv.PlayerSetup
import app.tv.PreviewController
import app.tv.PreviewFrame
import app.tv.PreviewLayoutTask
import app.tv.ProgressFillTask
import app.tv.QualityFocusListener
import app.tv.QualityOption
import app.tv.RecentHistory
import app.tv.RefreshScheduler
import app.tv.ResizeState
import app.tv.ResultContract
import app.tv.ResultHandler
import app.tv.ScrollFocusHandler
import app.tv.SleepTimer
import app.tv.SortComparator
import app.tv.StreamIndex
import app.tv.StringStrip
import app.tv.TaskRunnable
import app.tv.TaskRunner2
import app.tv.TitleCleaner
import app.tv.TwoArgFunction
import app.tv.UiUtils
import app.tv.WindowSetup

import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class LiveActivity : HostActivity() {

    companion object {

        @JvmField
        val defaultMode: Int = 0

        /** SwitchFunction kind 6's index callback; nothing builds that kind, so it has no effect. */
        @JvmStatic
        fun onIndexChanged(index: Int?): Any = Unit

        // Stream id without its extension; a missing or "null" value gives ""
        private fun streamKey(value: Any?): String {
            // Everything from the first dot on is dropped, so "1234.ts" gives "1234", and a
            // numeric value such as 12.0 prints as "12.0" and gives "12".
            val id = value?.toString()?.substringAfterLast("/")?.substringBefore(".") ?: ""
            return if (id == "null") "" else id
        }

        /**
         * Scans AppConfig.streams in order and returns the position of the first entry whose
         * normalised stream_id equals streamId; if ids repeat, the earliest one wins. A blank id
         * returns -1 without scanning, and so does an id that isn't found.
         */
        @JvmStatic
        fun findChannelIndex(streamId: String): Int {
            if (!streamId.isBlank()) {
                var index = 0
                for (item in AppConfig.streams) {
                    if (streamKey((item as Map<*, *>)["stream_id"]) == streamId) return index
                    index++
                }
            }
            return -1
        }

        // ─── Tintage récursif ────────────────────────────────────────────────────────

        @JvmStatic
        fun tintChildren(layout: ViewGroup, color: Int) {
            // Only direct children are visited, so views inside nested groups keep their colours.
            // ImageViews get a colour filter, TextViews get a text colour, and any other view is
            // left as it is.
            for (i in 0 until layout.childCount) {
                val child = layout.getChildAt(i)
                if (child is ImageView) child.setColorFilter(color)
                if (child is TextView) child.setTextColor(color)
            }
        }

        /**
         * Shows the first level of browsing. In search mode it reveals the channel list that holds
         * the search results; otherwise it shows the category list centred on its first item and
         * hides the channel list and right zone.
         */
        @JvmStatic
        fun showCategoryPanel(activity: LiveActivity) {
            activity.searchEmptyOverlay.visibility = View.GONE
            activity.searchEmptyOverlay.alpha = 0f
            // In search mode the category list is never shown. The results list is made focusable
            // with its rows reachable, and the focus work is posted so that it runs after the list
            // has been laid out.
            if (activity.searchMode) {
                activity.rvChannels.visibility = View.VISIBLE
                activity.rvChannels.alpha = 1f
                activity.rvChannels.isFocusable = true
                activity.rvChannels.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                activity.rvChannels.post(LiveActivityTask(activity, 17))
                return
            }
            // The sidebar entries stop taking focus, so D-pad moves stay inside the category list
            // while it is shown.
            setSidebarFocusable(activity, false)
            activity.rvCategories.visibility = View.VISIBLE
            activity.rvCategories.alpha = 1f
            activity.rvCategories.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            // The cast is soft: with any other layout manager catLm is null, the centering step is
            // skipped, and the posted task receives null.
            val catLm = activity.rvCategories.layoutManager as? FixedCenterLayoutManager
            catLm?.scrollItemToCenter(activity.rvCategories, 0)
            // Posted rather than run at once, so it sees the category list after the scroll to
            // item 0 has been laid out.
            activity.rvCategories.post(TaskRunner2(19, catLm, activity))
            activity.rvChannels.visibility = View.GONE
            activity.rvChannels.alpha = 0f
            activity.rightZone.visibility = View.GONE
            activity.rightZone.alpha = 0f
        }

        /**
         * Covers only the sidebar's direct children. Both flags are set so that D-pad and
         * touch-mode focus agree.
         */
        @JvmStatic
        fun setSidebarFocusable(activity: LiveActivity, focusable: Boolean) {
            for (i in 0 until activity.sidebarFull.childCount) {
                val child = activity.sidebarFull.getChildAt(i)
                child.isFocusable = focusable
                child.isFocusableInTouchMode = focusable
            }
        }

        /** Whether the channel at index of the list is locked with the parental PIN. */
        @JvmStatic
        fun isLockedChannel(index: Int): Boolean {
            val context = AppConfig.appContext ?: return false
            val id = streamKey((AppConfig.streams.getOrNull(index) as Map<*, *>?)?.get("stream_id"))
            return id.isNotEmpty() && OptionDialogs.isChannelLocked(context, id)
        }

        /**
         * getOrNull makes an out-of-range index safe to pass: it gives a null channel, and an
         * empty name is then checked.
         */
        @JvmStatic
        fun isAdultAt(index: Int): Boolean {
            val channel = AppConfig.streams.getOrNull(index) as Map<*, *>?
            val name = channel?.get("name")?.toString()
            return TitleCleaner.isAdultTitle(name ?: "")
        }
    }


    /**
     * Cancelled in onDestroy together with the other per-activity work.
     */
    var dataJob: Job? = null
    /**
     * Built in onCreate. Some methods check isInitialized first, but playUrl and
     * playCurrentChannel use it directly and so rely on onCreate having run.
     */
    lateinit var exoPlayer: ExoPlayer

    // Player
    lateinit var playerView: PlayerView
    lateinit var playerRatioContainer: AspectRatioFrameLayout

    // Header
    lateinit var headerSection: View
    lateinit var txtHeaderTitle: TextView

    // Recycler
    lateinit var rvCategories: RecyclerView
    lateinit var rvChannels: RecyclerView
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var channelAdapter: ChannelAdapter2
    lateinit var sidebarFull: LinearLayout
    lateinit var imgBackArrow: ImageView
    // — Panneau droite
    lateinit var layoutEpgDetail: LinearLayout
    lateinit var layoutActionMenu: LinearLayout
    lateinit var rightZone: FrameLayout


    // EPG
    lateinit var txtEpgTitle: TextView
    lateinit var txtEpgStart: TextView
    lateinit var txtEpgEnd: TextView
    lateinit var txtEpgDescription: TextView
    lateinit var txtNextEpgTitle: TextView
    lateinit var epgProgressFill: View

    lateinit var layoutOptionsHint: LinearLayout


    lateinit var infoBar: LinearLayout
    lateinit var layoutFullscreenChannelBlock: LinearLayout

    // — Fullscreen overlay (programs)
    lateinit var layoutFullscreenProgram1: LinearLayout
    lateinit var layoutFullscreenProgram2: LinearLayout
    lateinit var layoutFullscreenProgram3: LinearLayout

    // — Fullscreen overlay (channel)
    lateinit var imgFullscreenChannelLogo: ImageView
    lateinit var txtFullscreenChannel: TextView
    lateinit var txtFullscreenChannelNumber: TextView
    lateinit var txtFullscreenLiveBadge: TextView

    lateinit var txtFullscreenProgramTime1: TextView
    lateinit var txtFullscreenProgramTitle1: TextView

    lateinit var txtFullscreenProgramTime2: TextView
    lateinit var txtFullscreenProgramTitle2: TextView

    lateinit var txtFullscreenProgramTime3: TextView
    lateinit var txtFullscreenProgramTitle3: TextView

    lateinit var actionLanguage: TextView
    lateinit var actionEpg: TextView
    lateinit var actionTimeshift: TextView
    lateinit var actionFavorite: TextView
    lateinit var actionLockdown: TextView
    lateinit var actionResize: TextView
    @JvmField var aspectRatioIndex = 0


    lateinit var favoritesOverlay: LinearLayout
    lateinit var txtFavoritesOverlayTitle: TextView
    lateinit var rvFavoritesOverlay: RecyclerView
    lateinit var favoritesOverlayAdapter: FavoritesAdapter
    lateinit var btnNewFavoriteOverlay: TextView
    lateinit var btnDeleteFavoriteOverlay: TextView
    lateinit var btnSaveFavoriteOverlay: TextView

    /**
     * Set by openFavoritesOverlay and cleared by hideFavoritesOverlay. While it is true,
     * dispatchKeyEvent hands every key press straight to the framework, and held up/down no longer
     * drives the channel scroller.
     */
    @JvmField var favoritesOverlayOpen = false
    @JvmField var overlayOpen = false
    var favoriteNameEntry = false
    var watchListMode = false
    /**
     * Favorite list names in their stored favoritesOrder sequence, trimmed, with blanks skipped;
     * cleared and rebuilt on every opening of the overlay.
     */
    @JvmField val favoriteOverlayIds = ArrayList<String>()
    @JvmField var searchMode = false
    /**
     * Selects the letter grid (true) or the digit and symbol grid (false) when buildNumberKeyboard
     * rebuilds the keyboard.
     */
    var lettersMode = true
    /**
     * Read by searchChannels and applySearch, which trim it and lowercase it with Locale.ROOT, so
     * the match ignores case and surrounding spaces.
     */
    @JvmField val searchQuery = StringBuilder()
    @JvmField var fullscreenMode = false
    /**
     * Set just before the replay screen is launched; onResume clears it and restarts the live
     * stream that was stopped.
     */
    @JvmField var returnFromTimeShift = false
    /**
     * When playUrl receives a URL equal to this value, it re-sorts the quality variants with
     * SortComparator and then resets this value to "".
     */
    @JvmField var pendingReplayId = ""
    /** The channel this screen's resume (TaskRunner2 kind 20) played; blank until it plays once. */
    @JvmField var pendingStreamId = ""
    lateinit var searchEmptyOverlay: FrameLayout
    lateinit var txtSearchInput: TextView
    lateinit var gridKeyboard: LinearLayout
    /**
     * Normalised stream id of the channel the user chose; the live URL, zapping and the fullscreen
     * texts are all derived from it. It can differ from the variant actually playing, which
     * getPlayingChannelId returns.
     */
    @JvmField var currentChannelId = ""
    /** elapsedRealtime of the last live-edge recovery after error 1002 (PlayerListener kind 2 allows one per 3 s). */
    @JvmField var timestampMarker = 0L
    /**
     * Set alongside currentChannelId when a PiP channel is restored; cleared whenever a channel is
     * played directly or the parental PIN dialog interrupts playback.
     */
    @JvmField var pendingChannelId: String? = null
    var currentCategoryId = ""
    /**
     * Adapter position of the channel row the user is on; -1 means no row has been chosen yet.
     */
    @JvmField var selectedChannelIndex = -1
    /**
     * Carries the row that was focused when the action menu opened, so that showEpgMode can
     * refocus it; -1 means nothing is waiting.
     */
    var pendingChannelIndex = -1
    /**
     * Sidebar selection that restorePipChannel reloads: "watch_list", "favorite_" followed by a
     * list name, or a category id.
     */
    @JvmField var sidebarSection = ""
    /**
     * Header title that restorePipChannel puts back when it reloads sidebarSection.
     */
    @JvmField var headerTitleText = ""
    @JvmField val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Posted by playCurrentChannel after a delay read from preferences. It is removed before each
     * repost and by showPlaybackError and by the parental-lock branch of playUrl, so at most one
     * copy is ever waiting.
     */
    @JvmField val retryRunnable = LiveActivityTask(this, 7)

    /**
     * Variants of the current channel in the order they will be tried, as built by playUrl;
     * qualityIndex points into this list.
     */
    @JvmField var qualityVariants: List<Entry> = emptyList()
    var qualityIndex = 0
    /**
     * The requested URL without its last path segment; playCurrentChannel appends the variant id
     * to it.
     */
    @JvmField var baseUrl = ""
    /**
     * 0 on the first try of a variant, 1 once tryAlternateFormat has switched that variant to its
     * other format.
     */
    var fallbackAttempt = 0
    /**
     * Format used by the latest start, either "ts" or "hls"; playCurrentChannel reads it to decide
     * which format to switch to on a retry.
     */
    var streamFormat = "ts"
    /**
     * playUrl skips the parental-lock check when the trimmed URL equals this value.
     */
    var lastRequestedUrl = ""
    /**
     * Per variant id, the format that failed for it, recorded by tryAlternateFormat. On a fresh
     * start playCurrentChannel avoids that format when it is also the preferred one.
     */
    val formatByStream = HashMap<String, String>()
    /**
     * Registered with onBackPressedDispatcher in onCreate; showSidebar and showChannelList switch
     * it on.
     */
    val backPressHandler = BackPressDispatcher(3, this)
    @JvmField val aspectRatioOptions = listOf("Original", "16:9", "4:3", "21:9")
    /**
     * Present only while picture-in-picture is managed; restorePipChannel, playUrl, onStop and the
     * panel methods all check it for null first.
     */
    @JvmField var pipHelper: PipController? = null
    /**
     * Built in onCreate around rvChannels. dispatchKeyEvent writes its fields directly to animate
     * held up/down scrolling frame by frame.
     */
    var channelScroller: Animator2? = null
    /**
     * While true, dispatchKeyEvent takes every key for reordering and none of the normal key
     * handling runs.
     */
    var moveMode = false
    /**
     * Row the moved channel started from; cancelling with back puts the selection back on it.
     */
    var moveStartIndex: Int get() = savedIndex; set(value) { savedIndex = value }
    var lastBackPressTime = 0L

    /**
     * Runs the delayed hide of the fullscreen info bar; scheduleBarHide and hideInfoBar manage its
     * single pending runnable.
     */
    val barHideHandler = Handler(Looper.getMainLooper())
    val barHideRunnable = LiveActivityTask(this, 29)


    /**
     * Registered as a property initializer so that registration happens while the activity is
     * being constructed, before it is started, which the Activity Result API requires.
     */
    @JvmField val activityLauncher = registerForActivityResult(ResultContract(1), ResultHandler(15, this))

    /**
     * Closes an active PiP window and, when it was showing a different channel from the main
     * player, plays that channel in the main player and brings the list back to it.
     */
    fun restorePipChannel() {
        val pip = pipHelper ?: return
        if (!pip.isActive) return
        val pipChannelId = pip.channelId
        pip.close()
        // Replays only when the PiP had a channel that differs from what the main player is
        // showing; otherwise the window simply closes.
        if (pipChannelId.isNotEmpty() && getPlayingChannelId() != pipChannelId) {
            currentChannelId = pipChannelId; pendingChannelId = pipChannelId; pendingReplayId = pipChannelId
            // The live URL is assembled from the server settings, with the stream id as its last
            // segment; playUrl later splits that last segment off again to find the variants.
            val playUrl = "${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/${AppConfig.username}/${AppConfig.password}/$pipChannelId"
            playUrl(playUrl)
            val language = AppConfig.language
            // An explicit app language wins; when it is blank the device language is used, so ""
            // on a device set to "fr" gives French text.
            val isFr = language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
            Toast.makeText(this, if (isFr) "PiP fermé" else "PiP closed", Toast.LENGTH_SHORT).show()
        }
        // If the channel isn't in the list currently shown and the sidebar section differs from
        // the loaded category, the section is reloaded first. For example "favorite_Sport" reloads
        // the favorites list "Sport".
        if (pipChannelId.isNotEmpty() && ::channelAdapter.isInitialized) {
            val channelAdapterRef = channelAdapter
            val previousSidebarSection = sidebarSection
            if (channelAdapterRef.indexOf(pipChannelId) < 0 && previousSidebarSection.isNotEmpty() && previousSidebarSection != currentCategoryId) {
                currentCategoryId = previousSidebarSection
                txtHeaderTitle.text = headerTitleText
                watchListMode = (previousSidebarSection == "watch_list")
                when {
                    previousSidebarSection == "watch_list" -> loadWatchList()
                    previousSidebarSection.startsWith("favorite_") -> loadFavorites(previousSidebarSection.removePrefix("favorite_"))
                    else -> loadCategory(previousSidebarSection)
                }
            }
            // Starts the retry count at 0 because the reloaded list may still be loading, and
            // scrollToChannelId waits for the id to appear.
            scrollToChannelId(0, pipChannelId)
        }
    }

    /**
     * Moves the list to a channel once it is present in the adapter. While the id is missing, a
     * ChannelScrollTask carrying the channel id and the current retry count is posted 150 ms
     * later; no task is posted once retry reaches 20.
     */
    fun scrollToChannelId(retry: Int, channelId: String) {
        val adapter = channelAdapter
        val idx = adapter.indexOf(channelId)
        if (idx < 0) {
            if (retry < 20) rvChannels.postDelayed(ChannelScrollTask(this, channelId, retry), 150)
            return
        }
        // The index is stored even in fullscreen, so that later list views such as showChannelList
        // and showEpgMode open on this row.
        selectedChannelIndex = idx
        if (fullscreenMode) return
        // While the sidebar is open, showChannelList swaps it for the channel list and does the
        // scroll and focus from selectedChannelIndex itself.
        if (sidebarFull.visibility == View.VISIBLE) {
            showChannelList()
            return
        }
        val lm = rvChannels.layoutManager as? FixedCenterLayoutManager
        // Stopping a fling first keeps it from carrying the list past the row being centred.
        rvChannels.stopScroll()
        if (lm != null) lm.scrollItemToCenter(rvChannels, idx)
        else rvChannels.scrollToPosition(idx)
        rvChannels.post(ChannelFocusTask(this, idx, lm))
    }

    /**
     * Cancels the pending retry so no further automatic attempt runs, then shows a localised error
     * toast.
     */
    fun showPlaybackError() {
        mainHandler.removeCallbacks(retryRunnable)
        val langCode: String = AppConfig.language
        val isFrench: Boolean = (langCode.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr"))
        val message: String = if (isFrench) "Lecture impossible — cette chaîne ne répond pas pour le moment." else "Playback error — this channel isn't responding right now."
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns the id of the variant actually being played, which can be an alternate of
     * currentChannelId after a fallback. onCreate prepares a placeholder media item, so
     * currentMediaItem alone doesn't prove that a channel is playing; the blank check on
     * currentChannelId covers that.
     */
    fun getPlayingChannelId(): String {
        if (::exoPlayer.isInitialized) {
            if (exoPlayer.currentMediaItem != null && !currentChannelId.isBlank()) {
                val variant = qualityVariants.getOrNull(qualityIndex)
                if (variant != null) {
                    return variant.id
                }
            }
        }
        return ""
    }

    /**
     * Starts the variant at qualityIndex, records it as the last live channel, schedules it for
     * the recent list and arms the retry runnable. Does nothing when the index is past the end of
     * qualityVariants.
     */
    fun playCurrentChannel() {
        val entry = qualityVariants.getOrNull(qualityIndex) ?: return
        val id = entry.id

        var format = "ts"
        // On the first attempt, if the format that failed for this id differs from the preferred
        // one, the preferred format is used; if the preferred one is the failed one, the player
        // switches to "hls", or stays on "ts" when hls itself failed. On a retry it flips: "ts"
        // becomes "hls" and "hls" becomes "ts".
        if (fallbackAttempt == 0) {
            if (formatByStream[id] != OptionDialogs.preferredFormat()) {
                format = OptionDialogs.preferredFormat()
            } else if (OptionDialogs.preferredFormat() != "hls") {
                format = "hls"
            }
        } else if (streamFormat != "hls") {
            format = "hls"
        }
        // Stored before building the URL, so that tryAlternateFormat and the next retry know which
        // format this start used.
        streamFormat = format

        // The media item is replaced, prepared and played in that order; playWhenReady was already
        // set in onCreate.
        exoPlayer.setMediaItem(MediaItem.fromUri(OptionDialogs.buildLiveUrl("$baseUrl/$id", streamFormat)))
        exoPlayer.prepare()
        exoPlayer.play()

        // A variant from StreamIndex may carry no name; the channel is then looked up in
        // AppConfig.streams and then in AppConfig.channelList by normalised stream_id.
        var name = entry.name
        if (name.isBlank()) {
            var channel = AppConfig.streams.firstOrNull { streamKey((it as Map<*, *>)["stream_id"]) == id } as Map<*, *>?
            if (channel == null) {
                channel = AppConfig.channelList.firstOrNull { streamKey((it as? Map<*, *>)?.get("stream_id")) == id } as? Map<*, *>
            }
            name = channel?.get("name")?.toString() ?: ""
        }
        MessageCenter.startPlay("l", TitleCleaner.cleanTitle(name).primary)
        // The key is specific to both server and session; onCreate builds the same key when the
        // resume preference is on.
        val lastLiveKey = "lastLive_" + AppConfig.serverUrl + "_" + AppConfig.sessionId
        val appPrefs = AppConfig.appContext?.getSharedPreferences("bt_prefs", Context.MODE_PRIVATE)
        appPrefs?.edit()?.putString(lastLiveKey, id)?.apply()

        // Schedule the channel for the recent list
        var channel = AppConfig.streams.firstOrNull { streamKey((it as Map<*, *>)["stream_id"]) == id } as Map<*, *>?
        if (channel == null) {
            channel = AppConfig.channelList.firstOrNull { streamKey((it as? Map<*, *>)?.get("stream_id")) == id } as? Map<*, *>
        }
        // Removing the earlier task first means only the channel started most recently stays
        // pending for the recent list.
        RecentHistory.handler.removeCallbacks(RecentHistory.dispatcher)
        RecentHistory.recentCache = null
        if (channel != null) {
            val cleanId = streamKey(channel["stream_id"])
            // Locked channels and entries with a blank id are never scheduled, so they stay out of
            // the recent list.
            if (!cleanId.isBlank() && !OptionDialogs.isChannelLocked(this, cleanId)) {
                RecentHistory.context = applicationContext
                RecentHistory.recentCache = channel
                RecentHistory.enabled = true
                // The recent-list task runs 30000 ms later; each call to this method replaces it.
                RecentHistory.handler.postDelayed(RecentHistory.dispatcher, 30000L)
            }
        }

        // The delay comes from the fbDelay preference in seconds, defaulting to 15, so the default
        // wait is 15000 ms.
        val main = mainHandler; main.removeCallbacks(retryRunnable)
        val preferences = StringStrip.preferences()
        main.postDelayed(retryRunnable, ((preferences?.getInt("fbDelay", 15) ?: 15) * 1000L))
    }

    /**
     * Picks the channel to lock or unlock and runs ChannelAction for it. If the channel is
     * currently locked, the action is handed to the PIN dialog's callback instead of being run at
     * once.
     */
    fun toggleChannelLock() {
        val streamId: String
        // In fullscreen the playing channel is used. In the list, the selected row is used,
        // falling back to the playing channel when the row has no usable id.
        if (fullscreenMode) {
            streamId = currentChannelId.substringBefore(".")
        } else {
            var id = streamKey((AppConfig.streams.getOrNull(selectedChannelIndex) as Map<*, *>?)?.get("stream_id"))
            if (id.isBlank()) id = currentChannelId.substringBefore(".")
            streamId = id
        }
        if (streamId.isBlank()) return
        val channel = AppConfig.streams.firstOrNull { streamKey((it as Map<*, *>)["stream_id"]) == streamId } as Map<*, *>?
        val name = channel?.get("name")?.toString() ?: ""
        val action = ChannelAction(1, this, streamId, name)
        if (OptionDialogs.lockedChannelIds(this).contains(streamId)) {
            OptionDialogs.showPinDialog(this, PinUnlockCallback(6, action))
            return
        }
        action.invoke()
    }

    /**
     * Plays a channel by clicking its visible row where it can, so that it takes the same path as
     * a user click; otherwise it builds the live URL and plays it directly.
     */
    fun playChannelAt(channelData: Map<*, *>, channelIndex: Int, retryCount: Int) {
        val streamId = streamKey(channelData["stream_id"])
        if (streamId.isBlank()) return

        // The row path is used only outside fullscreen, for a real index, and while the channel
        // list is visible.
        if (!fullscreenMode && channelIndex >= 0) {
            if (rvChannels.visibility == View.VISIBLE) {
                val viewHolder = rvChannels.findViewHolderForAdapterPosition(channelIndex)
                val itemView = viewHolder?.itemView
                if (itemView != null) {
                    itemView.requestFocus()
                    itemView.performClick()
                    return
                } else if (retryCount < 6) {
                    rvChannels.scrollToPosition(channelIndex)
                    rvChannels.postDelayed(PlayChannelRetry(this, channelData, channelIndex, retryCount), 60)
                    return
                }
            }
        }

        // pendingStreamId is set before playUrl, because playUrl compares it with the id it
        // derives to decide fallbackStreamId.
        currentChannelId = streamId
        pendingChannelId = null
        PlaybackState.pendingStreamId = streamId

        val uri = "${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/${AppConfig.username}/${AppConfig.password}/$streamId"
        playUrl(uri)

        // In fullscreen the overlay texts are refreshed for the new channel before enterFullscreen
        // shows the info bar and restarts its hide timer.
        if (fullscreenMode) {
            updateFullscreenChannel()
            updateFullscreenPrograms()
            enterFullscreen()
        }
    }

    /**
     * Leaves name-entry mode in the favorites overlay: hides the keyboard overlay, makes the list
     * and the three buttons visible and focusable again, and posts a focus task on the "new"
     * button.
     */
    fun restoreFavoritesOverlay() {
        favoriteNameEntry = false
        searchEmptyOverlay.visibility = View.GONE
        searchEmptyOverlay.alpha = 0f
        txtFavoritesOverlayTitle.alpha = 1f
        rvFavoritesOverlay.alpha = 1f
        btnNewFavoriteOverlay.alpha = 1f
        btnDeleteFavoriteOverlay.alpha = 1f
        btnSaveFavoriteOverlay.alpha = 1f
        rvFavoritesOverlay.isFocusable = true
        rvFavoritesOverlay.isFocusableInTouchMode = true
        rvFavoritesOverlay.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        btnNewFavoriteOverlay.isFocusable = true
        btnNewFavoriteOverlay.isFocusableInTouchMode = true
        btnDeleteFavoriteOverlay.isFocusable = true
        btnDeleteFavoriteOverlay.isFocusableInTouchMode = true
        btnSaveFavoriteOverlay.isFocusable = true
        btnSaveFavoriteOverlay.isFocusableInTouchMode = true
        btnNewFavoriteOverlay.post(LiveActivityTask(this, 0))
    }

    /**
     * Runs the channel search on lifecycleScope, so it is cancelled when the activity is
     * destroyed. An empty query is still passed on.
     */
    fun searchChannels() {
        val query = searchQuery.toString().trim().lowercase(Locale.ROOT)
        lifecycleScope.launch(block = LiveLoadTask(query, this, 0))
    }

    fun showSearchEmpty() {
        searchEmptyOverlay.post(LiveActivityTask(this, 19))
    }

    /**
     * Switches the right panel from the action menu to the EPG detail and puts focus back on a
     * channel row.
     */
    fun showEpgMode() {
        // Mode EPG : afficher infos programme + liste chaînes
        val pip = pipHelper
        pip?.setPreviewVisible(true)
        layoutActionMenu.visibility = View.GONE
        layoutEpgDetail.visibility = View.VISIBLE
        layoutOptionsHint.visibility = View.VISIBLE
        layoutOptionsHint.alpha = 1f
        val count = rvChannels.adapter?.itemCount ?: 0
        // A pending index saved by refreshActionMenu takes priority and is used only once, since
        // it is reset right after.
        if (pendingChannelIndex != -1) selectedChannelIndex = pendingChannelIndex
        pendingChannelIndex = -1
        if (selectedChannelIndex != -1 && count != 0) {
            // The index is clamped to the current list; for example index 50 with 30 items targets
            // row 29.
            val target = selectedChannelIndex.coerceIn(0, count - 1)
            val holder = rvChannels.findViewHolderForAdapterPosition(target)
            if (holder != null) {
                holder.itemView.requestFocus()
                return
            }
            // The row isn't bound yet, so scrollToIndex scrolls to it and focuses it after the
            // next layout pass.
            scrollToIndex(target)
            return
        }
        rvChannels.requestFocus()
    }

    /**
     * Gives focus back to the panels that openFavoritesOverlay disabled, then hides the overlay
     * and clears its flag.
     */
    fun hideFavoritesOverlay() {
        setPanelsFocusable(true)
        favoritesOverlay.alpha = 0f
        favoritesOverlay.visibility = View.GONE
        favoritesOverlayOpen = false
    }

    /**
     * Hides the fullscreen info bar and cancels any pending hide. The preview is shown again
     * unless the action menu is open, and this happens even when the bar is already hidden.
     */
    fun hideInfoBar() {
        barHideHandler.removeCallbacks(barHideRunnable)
        if (layoutActionMenu.visibility != View.VISIBLE) {
            pipHelper?.setPreviewVisible(true)
        }
        // From here on the bar must be visible; the preview step above has already run either way.
        if (infoBar.visibility != View.VISIBLE) return

        headerSection.visibility = View.GONE
        headerSection.alpha = 0f

        infoBar.clearAnimation()
        infoBar.animate().cancel()
        // Duration 0 moves the bar down by its own height at once, and the end action then runs as
        // the final step of the hide.
        infoBar.animate()
            .translationY(infoBar.height.toFloat())
            .setDuration(0)
            .withEndAction(LiveActivityTask(this, 8))
            .start()
    }

    /**
     * Each view is checked with isInitialized, so this runs even before onCreate has bound it.
     */
    fun showChannelArea() {
        if (::searchEmptyOverlay.isInitialized) {
            searchEmptyOverlay.visibility = View.GONE
            searchEmptyOverlay.alpha = 0f
        }
        if (::rvChannels.isInitialized) {
            rvChannels.visibility = View.VISIBLE
            rvChannels.alpha = 1f
        }
        if (::rightZone.isInitialized) {
            rightZone.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces AppConfig.streams with the chosen category and refreshes the list. The recent
     * category is rebuilt locally; every other id loads the custom order, refreshes StreamIndex,
     * starts the clock once, and then loads the category in the background.
     */
    fun loadCategory(categoryId: String) {
        // The recent category is built from stored history and returns before any order or index
        // work. The adapter is given copies made by toList, with icons in the same order as the
        // channels.
        if (categoryId == "bt_recent") {
            val channels = AppConfig.streams
            channels.clear()
            channels.addAll(RecentHistory.loadRecentItems(this) as List<Map<String, Any?>>)
            AppConfig.vodList.clear()
            for (c in channels) AppConfig.vodList.add((c as Map<*, *>)["stream_icon"] ?: "")
            channelAdapter.setItems(AppConfig.streams.toList(), AppConfig.vodList.toList())
            return
        }

        // The stored channel order is reloaded only when the session has changed, so switching
        // categories within a session reuses it.
        if (OrderStorage.lastOrder != AppConfig.sessionId) {
            OrderStorage.lastOrder = AppConfig.sessionId
            // A missing or unparsable stored value leaves an empty JSONObject, so later optString
            // lookups give "".
            OrderStorage.orderJson = try {
                val raw = getSharedPreferences("bt_order", Context.MODE_PRIVATE).getString(AppConfig.sessionId, "{}")
                JSONObject(raw ?: "{}")
            } catch (_: Exception) { JSONObject() }
            val d = AppConfig.sessionId
            val applicationContext = applicationContext
            val catchup = CallbackDispatcher(2, d, applicationContext)
            // The server request is sent with a callback. If postRequest reports it wasn't sent,
            // the same callback is invoked with null at once, so that path still runs.
            val success = MessageCenter.request(mapOf("e" to "ordg", "p" to d), ActionFunction(4, catchup))
            if (!success) { catchup.invoke(null) }
        }

        // The index is rebuilt on every non-recent load, before the list is filled, so that
        // variant lookups match the new data.
        StreamIndex.refreshIndex()

        val tvClock = findViewById<TextView?>(R.id.bt_live_clock)
        val tvDate = findViewById<TextView?>(R.id.bt_live_date)
        // The tag marks a clock that has already been started, so repeated category loads post its
        // update task only once.
        if (tvClock != null && tvClock.tag != "bt_clock") {
            tvClock.tag = "bt_clock"
            tvClock.post(TaskRunnable(5, tvClock, tvDate))
        }

        lifecycleScope.launch(block = LiveLoadTask(categoryId, this, 1))
    }

    /**
     * Fills the channel list from a saved favorites list in profiles/data.json, following
     * profiles, server URL, session id and favorites. Any missing level returns early and leaves
     * the current list untouched.
     */
    fun loadFavorites(categoryId: String) {
        try {
            val file = File(filesDir, "profiles/data.json")
            if (!file.exists()) return

            val root = JSONObject(file.readText())
            val profiles2 = root.optJSONObject("profiles") ?: return
            val server = profiles2.optJSONObject(AppConfig.serverUrl) ?: return
            val session = server.optJSONObject(AppConfig.sessionId) ?: return
            val favs = session.optJSONObject("favorites") ?: return
            // A missing list under categoryId counts as empty, so the channel list is cleared and
            // shown empty.
            val favArray = favs.optJSONArray(categoryId) ?: JSONArray()

            // From here the shared lists are cleared and refilled in place; an exception part-way
            // leaves them partly filled.
            AppConfig.streams.clear()
            AppConfig.vodList.clear()

            for (i in 0 until favArray.length()) {
                val obj = favArray.optJSONObject(i) ?: continue
                // LinkedHashMap keeps the JSON key order in each copied channel.
                val map = LinkedHashMap<String, Any>()

                val it = obj.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    map[key] = obj.opt(key) ?: ""
                }

                AppConfig.streams.add(map)
                AppConfig.vodList.add(map["stream_icon"] ?: "")
            }
            // Unlike the recent category, the adapter is given the shared lists themselves rather
            // than copies.
            channelAdapter.setItems(AppConfig.streams, AppConfig.vodList)
        } catch (e: Exception) {
            // Errors are only logged; the user sees whatever the lists held when the error
            // happened.
            e.printStackTrace()
        }
    }

    /**
     * Shows the watch list: AppConfig.streams is refilled from AppConfig.favorites, but only when
     * AppConfig.seriesList has entries; otherwise it stays empty.
     */
    fun loadWatchList() {
        val channels = AppConfig.streams
        channels.clear()
        if (AppConfig.seriesList.isNotEmpty()) {
            channels.addAll(AppConfig.favorites)
        }
        AppConfig.vodList.clear()
        for (c in channels) AppConfig.vodList.add((c as Map<*, *>)["stream_icon"] ?: "")
        channelAdapter.setItems(AppConfig.streams, AppConfig.vodList)
        currentCategoryId = "watch_list"

        txtHeaderTitle.text = "WATCH LIST"
        rvChannels.visibility = View.VISIBLE
        rvChannels.alpha = 1f
    }

    /**
     * Opens the replay screen for the selected or playing channel, if that channel offers an
     * archive.
     */
    fun openTimeShift() {
        val streamId = currentStreamId()
        val channel = AppConfig.streams.firstOrNull {
            ((it as Map<*, *>)["stream_id"]?.toString()?.substringBefore(".") ?: "") == streamId
        } as Map<*, *>?
        val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
        if (channel != null) {
            val archive = channel["tv_archive"]?.toString()
            // Replay is allowed only when tv_archive starts with "1"; a missing field gives "" and
            // is refused.
            if (!(archive ?: "").startsWith("1")) {
                Toast.makeText(this, if (isFr) "Pas de replay pour cette chaîne" else "No replay for this channel", Toast.LENGTH_SHORT).show()
                return
            }
            // Live playback is stopped and cleared while the replay screen runs; this flag makes
            // onResume start the live stream again.
            returnFromTimeShift = true
            if (::exoPlayer.isInitialized) {
                exoPlayer.stop()
                exoPlayer.clearMediaItems()
            }
            val intent = Intent(this, TimeShiftActivity::class.java)
            // Every channel field is passed as a string extra under its own key, with null values
            // sent as "".
            for ((key, value) in channel) {
                intent.putExtra(key as String, value?.toString() ?: "")
            }
            startActivity(intent)
            return
        }
        Toast.makeText(this, if (isFr) "Chaîne introuvable" else "Channel not found", Toast.LENGTH_SHORT).show()
    }

    /**
     * Steps to the next (up) or previous (down) channel with wrap-around, skipping adult titles,
     * and plays it while staying in fullscreen.
     */
    fun zapChannel(up: Boolean) {
        // If the chosen id isn't in the list, the id of the channel whose variant is playing is
        // tried next.
        var currentIndex = findChannelIndex(currentChannelId.substringBefore("."))

        if (currentIndex < 0) {
            currentIndex = findChannelIndex(PlaybackState.fallbackStreamId)
        }

        if (currentIndex == -1 || AppConfig.streams.isEmpty()) return

        var next = currentIndex
        var attempts = 0
        val total = AppConfig.streams.size
        // Stops at the first non-adult name, after at most total steps. With 5 channels, all
        // adult, starting at index 4 going up, it visits 0, 1, 2, 3, 4 and ends back on 4.
        while (attempts < total) {
            next = if (up) {
                // Wrap-around: going up from the last index gives 0, and going down from 0 gives
                // the last index.
                if (next >= AppConfig.streams.lastIndex) 0 else next + 1
            } else {
                if (next <= 0) AppConfig.streams.lastIndex else next - 1
            }
            val name = (AppConfig.streams[next] as Map<*, *>)["name"]?.toString().orEmpty()
            if (!TitleCleaner.isAdultTitle(name)) break
            attempts++
        }

        val cleanStreamId = (AppConfig.streams[next] as Map<*, *>)["stream_id"]?.toString()?.substringBefore(".") ?: ""
        if (cleanStreamId.isBlank()) return

        val uri = "${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/${AppConfig.username}/${AppConfig.password}/$cleanStreamId"

        currentChannelId = cleanStreamId
        pendingChannelId = null
        PlaybackState.pendingStreamId = cleanStreamId

        playUrl(uri)
        updateFullscreenChannel()
        updateFullscreenPrograms()
        scheduleBarHide()
        // Posted so the channel block is handled after the new texts have been laid out.
        layoutFullscreenChannelBlock.post(LiveActivityTask(this, 9))
    }

    /**
     * Entry point for every live start: lock check, PiP handling, ordering of quality variants,
     * then playCurrentChannel.
     */
    fun playUrl(url: String) {
        val trimmedUrl = url.trim()
        // A URL equal to lastRequestedUrl skips the check. Otherwise, when parental control is on
        // and the URL counts as locked, playback stops, the retry is cancelled, and ChannelAction
        // waits behind the PIN dialog.
        if (trimmedUrl != lastRequestedUrl && OptionDialogs.isParentalEnabled(this) && OptionDialogs.isChannelLocked(this, trimmedUrl)) {
            mainHandler.removeCallbacks(retryRunnable)
            exoPlayer.stop()
            pendingChannelId = null
            OptionDialogs.showPinDialog(this, ChannelAction(0, this, trimmedUrl, url))
            return
        }
        val pip = pipHelper
        // With an active PiP window, a new main channel either closes it or mutes it.
        if (pip != null && pip.isActive) {
            val candidateId = streamKey(url.trim())
            // A non-exclusive PiP survives only if the new channel isn't one of its own variants,
            // and then it is muted. An exclusive PiP, or the same channel, always closes it.
            if (!pip.exclusive && candidateId != pip.channelId) {
                val candidateEntries = StreamIndex.listFor(pip.channelId)
                if (candidateEntries.any { it.id == candidateId }) {
                    pip.close()
                } else {
                    pip.player?.volume = 0f
                }
            } else {
                pip.close()
            }
        }

        // For example ".../user/pass/1234" gives the base ".../user/pass", and the variant id is
        // appended to it in playCurrentChannel.
        baseUrl = url.substringBeforeLast("/")

        // ── Quality tree matching ─────────────────────────────────────────
        val streamId = streamKey(url.trim())
        // All known variants of this stream; the requested id itself must be among them for any
        // ordering to happen.
        val candidates = StreamIndex.listFor(streamId)
        val entry = candidates.firstOrNull { it.id == streamId }

        // An id unknown to StreamIndex plays on its own, as a bare entry. A single variant, or the
        // fb preference set to false, also gives a list with only the requested entry.
        qualityVariants = if (entry == null) listOf(Entry(streamId, "", ""))
        else if (candidates.size == 1 || !(StringStrip.preferences()?.getBoolean("fb", true) ?: true)) listOf(entry)
        else {
            // Order: the requested entry, then others at the same score, then lower scores, then
            // higher scores in reversed list order. With scores entry=2, B=2, C=1, D=3, E=4 listed
            // in that order, the result is entry, B, C, E, D.
            val refLevel = StreamIndex.qualityScore(entry.quality)
            val sameLevel = candidates.filter { it.id != entry.id && StreamIndex.qualityScore(it.quality) == refLevel }
            val lower = candidates.filter { StreamIndex.qualityScore(it.quality) < refLevel }
            val higher = candidates.filter { StreamIndex.qualityScore(it.quality) > refLevel }.reversed()
            listOf(entry) + sameLevel + lower + higher
        }

        // The selected id and fallbackStreamId are updated before playback, so that the rows
        // rebound just below already see the new state.
        PlaybackState.selectedStreamId = streamKey(url.trim())
        val pending = PlaybackState.pendingStreamId
        // Set to the channel the user chose when the id now being played is one of that channel's
        // variants. For example choosing "100" while "205" is its variant gives fallback "100";
        // zapChannel uses it to find its place in the list.
        PlaybackState.fallbackStreamId = if (pending.isNotEmpty() && pending != PlaybackState.selectedStreamId &&
            StreamIndex.listFor(pending).any { it.id == PlaybackState.selectedStreamId }) pending else ""

        // The "playing" payload lets rows update partially instead of being fully rebound.
        if (::channelAdapter.isInitialized) {
            channelAdapter.notifyItemRangeChanged(0, channelAdapter.items.size, "playing")
        }

        if (pendingReplayId == streamKey(url.trim())) {
            qualityVariants = qualityVariants.sortedWith(SortComparator(3, this))
            pendingReplayId = ""
        }
        // The fallback chain restarts at the first variant and the first format for every new URL.
        qualityIndex = 0
        fallbackAttempt = 0
        playCurrentChannel()
    }

    /**
     * Restarts the hide countdown. The barSec preference is in seconds with a default of 6, giving
     * 6000 ms.
     */
    fun scheduleBarHide() {
        val handler = barHideHandler
        handler.removeCallbacks(barHideRunnable)
        val preferences = StringStrip.preferences()
        handler.postDelayed(barHideRunnable, (preferences?.getInt("barSec", 6) ?: 6) * 1000L)
    }

    /**
     * With focusable false, the channel list blocks its rows from taking focus, and only
     * action-menu children that have an id change; children without an id keep their settings.
     */
    fun setPanelsFocusable(focusable: Boolean) {
        rvChannels.isFocusable = focusable
        rvChannels.descendantFocusability = if (focusable) ViewGroup.FOCUS_AFTER_DESCENDANTS else ViewGroup.FOCUS_BLOCK_DESCENDANTS
        layoutActionMenu.isFocusable = focusable
        layoutEpgDetail.isFocusable = focusable
        rightZone.isFocusable = focusable
        for (i in 0 until layoutActionMenu.childCount) {
            val child = layoutActionMenu.getChildAt(i)
            if (child.id != View.NO_ID) {
                child.isFocusable = focusable
                child.isFocusableInTouchMode = focusable
            }
        }
    }

    /**
     * Builds the 4x8 on-screen keyboard for search or naming a list. lettersMode chooses letters
     * or digits and symbols; "123" and "ABC" are the keys that switch between the two.
     */
    fun buildNumberKeyboard() {
        // Old rows are removed first, so rebuilding after a mode switch doesn't stack grids.
        gridKeyboard.removeAllViews()

        val btnLangue = findViewById<TextView>(R.id.btn_space)
        val btnEffacer = findViewById<TextView>(R.id.btn_delete)
        val btnValider = findViewById<TextView>(R.id.btn_valid)

        // Each row has 8 cells. An empty string becomes a blank spacer of the same size, so the
        // columns stay aligned across rows.
        val rows = if (lettersMode) listOf(
            listOf("A","B","C","D","E","F","G","⌫"),
            listOf("H","I","J","K","L","M","N","123"),
            listOf("O","P","Q","R","S","T","U",""),
            listOf("V","W","X","Y","Z","-","_","✕")
        ) else listOf(
            listOf("1","2","3","&","#","(",  ")","⌫"),
            listOf("4","5","6","@","!","?",  "ABC",""),
            listOf("7","8","9",".","-","_",  "\"",""),
            listOf("0","/","$","%","+","[",  "]","✕")
        )

        rows.forEachIndexed { rowIndex, row ->
            val layoutLigne = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            row.forEachIndexed { colIndex, character ->
                if (character == "") {
                    // Sizes are raw pixels: 70x70 cells with 8 px side margins and 4 px top and
                    // bottom margins.
                    val spacer = View(this).apply {
                        layoutParams = LinearLayout.LayoutParams(70, 70).apply {
                            setMargins(8, 4, 8, 4)
                        }
                    }
                    layoutLigne.addView(spacer)
                } else {
                    val boutonKey = TextView(this).apply {
                        id = View.generateViewId()
                        text = character
                        // The mode-switch labels have three characters, so they use 18sp instead
                        // of 20sp to fit the same cell.
                        textSize = if (character == "123" || character == "ABC") 18f else 20f
                        gravity = Gravity.CENTER
                        includeFontPadding = false
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        if (character == "⌫") {
                            setBackgroundResource(R.drawable.bg_key_delete)
                            setTextColor(Color.BLACK)
                        } else {
                            setBackgroundResource(R.drawable.bg_key_selector)
                            setTextColor(Color.WHITE)
                        }
                        layoutParams = LinearLayout.LayoutParams(70, 70).apply {
                            setMargins(8, 4, 8, 4)
                        }
                        onFocusChangeListener = FocusBorderListener(this, 0)
                        // The key handler receives the row and column and the whole grid, plus the
                        // three bottom buttons, so that it can move focus between keys and onto
                        // those buttons.
                        setOnKeyListener(KeyHandler(rowIndex, colIndex, this@LiveActivity, rows, btnLangue, btnEffacer, btnValider, character))
                        setOnClickListener(ClickHandler(7, character, this@LiveActivity))
                    }
                    layoutLigne.addView(boutonKey)
                }
            }
            gridKeyboard.addView(layoutLigne)
        }

        // The three bottom buttons come from the layout and are set up after the grid, with their
        // own focus style and handlers.
        listOf(btnLangue, btnEffacer, btnValider).forEach { button ->
            button.isFocusable = true
            button.isFocusableInTouchMode = true
            button.isClickable = true
            button.onFocusChangeListener = FocusStyleListener2(10)
        }

        btnLangue.setOnKeyListener(DpadKeyHandler(this, 5))
        btnEffacer.setOnKeyListener(ButtonKeyHandler(4, btnLangue, btnValider))
        btnValider.setOnKeyListener(ButtonKeyHandler(5, btnEffacer, this))

        btnLangue.setOnClickListener(LiveActionListener(this, 6))
        btnEffacer.setOnClickListener(LiveActionListener(this, 7))
        btnValider.setOnClickListener(LiveActionListener(this, 8))
    }

    /**
     * Opens the action menu for the focused channel, showing only the entries that apply to it,
     * with localised labels.
     */
    fun refreshActionMenu() {
        // Détecter l'index réel depuis le focus — plus fiable que selectedChannelIndex
        rvChannels.focusedChild?.let { focusedChild ->
            val realPos = rvChannels.getChildAdapterPosition(focusedChild)
            if (realPos != RecyclerView.NO_POSITION) selectedChannelIndex = realPos
            // Saved so that showEpgMode can return to this row when the menu closes.
            pendingChannelIndex = selectedChannelIndex
        }

        val pip = pipHelper
        // The preview is hidden while the menu covers the right panel.
        pip?.setPreviewVisible(false)
        showChannelArea()
        layoutEpgDetail.visibility = View.GONE
        layoutActionMenu.visibility = View.VISIBLE
        layoutOptionsHint.visibility = View.GONE

        val channels = AppConfig.streams
        // Used by the quality, lock and similar entries; an out-of-range selectedChannelIndex
        // gives "".
        val cleanStreamId = streamKey((channels.getOrNull(selectedChannelIndex) as Map<*, *>?)?.get("stream_id"))

        // Reordering is offered only when every channel belongs to the current category
        val canMove = !watchListMode && currentCategoryId != "bt_recent" && channels.isNotEmpty() &&
            channels.all { streamKey((it as Map<*, *>)["category_id"]) == currentCategoryId }

        findViewById<TextView?>(R.id.btn_quality)?.let {
            val language = AppConfig.language
            val isFr = language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
            it.text = if (isFr) "Qualité" else "Quality"
            // Quality is offered only when StreamIndex knows more than one variant of this
            // channel.
            it.visibility = if (StreamIndex.listFor(cleanStreamId).size > 1) View.VISIBLE else View.GONE
        }

        findViewById<TextView?>(R.id.btn_pip)?.let {
            val pipInstance = pipHelper
            it.text = if (pipInstance != null && pipInstance.isActive)
                (if (AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")) "Fermer le PiP" else "Close PiP") else "PiP"
            val pipNow = pipHelper
            // PiP is offered while it is open, to close it, or while a channel is really playing.
            it.visibility = if ((pipNow != null && pipNow.isActive) || getPlayingChannelId().isNotEmpty()) View.VISIBLE else View.GONE
        }

        findViewById<TextView?>(R.id.btn_move)?.let {
            val language = AppConfig.language
            val isFr = language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
            it.text = if (isFr) "Déplacer" else "Move"
            it.visibility = if (canMove) View.VISIBLE else View.GONE
        }

        findViewById<TextView?>(R.id.btn_order_reset)?.let {
            val language = AppConfig.language
            val isFr = language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
            it.text = if (isFr) "Ordre d'origine" else "Original order"
            // Reset is offered only when moving is allowed and a non-blank custom order is stored
            // for this category.
            val hasCustomOrder = canMove && !OrderStorage.orderJson.optString(currentCategoryId).isBlank()
            if (!hasCustomOrder) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        findViewById<TextView?>(R.id.btn_lock)?.let {
            val isLocked = OptionDialogs.lockedChannelIds(this).contains(cleanStreamId)
            val language = AppConfig.language
            val isFr = language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
            it.text = if (isLocked) (if (isFr) "Déverrouiller" else "Unlock") else (if (isFr) "Verrouiller" else "Lock")
        }

        // Focus starts on the favorite entry every time the menu opens.
        findViewById<View>(R.id.btn_fav).requestFocus()
    }

    /**
     * Shows the favorites overlay with the saved list names and counts, and preselects the first
     * list that already contains the playing channel.
     */
    fun openFavoritesOverlay() {
        setPanelsFocusable(false)
        hideInfoBar()
        favoritesOverlay.visibility = View.VISIBLE
        favoritesOverlay.alpha = 1f
        favoritesOverlay.bringToFront()
        favoritesOverlayOpen = true
        // Cleared before reading, so an error or a missing session leaves an empty list rather
        // than stale names.
        favoriteOverlayIds.clear()
        try {
            val file = File(filesDir, "profiles/data.json")
            // profiles/data.json is read here and again for the preselection below; both reads use
            // the same server and session path.
            val profiles = if (file.exists()) JSONObject(file.readText()).optJSONObject("profiles") else null
            val session = profiles?.optJSONObject(AppConfig.serverUrl)?.optJSONObject(AppConfig.sessionId)
            if (session != null) {
                // Counts are keyed by trimmed list name and replace PlaybackState.favoriteCounts
                // only when a session exists.
                val counts = HashMap<String, Int>()
                val favorites = session.optJSONObject("favorites")
                if (favorites != null) {
                    val keys = favorites.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        counts[key.trim()] = favorites.optJSONArray(key)?.length() ?: 0
                    }
                }
                PlaybackState.favoriteCounts = counts
                val order = session.optJSONArray("favoritesOrder")
                if (order != null) {
                    for (i in 0 until order.length()) {
                        val name = order.optString(i).trim()
                        if (name.isNotEmpty()) favoriteOverlayIds.add(name)
                    }
                }
            }
            // Submitted on both the success and the error path, so the adapter always shows the
            // current names.
            favoritesOverlayAdapter.submit(favoriteOverlayIds)
        } catch (e: Exception) {
            e.printStackTrace()
            favoritesOverlayAdapter.submit(favoriteOverlayIds)
        }

        // Preselect the first list that holds the playing channel
        val playingId = currentChannelId.substringBefore(".")
        // The playing channel's id is compared after cutting everything from its first dot,
        // matching how the stored stream_id values are normalised.
        if (playingId.isNotEmpty()) {
            try {
                val file = File(filesDir, "profiles/data.json")
                val favorites = if (file.exists()) {
                    JSONObject(file.readText()).optJSONObject("profiles")
                        ?.optJSONObject(AppConfig.serverUrl)
                        ?.optJSONObject(AppConfig.sessionId)
                        ?.optJSONObject("favorites")
                } else null
                if (favorites != null) {
                    var selected = -1
                    // Lists are searched in display order; the first list containing the channel
                    // is selected and the search ends there.
                    search@ for (i in 0 until favoriteOverlayIds.size) {
                        val array = favorites.optJSONArray(favoriteOverlayIds[i]) ?: continue
                        for (j in 0 until array.length()) {
                            val item = array.optJSONObject(j) ?: continue
                            if (item.optString("stream_id").substringBefore(".").trim() == playingId) {
                                selected = i
                                break@search
                            }
                        }
                    }
                    val adapter = favoritesOverlayAdapter
                    val previous = adapter.selectedIndex
                    adapter.selectedIndex = selected
                    // Both the old and the new selected rows are refreshed so that only one
                    // appears selected; a result of -1 clears the selection.
                    if (previous != -1) adapter.notifyItemChanged(previous)
                    if (adapter.selectedIndex != -1) adapter.notifyItemChanged(adapter.selectedIndex)
                    if (selected != -1) {
                        rvFavoritesOverlay.post(IndexFocusTask(this, selected, 0))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Posted after any preselection focus task, so it runs after that one.
        rvFavoritesOverlay.post(LiveActivityTask(this, 28))
    }

    /**
     * Switches to fullscreen: hides every panel and overlay, refreshes the channel and programme
     * texts, shows the info bar, focuses the channel block and starts the hide timer.
     */
    fun enterFullscreen() {
        pipHelper?.setPreviewVisible(false)
        // This also clears favoritesOverlayOpen and restores panel focusability.
        hideFavoritesOverlay()
        barHideHandler.removeCallbacks(barHideRunnable)
        rvChannels.alpha = 0f
        rvChannels.visibility = View.GONE
        rightZone.alpha = 0f
        rightZone.visibility = View.GONE
        layoutOptionsHint.alpha = 0f
        layoutOptionsHint.visibility = View.GONE
        layoutEpgDetail.alpha = 0f
        layoutEpgDetail.visibility = View.GONE
        layoutActionMenu.visibility = View.GONE
        imgBackArrow.alpha = 0f
        val shadow = findViewById<View>(R.id.shadow_image)
        shadow.visibility = View.GONE
        shadow.alpha = 0f
        updateFullscreenChannel()
        updateFullscreenPrograms()
        headerSection.visibility = View.VISIBLE
        headerSection.alpha = 1f
        // The header section stays visible, but its first two children become invisible, keeping
        // their space in the layout.
        setHeaderVisible(false)
        infoBar.clearAnimation()
        infoBar.animate().cancel()
        // A hidden bar is shown and finished in a posted task; a visible bar may still be shifted
        // by hideInfoBar's translation, so that shift is reset to 0.
        if (infoBar.visibility != View.VISIBLE) {
            infoBar.visibility = View.VISIBLE
            infoBar.alpha = 1f
            infoBar.bringToFront()
            infoBar.post(LiveActivityTask(this, 21))
        } else {
            infoBar.translationY = 0f
            infoBar.alpha = 1f
            infoBar.bringToFront()
        }
        // Set only after the views are prepared. dispatchKeyEvent uses it together with the info
        // bar's visibility to route keys.
        fullscreenMode = true
        layoutFullscreenChannelBlock.isFocusable = true
        layoutFullscreenChannelBlock.isFocusableInTouchMode = true
        // Up/down zap only while this block holds focus, as checked in dispatchKeyEvent.
        layoutFullscreenChannelBlock.requestFocus()
        scheduleBarHide()
    }

    /**
     * Routes remote keys outside move mode in this order: number entry, smooth list scrolling,
     * fullscreen keys, then the framework. In move mode every key is consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!moveMode) {
            // Direct channel number entry
            val keyCode = event.keyCode
            // KEYCODE_0 to KEYCODE_9 are 7 to 16 and the numpad digits are 144 to 153, so for
            // example key 10 gives digit 3; any other key gives -1.
            val digit = if (keyCode in 7..16) keyCode - 7 else if (keyCode in 144..153) keyCode - 144 else -1
            // DPAD_CENTER, ENTER and NUMPAD_ENTER confirm, but they are taken here only while
            // digits are pending.
            val isConfirm = keyCode == 23 || keyCode == 66 || keyCode == 160
            // 229 is KEYCODE_LAST_CHANNEL, which clears the entry box.
            if (digit >= 0 || keyCode == 229 || isConfirm && ChannelSwitcher.typedInput.isNotEmpty()) {
                // When entry isn't allowed in the current state, the typed digits are dropped and
                // the key carries on to the handlers below.
                if (ChannelSwitcher.primaryAction.invoke() == true) {
                    // Key-up events and auto-repeats are consumed without effect, so holding a
                    // digit types it only once.
                    if (event.action != KeyEvent.ACTION_DOWN || event.repeatCount > 0) return true
                    if (keyCode == 229) {
                        ChannelSwitcher.typedInput = ""
                        ChannelSwitcher.hideTask.run()
                        return true
                    }
                    if (isConfirm) {
                        ChannelSwitcher.applyTypedChannel()
                        return true
                    }
                    // At most 4 digits: typing a fifth starts a new number, so "1234" followed by
                    // 5 gives "5".
                    if (ChannelSwitcher.typedInput.length >= 4) ChannelSwitcher.typedInput = ""
                    val typed = ChannelSwitcher.typedInput + digit
                    var display: CharSequence = typed
                    ChannelSwitcher.typedInput = typed
                    // Below 4 digits an underscore is appended in a separate colour to show that
                    // more digits can follow.
                    if (typed.length < 4) {
                        val pending = SpannableString(typed + "_")
                        pending.setSpan(ForegroundColorSpan(1308622847), typed.length, pending.length, 0)
                        display = pending
                    }
                    ChannelSwitcher.showOverlay(display, "", 0L)
                    ChannelSwitcher.mainHandler.removeCallbacks(ChannelSwitcher.applyTask)
                    // The number commits 1800 ms after the last digit; each new digit restarts
                    // that wait.
                    ChannelSwitcher.mainHandler.postDelayed(ChannelSwitcher.applyTask, 1800L)
                    return true
                }
                // Entry is not allowed, so partial digits are discarded.
                ChannelSwitcher.typedInput = ""
            }

            // Smooth scrolling through the channel list while up/down is held
            val scroller = channelScroller
            // The scroller animates held up/down through the channel list frame by frame instead
            // of moving focus row by row.
            if (scroller != null) {
                val vertical = event.keyCode == 19 || event.keyCode == 20
                val active = scroller.active
                // Any other key during an animation stops it at once, on key-down only, and lets
                // that key continue.
                if (active && !vertical) {
                    if (event.action == KeyEvent.ACTION_DOWN && scroller.active) {
                        scroller.choreographer.removeFrameCallback(scroller.frameCallback)
                        scroller.framePosted = false
                        scroller.finish()
                    }
                } else if (vertical && (active || (!fullscreenMode && !favoritesOverlayOpen &&
                        rvChannels.visibility == View.VISIBLE && rvChannels.focusedChild != null &&
                        layoutActionMenu.visibility != View.VISIBLE))) {
                    val consumed = run scroll@{
                        // 19 is DPAD_UP and moves back one row (-1); 20 is DPAD_DOWN and moves
                        // forward (+1).
                        val direction = when (event.keyCode) {
                            19 -> -1
                            20 -> 1
                            else -> return@scroll false
                        }
                        val count = scroller.itemCount.invoke()
                        // With an empty list nothing is animated and the key falls through.
                        if (count <= 0) return@scroll false
                        when (event.action) {
                            KeyEvent.ACTION_UP -> {
                                // Releasing the held direction ends the hold. After a long press,
                                // the target snaps to a whole row in the direction of travel:
                                // position 12.4 heading down gives 13, heading up gives 12, capped
                                // at the last row.
                                if (scroller.heldDirection == direction) {
                                    scroller.heldDirection = 0
                                    if (scroller.longPress) {
                                        scroller.longPress = false
                                        val total = scroller.itemCount.invoke()
                                        val position = scroller.position
                                        val snapped = (if (scroller.toPosition >= position) ceil(position.toDouble()) else floor(position.toDouble())).toFloat()
                                        scroller.fromPosition = scroller.position
                                        val last = total - 1
                                        scroller.toPosition = snapped.coerceAtMost((if (last < 0) 0 else last).toFloat())
                                        scroller.startTime = SystemClock.uptimeMillis()
                                        scroller.moving = scroller.toPosition != scroller.fromPosition
                                    }
                                    // A frame callback is posted only when none is queued, so
                                    // releasing the key never doubles the animation.
                                    if (!scroller.framePosted) {
                                        scroller.framePosted = true
                                        scroller.lastFrameTime = 0L
                                        scroller.choreographer.postFrameCallback(scroller.frameCallback)
                                    }
                                }
                                // The release is consumed only while the scroller is still
                                // running.
                                scroller.active
                            }
                            KeyEvent.ACTION_DOWN -> {
                                // Only the first key-down of a press moves the target;
                                // auto-repeats are still consumed.
                                if (event.repeatCount <= 0) {
                                    if (!scroller.active) {
                                        // Starting requires a focused row with a valid position;
                                        // otherwise the key goes on to normal focus handling.
                                        val focusedChild = scroller.recycler.focusedChild ?: return@scroll false
                                        val current = scroller.recycler.getChildAdapterPosition(focusedChild)
                                        if (current == RecyclerView.NO_POSITION) return@scroll false
                                        // At the top going up, or at the bottom going down, the
                                        // key is consumed and nothing moves.
                                        if (direction < 0 && current == 0 || direction > 0 && current == count - 1) return@scroll true
                                        scroller.active = true
                                        PlaybackState.fastScrolling = true
                                        scroller.position = current.toFloat()
                                        scroller.recycler.stopScroll()
                                        scroller.recycler.isFocusable = true
                                        // The recycler takes focus itself and blocks its rows, so
                                        // focus changes on rows don't fight the animation.
                                        scroller.recycler.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                                        scroller.recycler.requestFocus()
                                        scroller.recycler.invalidate()
                                    }
                                    // A press during motion extends the current target, so two
                                    // quick presses move two rows: heading to 7, another down
                                    // press targets 8. The target is capped at the last row.
                                    val target = ((if (scroller.moving) scroller.toPosition else scroller.position.roundToInt().toFloat()) + direction)
                                        .coerceIn(0f, (count - 1).toFloat())
                                    scroller.heldDirection = direction
                                    scroller.direction = direction
                                    val now = SystemClock.uptimeMillis()
                                    scroller.pressTime = now
                                    scroller.longPress = false
                                    scroller.fromPosition = scroller.position
                                    scroller.toPosition = target
                                    scroller.startTime = now
                                    scroller.moving = target != scroller.fromPosition
                                    if (!scroller.framePosted) {
                                        scroller.framePosted = true
                                        scroller.lastFrameTime = 0L
                                        scroller.choreographer.postFrameCallback(scroller.frameCallback)
                                    }
                                }
                                // Every key-down that reaches this branch is consumed.
                                true
                            }
                            else -> false
                        }
                    }
                    if (consumed) return true
                }
            }

            // Below this point only key-down events are handled; key-ups go to the framework.
            if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
            // With the favorites overlay open, its own views handle every key.
            if (favoritesOverlayOpen) return super.dispatchKeyEvent(event)
            // OK on a fullscreen picture with the bar hidden brings the bar back instead of
            // passing the key on.
            if (fullscreenMode && infoBar.visibility != View.VISIBLE &&
                (event.keyCode == 23 || event.keyCode == 66 || event.keyCode == 160)) {
                enterFullscreen()
                return true
            }
            // With the bar shown and the channel block focused, up zaps to the next index and down
            // to the previous one.
            if (infoBar.visibility == View.VISIBLE && layoutFullscreenChannelBlock.hasFocus()) {
                if (event.keyCode == 19) {
                    zapChannel(true)
                    return true
                }
                if (event.keyCode == 20) {
                    zapChannel(false)
                    return true
                }
            }
            // With the bar hidden, up or down shows the bar and zaps in a single press.
            if (fullscreenMode && infoBar.visibility != View.VISIBLE) {
                if (event.keyCode == 19) {
                    enterFullscreen()
                    zapChannel(true)
                    return true
                }
                if (event.keyCode == 20) {
                    scheduleBarHide()
                    enterFullscreen()
                    zapChannel(false)
                    return true
                }
            }
            // Navigation keys while the bar is visible restart its hide countdown; the key itself
            // still goes to the framework.
            if (fullscreenMode && infoBar.visibility == View.VISIBLE) {
                when (event.keyCode) {
                    19, 20, 21, 22, 23, 66, 160 -> scheduleBarHide()
                }
            }
            return super.dispatchKeyEvent(event)
        }

        // Move mode: up/down reorders the selected channel, OK saves, back cancels
        if (event.action == KeyEvent.ACTION_DOWN) {
            // In move mode the selected row is the channel being moved.
            val keyCode = event.keyCode
            if (moveMode) {
                val index = selectedChannelIndex
                // Back (4) cancels: the category is reloaded, the selection returns to its
                // starting row, and a focus task runs after 350 ms.
                if (keyCode == 4) {
                    moveMode = false
                    PlaybackState.movingCategoryId = ""
                    loadCategory(currentCategoryId)
                    selectedChannelIndex = moveStartIndex
                    rvChannels.postDelayed(LiveActivityTask(this, 14), 350L)
                    return true
                }
                // OK or ENTER saves the current order of AppConfig.streams for this category, both
                // locally and on the server, and ends move mode.
                if (keyCode == 23 || keyCode == 66) {
                    moveMode = false
                    PlaybackState.movingCategoryId = ""
                    channelAdapter.notifyItemRangeChanged(0, channelAdapter.items.size, "playing")
                    scrollToIndex(selectedChannelIndex)
                    val categoryId = currentCategoryId
                    // The order is one comma-joined string built by ItemTransform from each
                    // channel in its current position.
                    val order = AppConfig.streams.joinToString(",", transform = ItemTransform(25))
                    OrderStorage.orderJson.put(categoryId, order)
                    OrderStorage.saveOrder(this)
                    MessageCenter.pushOrder(AppConfig.sessionId, categoryId, order)
                    val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
                    Toast.makeText(this, if (isFr) "Ordre enregistré" else "Order saved", Toast.LENGTH_SHORT).show()
                    return true
                }
                // Up swaps the channel with the row above it and down with the row below; for
                // example index 3 with down swaps rows 3 and 4 and selects 4. Edge rows stay put.
                if (keyCode == 19 || keyCode == 20) {
                    val target = if (keyCode == 19) index - 1 else index + 1
                    if (index >= 0) {
                        val channels = AppConfig.streams
                        if (index < channels.size && target >= 0 && target < channels.size) {
                            Collections.swap(channels, index, target)
                            selectedChannelIndex = target
                            // A copy of the channels and a matching icon list are rebuilt, so
                            // icons stay aligned with their channels after the swap.
                            val items = channels.toList()
                            val icons = ArrayList<Any>(channels.size)
                            for (c in channels) icons.add((c as Map<*, *>)["stream_icon"] ?: "")
                            channelAdapter.setItems(items, icons)
                            scrollToIndex(target)
                            return true
                        }
                    }
                }
            }
        }
        // Reached in move mode for unhandled keys and for key-ups, which are consumed so they
        // cannot move focus.
        return true
    }

    /**
     * Opens the sidebar and category list, hides the right zone at once and gives focus to the
     * categories.
     */
    fun showSidebar() {
        showChannelArea()
        rightZone.animate().cancel()
        rightZone.alpha = 0f
        rightZone.visibility = View.GONE
        sidebarFull.visibility = View.VISIBLE
        sidebarFull.alpha = 1f
        imgBackArrow.alpha = 0f
        rvCategories.visibility = View.VISIBLE
        rvCategories.alpha = 1f
        rvCategories.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        layoutOptionsHint.visibility = View.VISIBLE
        layoutOptionsHint.alpha = 1f
        rvCategories.requestFocus()
        // Enables the back handler, so that back from this view goes to the back dispatcher.
        backPressHandler.isEnabled = true
    }

    /**
     * Swaps the sidebar for the channel list, fades the right zone in, and restores focus to the
     * selected row if there is one.
     */
    fun showChannelList() {
        showChannelArea()
        sidebarFull.visibility = View.GONE
        rvCategories.visibility = View.GONE
        layoutOptionsHint.visibility = View.VISIBLE
        layoutOptionsHint.alpha = 1f
        imgBackArrow.alpha = 1f
        // Any earlier fade is cancelled first, so the 200 ms fade always starts from alpha 0.
        rightZone.animate().cancel()
        rightZone.visibility = View.VISIBLE
        rightZone.alpha = 0f
        layoutEpgDetail.visibility = View.VISIBLE
        layoutEpgDetail.alpha = 1f
        rightZone.animate().alpha(1f).setDuration(200L).start()
        rvChannels.visibility = View.VISIBLE
        rvChannels.alpha = 1f
        val index = selectedChannelIndex
        // With no selected row, focus simply goes to the list.
        if (index != -1) {
            val adapter = rvChannels.adapter
            if (adapter != null && adapter.itemCount > 0) {
                val target = index.coerceIn(0, adapter.itemCount - 1)
                rvChannels.isFocusable = true
                // FOCUS_BEFORE_DESCENDANTS lets the recycler take focus before the target row
                // exists; the posted ChannelScrollTask then handles the target after layout.
                rvChannels.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                rvChannels.requestFocus()
                val layoutManager = rvChannels.layoutManager
                layoutManager?.scrollToPosition(target)
                rvChannels.post(ChannelScrollTask(target, 6, this, layoutManager))
                backPressHandler.isEnabled = true
                return
            }
        }
        rvChannels.requestFocus()
        backPressHandler.isEnabled = true
    }

    /**
     * Fills the EPG panel. Empty description and next-programme texts get French placeholders, and
     * the progress bar update is posted.
     */
    fun setEpgDetails(title: String, description: String, start: String, end: String, next: String, progress: Float) {
        txtEpgTitle.text = title
        txtEpgStart.text = start
        txtEpgEnd.text = end
        txtEpgDescription.text = if (description.isEmpty()) "Description non disponible..." else description
        txtNextEpgTitle.text = if (next.isEmpty()) "Informations non disponibles" else next
        // NaN becomes 0 and values above 1 are capped at 1, so 1.3 fills the bar completely;
        // values below 0 are passed on unchanged.
        val fill = if (progress.isNaN()) 0f else progress.coerceAtMost(1f)
        // Posted so the fill is applied once the progress views have been laid out.
        epgProgressFill.post(ProgressFillTask(this, fill))
    }

    /**
     * Fills the fullscreen channel block with the name, number and logo of the chosen channel, or
     * clears it when the channel is unknown.
     */
    fun updateFullscreenChannel() {
        val streamId = currentChannelId.substringBefore(".")
        // The quality action shows only for a known channel with more than one variant.
        findViewById<View?>(R.id.action_quality)?.visibility =
            if (!streamId.isBlank() && StreamIndex.listFor(streamId).size > 1) View.VISIBLE else View.GONE
        if (streamId.isBlank()) {
            txtFullscreenChannel.text = ""
            txtFullscreenChannelNumber.text = ""
            imgFullscreenChannelLogo.setImageDrawable(null)
            txtFullscreenLiveBadge.visibility = View.GONE
            return
        }
        // The channel must be in the loaded list; otherwise the block is cleared as if no channel
        // were chosen.
        var index = -1
        var position = 0
        for (item in AppConfig.streams) {
            val id = (item as Map<*, *>)["stream_id"]?.toString()?.substringBefore(".") ?: ""
            if (id == streamId) {
                index = position
                break
            }
            position++
        }
        if (index == -1) {
            txtFullscreenChannel.text = ""
            txtFullscreenChannelNumber.text = ""
            imgFullscreenChannelLogo.setImageDrawable(null)
            txtFullscreenLiveBadge.visibility = View.GONE
            return
        }
        val channel = AppConfig.streams[index] as Map<*, *>
        // The name falls back to stream_display_name and then to "".
        val name = channel["name"]?.toString()?.takeIf { !it.isBlank() }
            ?: channel["stream_display_name"]?.toString()?.takeIf { !it.isBlank() }
            ?: ""
        // A missing num uses the list position plus one; the dot cut turns "12.0" into "12".
        val number = channel["num"]?.toString()?.takeIf { !it.isBlank() } ?: (index + 1).toString()
        val logo = channel["stream_icon"]?.toString()?.takeIf { !it.isBlank() }
            ?: channel["icon"]?.toString()?.takeIf { !it.isBlank() }
            ?: ""
        txtFullscreenChannel.text = TitleCleaner.cleanTitle(name).primary
        txtFullscreenChannelNumber.text = number.substringBefore(".")
        // The logo comes from stream_icon or icon and is loaded with Glide; without one the
        // previous image is cleared.
        if (logo.isNotEmpty()) {
            Glide.with(this).load(logo).into(imgFullscreenChannelLogo)
            return
        }
        imgFullscreenChannelLogo.setImageDrawable(null)
    }

    /**
     * Clears the programme slots for a blank channel, otherwise loads the programmes in the
     * background on lifecycleScope.
     */
    fun updateFullscreenPrograms() {
        val streamId = currentChannelId.substringBefore(".")
        if (streamId.isBlank()) {
            txtFullscreenProgramTime1.text = ""
            txtFullscreenProgramTitle1.text = ""
            txtFullscreenProgramTime2.text = ""
            txtFullscreenProgramTitle2.text = ""
            txtFullscreenProgramTime3.text = ""
            txtFullscreenProgramTitle3.text = ""
            txtFullscreenLiveBadge.visibility = View.GONE
            return
        }
        lifecycleScope.launch(block = LiveLoadTask(streamId, this, 2))
    }

    /**
     * Binds every view, builds the preview frame, the number entry box, the player, the menus, the
     * lists and the category editor, then prunes expired watch-list entries. Other methods rely on
     * all of this having run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window setup runs before setContentView.
        WindowSetup.apply(this)
        setContentView(R.layout.activity_live)
        headerSection = findViewById(R.id.header_section)
        rvCategories = findViewById(R.id.rv_categories)
        rvChannels = findViewById(R.id.rv_channels)
        sidebarFull = findViewById(R.id.sidebar_full)
        imgBackArrow = findViewById(R.id.img_back_arrow)
        layoutEpgDetail = findViewById(R.id.layout_epg_detail)
        layoutActionMenu = findViewById(R.id.layout_action_menu)
        rightZone = findViewById(R.id.right_zone)
        txtHeaderTitle = findViewById(R.id.txt_header_title)
        txtEpgTitle = findViewById(R.id.txt_epg_title)
        txtEpgStart = findViewById(R.id.txt_epg_start)
        txtEpgEnd = findViewById(R.id.txt_epg_end)
        txtEpgDescription = findViewById(R.id.txt_epg_description)
        txtNextEpgTitle = findViewById(R.id.txt_next_epg_title)
        epgProgressFill = findViewById(R.id.epg_progress_fill)
        val hint = findViewById<LinearLayout>(R.id.layout_options_hint)
        layoutOptionsHint = hint

        // Bouncing chevrons in the options hint
        val chevrons = (0 until hint.childCount).map { hint.getChildAt(it) }.filter { it.tag == "bt_chev" }
        // Only direct children tagged "bt_chev" bounce, all driven by one looping 1800 ms
        // animator.
        if (chevrons.isNotEmpty()) {
            // The amplitude is 5 dp converted to pixels with the screen density.
            val amplitude = hint.resources.displayMetrics.density * 5f
            val state = ChevronState()
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 1800L
            animator.repeatCount = ValueAnimator.INFINITE
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener(ChevronBounceListener(hint, state, chevrons, amplitude))
            // The animator is handed to an attach-state listener and is started at once only if
            // the hint is already attached.
            hint.addOnAttachStateChangeListener(AnimatorAttachListener(0, animator))
            if (hint.isAttachedToWindow) {
                animator.start()
            }
        }

        // Player
        playerView = findViewById(R.id.player_view)
        val ratioContainer = findViewById<AspectRatioFrameLayout>(R.id.player_ratio_container)
        playerRatioContainer = ratioContainer
        val shadow = findViewById<View>(R.id.shadow_image)
        val zone = rightZone
        val epgDetail = layoutEpgDetail
        val onResize = LiveProvider<Boolean?>(this, 0)
        // Layout values are written for a 1920-pixel-wide screen and scaled. At a width of 1280
        // the scale is about 0.667, giving a 426x240 preview at left 603 and top 174.
        val scale = resources.displayMetrics.widthPixels / 1920f
        val ratioParams = ratioContainer.layoutParams
        val epgPadding = intArrayOf(epgDetail.paddingLeft, epgDetail.paddingTop, epgDetail.paddingRight, epgDetail.paddingBottom)
        val parent = ratioContainer.parent as ViewGroup
        val preview = PreviewFrame(this)
        preview.visibility = View.GONE
        // Inserted just after the player container, so the preview draws above the video.
        val previewIndex = parent.indexOfChild(ratioContainer) + 1
        val previewParams = FrameLayout.LayoutParams((scale * 640f).toInt(), (scale * 360f).toInt(), Gravity.TOP or Gravity.START)
        previewParams.leftMargin = (905f * scale).toInt()
        previewParams.topMargin = (262f * scale).toInt()
        parent.addView(preview, previewIndex, previewParams)
        val resizeState = ResizeState()
        // Posted to PreviewController's handler, so the layout work runs after the views above are
        // in place.
        mainHandler.post(
            PreviewLayoutTask(this, onResize, resizeState, ratioContainer, scale, preview, shadow, ratioParams, epgDetail, epgPadding, zone)
        )

        // Channel number entry overlay
        ChannelSwitcher.activity = this
        // ChannelSwitcher is a shared holder that receives this activity, its callbacks (may digits be
        // typed, the playing stream id, play a channel found) and its views; the buffer starts empty.
        ChannelSwitcher.primaryAction = NoArgFunction(LiveProvider<Boolean>(this, 1))
        ChannelSwitcher.secondaryAction = NoArgFunction { currentChannelId.substringBefore(".") }
        ChannelSwitcher.onChannelPlayed = TwoArgFunction { channel, index -> playChannelAt(channel as Map<*, *>, (index as Number).toInt(), 0) }
        ChannelSwitcher.typedInput = ""
        val content = findViewById<ViewGroup>(android.R.id.content)
        val numberBox = LinearLayout(this)
        numberBox.orientation = LinearLayout.VERTICAL
        numberBox.gravity = Gravity.END
        numberBox.visibility = View.GONE
        // 60 dp of elevation keeps the number box above the screen content.
        numberBox.elevation = UiUtils.dp(this, 60f).toFloat()
        val boxBase = GradientDrawable()
        boxBase.cornerRadius = UiUtils.dp(this, 11f).toFloat()
        boxBase.setColor(-351728878)
        val boxAccent = GradientDrawable()
        boxAccent.cornerRadius = UiUtils.dp(this, 11f).toFloat()
        boxAccent.setColor(-19456)
        // The accent layer lies under the base layer, and the base is inset 3 dp from the bottom,
        // so the accent shows as a 3 dp strip along the bottom edge.
        val boxBackground = LayerDrawable(arrayOf(boxAccent, boxBase))
        boxBackground.setLayerInset(1, 0, 0, 0, UiUtils.dp(this, 3f))
        numberBox.background = boxBackground
        numberBox.setPadding(UiUtils.dp(this, 21f), UiUtils.dp(this, 11f), UiUtils.dp(this, 21f), UiUtils.dp(this, 14f))
        numberBox.minimumWidth = UiUtils.dp(this, 96f)
        val numberView = TextView(this)
        numberView.textSize = 44.8f
        numberView.letterSpacing = 0.08f
        numberView.setTextColor(Color.WHITE)
        numberView.includeFontPadding = false
        numberView.typeface = ResourcesCompat.getFont(this, R.font.rubik_semibold)
        ChannelSwitcher.titleView = numberView
        val labelView = TextView(this)
        labelView.textSize = 16f
        labelView.setTextColor(-19456)
        labelView.maxLines = 1
        labelView.maxWidth = UiUtils.dp(this, 352f)
        labelView.ellipsize = TextUtils.TruncateAt.END
        labelView.typeface = ResourcesCompat.getFont(this, R.font.rubik_semibold)
        ChannelSwitcher.subtitleView = labelView
        numberBox.addView(ChannelSwitcher.titleView)
        val labelParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        labelParams.topMargin = UiUtils.dp(this, 5f)
        numberBox.addView(ChannelSwitcher.subtitleView, labelParams)
        val boxParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END)
        boxParams.topMargin = UiUtils.dp(this, 104f)
        boxParams.rightMargin = UiUtils.dp(this, 48f)
        numberBox.layoutParams = boxParams
        // The box is added to the activity's content frame at the top-right corner, hidden until
        // digits are typed.
        content.addView(numberBox)
        ChannelSwitcher.banner = numberBox
        // Posted after the box has been attached: the playing stream id is noted every 700 ms, so
        // that 0 goes back to the channel before.
        ChannelSwitcher.mainHandler.post(OverlayUpdater(3, this))

        infoBar = findViewById(R.id.layout_fullscreen_info_bar)
        layoutFullscreenChannelBlock = findViewById(R.id.layout_fullscreen_channel_block)
        layoutFullscreenProgram1 = findViewById(R.id.layout_fullscreen_program_1)
        layoutFullscreenProgram2 = findViewById(R.id.layout_fullscreen_program_2)
        layoutFullscreenProgram3 = findViewById(R.id.layout_fullscreen_program_3)
        imgFullscreenChannelLogo = findViewById(R.id.img_fullscreen_channel_logo)
        txtFullscreenChannel = findViewById(R.id.txt_fullscreen_channel)
        txtFullscreenChannelNumber = findViewById(R.id.txt_fullscreen_channel_number)
        txtFullscreenLiveBadge = findViewById(R.id.txt_fullscreen_live_badge)
        txtFullscreenProgramTime1 = findViewById(R.id.txt_fullscreen_program_time_1)
        txtFullscreenProgramTitle1 = findViewById(R.id.txt_fullscreen_program_title_1)
        txtFullscreenProgramTime2 = findViewById(R.id.txt_fullscreen_program_time_2)
        txtFullscreenProgramTitle2 = findViewById(R.id.txt_fullscreen_program_title_2)
        txtFullscreenProgramTime3 = findViewById(R.id.txt_fullscreen_program_time_3)
        txtFullscreenProgramTitle3 = findViewById(R.id.txt_fullscreen_program_title_3)
        actionFavorite = findViewById(R.id.action_favorite)
        actionLockdown = findViewById(R.id.action_lockdown)
        actionResize = findViewById(R.id.action_resize)
        actionEpg = findViewById(R.id.action_epg)
        actionTimeshift = findViewById(R.id.action_timeshift)
        actionLanguage = findViewById(R.id.action_language)
        favoritesOverlay = findViewById(R.id.layout_fullscreen_favorites_overlay)
        txtFavoritesOverlayTitle = findViewById(R.id.txt_favorites_overlay_title)
        rvFavoritesOverlay = findViewById(R.id.rv_favorites_overlay)
        // The favorites overlay list uses a vertical list and starts with no items;
        // openFavoritesOverlay fills it.
        rvFavoritesOverlay.layoutManager = LinearLayoutManager(this)
        val favoritesAdapter = FavoritesAdapter(ArrayList(), LiveItemCallback(this, 2))
        favoritesOverlayAdapter = favoritesAdapter
        rvFavoritesOverlay.adapter = favoritesAdapter
        btnNewFavoriteOverlay = findViewById(R.id.btn_new_favorite_overlay)
        btnDeleteFavoriteOverlay = findViewById(R.id.btn_delete_favorite_overlay)
        btnSaveFavoriteOverlay = findViewById(R.id.btn_save_favorite_overlay)
        btnNewFavoriteOverlay.setOnKeyListener(EdgeKeyListener(1))
        btnNewFavoriteOverlay.setOnClickListener(LiveActionListener(this, 9))
        btnDeleteFavoriteOverlay.setOnClickListener(LiveActionListener(this, 10))
        btnSaveFavoriteOverlay.setOnKeyListener(EdgeKeyListener(2))
        btnSaveFavoriteOverlay.setOnClickListener(LiveActionListener(this, 11))
        searchEmptyOverlay = findViewById(R.id.search_empty_overlay)
        txtSearchInput = findViewById(R.id.txt_search_input)
        gridKeyboard = findViewById(R.id.grid_keyboard)
        // All overlays start hidden and fully transparent.
        infoBar.visibility = View.GONE
        infoBar.alpha = 0f
        favoritesOverlay.visibility = View.GONE
        favoritesOverlay.alpha = 0f
        searchEmptyOverlay.visibility = View.GONE
        searchEmptyOverlay.alpha = 0f
        playerView.setShutterBackgroundColor(Color.BLACK)
        playerView.setBackgroundColor(Color.BLACK)
        playerRatioContainer.setBackgroundColor(Color.BLACK)
        // Registered with this activity as the lifecycle owner, so the back callback is removed
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressHandler)

        // PlayerSetup is initialised before its media source factory is used to build the player.
        PlayerSetup.init()
        // Buffering: at least 15 s and at most 50 s of media, 250 ms buffered to start playing and
        // 1500 ms after a rebuffer, with the time limits taking priority over the byte target.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15000, 50000, 250, 1500)
            .setTargetBufferBytes(144179200)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        // Extension renderers are allowed, placed after the built-in ones.
        val renderersFactory = DefaultRenderersFactory(applicationContext)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        val player = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(PlayerSetup.mediaSourceFactory(this))
            .setLoadControl(loadControl)
            .build()
        player.addAnalyticsListener(PlaybackLogger())
        // Set once here, so later calls to prepare begin playing without waiting.
        player.playWhenReady = true
        player.addListener(PlayerEventRouter(2, this))
        exoPlayer = player
        playerView.player = player

        // Resume the last live channel of this profile
        val preferences = StringStrip.preferences()
        // With the resume preference on, the last live channel of this server and session is
        // replayed 2500 ms after start.
        if (preferences?.getBoolean("resume", false) ?: false) {
            val lastId = StringStrip.getString("lastLive_" + AppConfig.serverUrl + "_" + AppConfig.sessionId, "")
            if (!lastId.isBlank()) {
                rvChannels.postDelayed(TaskRunner2(20, this, lastId), 2500L)
            }
        }
        // A packaged resource is prepared first, so the player holds a media item before any
        // channel starts.
        exoPlayer.setMediaItem(MediaItem.fromUri("android.resource://" + packageName + "/2131230870"))
        exoPlayer.prepare()

        layoutFullscreenChannelBlock.onFocusChangeListener = LiveFocusListener(this, 0)
        layoutFullscreenProgram1.onFocusChangeListener = LiveFocusListener(this, 1)
        layoutFullscreenProgram2.onFocusChangeListener = LiveFocusListener(this, 2)
        layoutFullscreenProgram3.onFocusChangeListener = LiveFocusListener(this, 3)
        actionFavorite.onFocusChangeListener = LiveFocusListener(this, 4)
        actionLockdown.onFocusChangeListener = LiveFocusListener(this, 5)
        actionResize.onFocusChangeListener = LiveFocusListener(this, 6)
        actionEpg.onFocusChangeListener = LiveFocusListener(this, 7)
        actionTimeshift.onFocusChangeListener = LiveFocusListener(this, 8)
        actionLanguage.onFocusChangeListener = LiveFocusListener(this, 9)
        actionFavorite.setOnClickListener(LiveActionListener(this, 0))
        ActionIcons.setIcon(actionFavorite, R.drawable.ic_bt_star)
        ActionIcons.setIcon(actionLockdown, R.drawable.ic_bt_lock)
        ActionIcons.setIcon(actionResize, R.drawable.ic_bt_format)
        ActionIcons.setIcon(findViewById<TextView>(R.id.action_quality), R.drawable.ic_bt_quality)
        ActionIcons.setIcon(actionEpg, R.drawable.ic_bt_epg)
        ActionIcons.setIcon(actionTimeshift, R.drawable.ic_bt_replay)
        ActionIcons.setIcon(actionLanguage, R.drawable.ic_bt_subs)
        actionLockdown.setOnClickListener(LiveActionListener(this, 1))
        // The quality action is optional in the layout, so its label and handlers are set up only
        // if it is present.
        val actionQuality = findViewById<TextView?>(R.id.action_quality)
        if (actionQuality != null) {
            val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
            actionQuality.text = if (isFr) "Qualité" else "Quality"
            actionQuality.onFocusChangeListener = QualityFocusListener(actionQuality, 0)
            actionQuality.setOnClickListener(LiveActionListener(this, 2))
        }
        actionResize.setOnClickListener(LiveActionListener(this, 3))
        actionEpg.setOnClickListener(LiveActionListener(this, 4))
        actionTimeshift.setOnClickListener(LiveActionListener(this, 5))

        // Action menu buttons
        val menuIds = listOf(
            R.id.btn_fav, R.id.btn_quality, R.id.btn_pip, R.id.btn_lock, R.id.btn_move,
            R.id.btn_order_reset, R.id.btn_search_action, R.id.btn_epg_action,
            R.id.btn_timeshift_action, R.id.btn_sleep_action
        )
        // Menu buttons missing from the layout are skipped; the rest share a click handler keyed
        // by their id.
        for (menuId in menuIds) {
            val button = findViewById<TextView?>(menuId) ?: continue
            if (menuId == R.id.btn_sleep_action) {
                // A WeakReference lets the sleep timer update its button without keeping the view
                // reachable after the activity is gone.
                SleepTimer.buttonRef = WeakReference(button)
                SleepTimer.updateLabel()
                // Down on the sleep button targets itself, so focus cannot leave the menu
                // downward.
                button.nextFocusDownId = menuId
            }
            button.setOnClickListener(MenuClickListener(menuId, this, 3))
            button.setOnKeyListener(DpadKeyHandler(this, 0))
            button.onFocusChangeListener = FocusStyleListener2(8)
        }
        // The keyboard is built once here, in the mode lettersMode starts with.
        buildNumberKeyboard()

        rvCategories.layoutManager = FixedCenterLayoutManager(this)
        rvChannels.layoutManager = FixedCenterLayoutManager(this)
        // The scroller is given the channel list plus providers for the item count and focus
        // handling that dispatchKeyEvent relies on.
        channelScroller = Animator2(rvChannels, LiveProvider(this, 3), ScrollFocusHandler(this), LiveItemCallback(this, 1))
        // No item animator, so the frequent full-range change notifications don't animate.
        rvChannels.itemAnimator = null
        rvChannels.addOnLayoutChangeListener(ListLayoutListener(0))
        // Eight off-screen rows are cached, and the pool keeps up to 24 recycled views of view
        // type 0 for fast scrolling.
        rvChannels.setItemViewCacheSize(8)
        rvChannels.recycledViewPool.setMaxRecycledViews(0, 24)
        val categories = CategoryAdapter(LiveItemCallback(this, 3), LiveItemCallback(this, 4), LiveProvider(this, 6))
        categoryAdapter = categories
        rvCategories.adapter = categories

        // Category editing and its tip
        val categoryList = rvCategories
        // LiveCategoryOrder is a shared holder given this activity, the category list and its
        // callbacks; editing starts off.
        LiveCategoryOrder.activity = this
        LiveCategoryOrder.categoryList = categoryList
        LiveCategoryOrder.categorySource = LiveProvider(this, 7)
        LiveCategoryOrder.orderListener = LiveItemCallback(this, 5)
        LiveCategoryOrder.listCallback = LiveCallback(this, 2)
        (categoryList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // 44 dp of bottom padding with clipping keeps the last category clear of the status label
        // drawn over the bottom-left corner.
        categoryList.setPadding(categoryList.paddingLeft, categoryList.paddingTop, categoryList.paddingRight, UiUtils.dp(this, 44f))
        categoryList.clipToPadding = true
        LiveCategoryOrder.selectedKey = null
        LiveCategoryOrder.reorderMode = false
        val editorContent = findViewById<ViewGroup>(android.R.id.content)
        val statusView = TextView(this)
        statusView.visibility = View.GONE
        statusView.textSize = 13.6f
        statusView.setTextColor(Color.WHITE)
        statusView.typeface = ResourcesCompat.getFont(this, R.font.rubik_semibold)
        statusView.elevation = ((40 * resources.displayMetrics.density + 0.5f).toInt()).toFloat()
        statusView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START)
        LiveCategoryOrder.setHintText(statusView, false)
        editorContent.addView(statusView)
        LiveCategoryOrder.hintView = statusView
        val tip = LinearLayout(this)
        tip.orientation = LinearLayout.VERTICAL
        tip.visibility = View.GONE
        tip.elevation = UiUtils.dp(this, 41f).toFloat()
        val tipBackground = GradientDrawable()
        tipBackground.cornerRadius = UiUtils.dp(this, 13f).toFloat()
        tipBackground.setColor(-149941472)
        tipBackground.setStroke(UiUtils.dp(this, 1f), -1929399808)
        tip.background = tipBackground
        tip.setPadding(UiUtils.dp(this, 16f), UiUtils.dp(this, 13f), UiUtils.dp(this, 18f), UiUtils.dp(this, 13f))
        val tipTitle = TextView(this)
        tipTitle.text = UiUtils.localized("Astuce", "Tip").uppercase(Locale.ROOT)
        tipTitle.textSize = 11f
        tipTitle.letterSpacing = 0.3f
        tipTitle.setTextColor(-70052)
        tipTitle.typeface = ResourcesCompat.getFont(this, R.font.rubik_semibold)
        tip.addView(tipTitle)
        val tipText = TextView(this)
        tipText.text = UiUtils.localized(
            "Maintenez OK sur une catégorie pour l’épingler en haut, la déplacer ou la masquer.",
            "Hold OK on a category to pin it to the top, move it or hide it."
        )
        tipText.textSize = 15f
        tipText.setTextColor(Color.WHITE)
        tipText.typeface = ResourcesCompat.getFont(this, R.font.rubik)
        tipText.maxWidth = UiUtils.dp(this, 332f)
        tipText.setLineSpacing(0f, 1.15f)
        val tipTextParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tipTextParams.topMargin = UiUtils.dp(this, 4f)
        tip.addView(tipText, tipTextParams)
        val tipParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START)
        tipParams.leftMargin = UiUtils.dp(this, 560f)
        tipParams.bottomMargin = UiUtils.dp(this, 80f)
        tip.layoutParams = tipParams
        // The tip is added to the content frame hidden, and LiveCategoryOrder keeps it for later
        // display.
        editorContent.addView(tip)
        LiveCategoryOrder.tipView = tip
        // One watcher on the decor view sees every focus change in the window.
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(GlobalFocusWatcher())

        // The channel adapter is created after the category editor and scroller that its callbacks
        // may reach.
        val channels = ChannelAdapter2(LiveCallback(this, 1), LiveItemCallback(this, 0), LiveProvider(this, 4), LiveProvider(this, 5))
        channelAdapter = channels
        rvChannels.adapter = channels

        // Sidebar
        val sideCat = findViewById<LinearLayout>(R.id.side_cat)
        val sideFav = findViewById<LinearLayout>(R.id.side_fav)
        val sideWatch = findViewById<LinearLayout>(R.id.side_watch)
        val sideSearch = findViewById<LinearLayout>(R.id.side_search)
        // Each sidebar entry is made focusable and clickable and given the shared focus style and
        // click handler.
        for (item in listOf(sideCat, sideFav, sideWatch, sideSearch)) {
            item.isFocusable = true
            item.isFocusableInTouchMode = true
            item.isClickable = true
            item.onFocusChangeListener = FocusStyleListener2(this)
            item.setOnClickListener(ClickHandler(6, item, this))
            sideWatch.setOnKeyListener(DpadKeyHandler(this, 1))
            sideSearch.setOnKeyListener(DpadKeyHandler(this, 2))
            sideFav.setOnKeyListener(DpadKeyHandler(this, 3))
            sideCat.setOnKeyListener(DpadKeyHandler(this, 4))
        }
        // Categories load in the background on lifecycleScope.
        lifecycleScope.launch(block = CategoryLoadTask(this, 2))

        // Watch list, dropping entries whose programme has ended
        AppConfig.seriesList.clear()
        // Both watch-list holders are cleared; only seriesList is refilled below.
        AppConfig.favorites.clear()
        // In seconds, to match the stop_timestamp values.
        val now = System.currentTimeMillis() / 1000L
        try {
            val file = File(filesDir, "profiles/data.json")
            if (file.exists()) {
                val root = JSONObject(file.readText())
                val session = root.optJSONObject("profiles")
                    ?.optJSONObject(AppConfig.serverUrl)
                    ?.optJSONObject(AppConfig.sessionId)
                if (session != null) {
                    val watchList = session.optJSONArray("watchList")
                    if (watchList != null) {
                        val kept = JSONArray()
                        var expired = false
                        for (i in 0 until watchList.length()) {
                            val item = watchList.optJSONObject(i) ?: continue
                            // A missing or unparsable stop time counts as 0 and is kept; "1500.0"
                            // parses through Double to 1500.
                            val stop = item.opt("stop_timestamp")?.toString()?.toDoubleOrNull()?.toLong() ?: 0L
                            // An entry expires once its stop time has passed: stop 1000 with now
                            // 1500 is dropped.
                            if (stop > 0L && now > stop) {
                                expired = true
                            } else {
                                val map = LinkedHashMap<String, Any>()
                                val keys = item.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    map[key] = item.opt(key) ?: ""
                                }
                                AppConfig.seriesList.add(map)
                                kept.put(item)
                            }
                        }
                        // The file is rewritten, with an indent of 4, only when something expired.
                        if (expired) {
                            session.put("watchList", kept)
                            file.writeText(root.toString(4))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any queued refresh is removed before one is posted, so exactly one is waiting.
        RefreshScheduler.handler.removeCallbacks(RefreshScheduler.refreshTask)
        RefreshScheduler.handler.post(RefreshScheduler.refreshTask)
        // The 5 s check that moves the watch list's airing programmes into AppConfig.favorites
        PlaybackUtils.mainHandler.removeCallbacks(PlaybackUtils.pool)
        PlaybackUtils.mainHandler.post(PlaybackUtils.pool)
    }

    /**
     * Releases the player, detaches the list adapters, cancels background work and pending
     * callbacks, and empties the shared channel lists.
     */
    override fun onDestroy() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.stop()
            exoPlayer.release()
        }
        MessageCenter.stopPlay()
        // Setting the adapters to null lets the lists drop their adapters and bound rows.
        if (::rvCategories.isInitialized) rvCategories.adapter = null
        if (::rvChannels.isInitialized) rvChannels.adapter = null
        dataJob?.cancel()
        barHideHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacks(retryRunnable)
        PlaybackUtils.mainHandler.removeCallbacks(PlaybackUtils.pool)
        // The refresh handler is shared, so all of its callbacks are removed, not only this
        // screen's.
        RefreshScheduler.handler.removeCallbacksAndMessages(null)
        // The global caches are emptied, so the next screen reloads them.
        AppConfig.liveCache.clear()
        AppConfig.streams.clear()
        AppConfig.vodList.clear()
        // Only a hint to the runtime to collect garbage.
        System.gc()
        super.onDestroy()
    }

    /**
     * After replay, the live stream that openTimeShift stopped is started again from the chosen
     * channel id.
     */
    override fun onResume() {
        super.onResume()
        if (returnFromTimeShift) {
            returnFromTimeShift = false
            val streamId = currentChannelId.substringBefore(".")
            if (!streamId.isBlank() && ::exoPlayer.isInitialized) {
                playUrl("${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/${AppConfig.username}/${AppConfig.password}/$streamId")
            }
        }
    }

    /**
     * The PiP window never outlives the visible activity.
     */
    override fun onStop() {
        super.onStop()
        pipHelper?.close()
    }

    /**
     * In search mode the query searches channels; otherwise it filters the category list in place.
     */
    fun applySearch() {
        if (searchMode) {
            searchChannels()
            return
        }
        val query = searchQuery.toString().trim().lowercase(Locale.ROOT)
        // An empty query restores all categories; otherwise the name or id must contain the query,
        // so "spo" matches "Sports".
        val filtered: List<Any?> = if (query.isEmpty()) {
            AppConfig.categories
        } else {
            AppConfig.categories.filter { item ->
                val map = item as? Map<*, *> ?: return@filter false
                val name = map["category_name"]?.toString()?.lowercase(Locale.ROOT) ?: ""
                val id = map["category_id"]?.toString()?.lowercase(Locale.ROOT) ?: ""
                name.contains(query) || id.contains(query)
            }
        }
        // The filtered list replaces the adapter's items, with a full refresh and a posted
        // follow-up task.
        categoryAdapter.items = filtered
        categoryAdapter.notifyDataSetChanged()
        rvCategories.post(LiveActivityTask(this, 26))
    }

    /**
     * Scrolls first, then focuses the row in a posted task, once it has been laid out.
     */
    fun scrollToIndex(index: Int) {
        rvChannels.scrollToPosition(index)
        rvChannels.post(IndexFocusTask(this, index, 2))
    }

    /**
     * The selected row's stream id, falling back to the playing channel when no row is selected or
     * the row has no id.
     */
    fun currentStreamId(): String {
        val id = streamKey((AppConfig.streams.getOrNull(selectedChannelIndex) as Map<*, *>?)?.get("stream_id"))
        return if (id.isBlank()) currentChannelId.substringBefore(".") else id
    }

    /**
     * At most the first two children change; INVISIBLE keeps their layout space.
     */
    fun setHeaderVisible(visible: Boolean) {
        val group = headerSection as? ViewGroup
        if (group != null) {
            val count = Math.min(2, group.childCount)
            for (i in 0 until count) {
                group.getChildAt(i).visibility = if (visible) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Moves to the next variant in qualityVariants and plays it, with a toast; returns false when
     * no variant is left. With 3 variants at index 2 it returns false.
     */
    fun tryNextQuality(): Boolean {
        if (qualityIndex + 1 >= qualityVariants.size) return false
        val index = ++qualityIndex
        // Each new variant gets its own single format retry.
        fallbackAttempt = 0
        var quality = qualityVariants[index].quality
        // A variant without a quality label is announced as "HD".
        if (quality.isBlank()) quality = "HD"
        val fr = "Chaîne en panne : passage en " + quality
        val en = "Channel down: switching to " + quality
        val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
        Toast.makeText(this, if (!isFr) en else fr, Toast.LENGTH_SHORT).show()
        playCurrentChannel()
        return true
    }

    /**
     * Lists the variants of the fullscreen, selected or playing channel, in that order of
     * preference, and marks the one currently playing.
     */
    fun showQualityDialog() {
        var streamId = if (fullscreenMode) currentChannelId.substringBefore(".") else ""
        if (streamId.isBlank()) {
            streamId = streamKey((AppConfig.streams.getOrNull(selectedChannelIndex) as Map<*, *>?)?.get("stream_id"))
            if (streamId.isBlank()) streamId = currentChannelId.substringBefore(".")
        }
        val variants = StreamIndex.listFor(streamId)
        // Fewer than two variants leaves nothing to choose, so no dialog opens.
        if (variants.size < 2) return
        val playingId = qualityVariants.getOrNull(qualityIndex)?.id
        val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
        val title = if (isFr) "Qualité" else "Quality"
        val subtitle = TitleCleaner.cleanTitle(variants.first().name).primary
        val options = ArrayList<QualityOption>(variants.size)
        for (variant in variants) {
            var quality = variant.quality
            if (quality.isBlank()) quality = "HD"
            // Only the variant whose id matches the playing one is marked.
            val status = if (variant.id == playingId) {
                if (AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")) "En cours" else "Playing"
            } else ""
            options.add(QualityOption(quality, variant.name, status))
        }
        // The dialog starts on the playing variant, or on the first entry when none matches.
        val selected = variants.indexOfFirst { it.id == playingId }
        OptionDialogs.showChoiceDialog(this, title, subtitle, options, if (selected < 0) 0 else selected, CallbackDispatcher(8, variants, this))
    }

    /**
     * Retries the current variant in its other format, once per variant. Returns false when no
     * variant is playing, the retry has already been used, or fewer than two formats are
     * available.
     */
    fun tryAlternateFormat(): Boolean {
        val variant = qualityVariants.getOrNull(qualityIndex)
        if (variant == null || fallbackAttempt > 0 || OptionDialogs.availableFormats().size < 2) return false
        // The failed format is stored for this id, so later fresh starts of it avoid that format
        // if it is also the preferred one.
        formatByStream[variant.id] = streamFormat
        // With fallbackAttempt at 1, playCurrentChannel flips the format: after "ts" failed it
        // plays "hls", and after "hls" failed it plays "ts".
        fallbackAttempt = 1
        val failed = if (streamFormat == "hls") "HLS" else "TS"
        val next = if (streamFormat != "hls") "HLS" else "TS"
        val fr = failed + " indisponible pour cette chaîne — lecture en " + next
        val en = failed + " not available for this channel — playing in " + next
        val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
        Toast.makeText(this, if (!isFr) en else fr, Toast.LENGTH_SHORT).show()
        playCurrentChannel()
        return true
    }

    // ── Names the other live files use ────────────────────────────────────

    /** Row the moved channel started from (moveStartIndex), restored by LiveActivityTask 14. */
    @JvmField
    var savedIndex = 0

    /** The category whose channels are listed (LiveActivityAction, BackgroundWorker). */
    var selectedCategoryId: String?
        get() = currentCategoryId
        set(value) { currentCategoryId = value ?: "" }

    fun showEpg(title: String, description: String, start: String, end: String, next: String, progress: Float) =
        setEpgDetails(title, description, start, end, next, progress)

    /** A second OK on the playing channel: the fullscreen view with its info bar. */
    fun showFullscreenInfo() = enterFullscreen()

    fun switchStreamFormat(): Boolean = tryAlternateFormat()

    fun fallbackToNextVariant(): Boolean = tryNextQuality()

    /** The search keyboard's filter of the category list (or of the channels in search mode). */
    fun filterCategories() = applySearch()

    /**
     * "Hide category" of the category menu: CacheOpenAction kind 1 adds the category to this
     * session's hiddenLiveCategories in profiles/data.json and takes it out of the list.
     */
    fun showHideOptionsMenu(category: Any?) {
        CacheOpenAction(1, category as? Map<*, *> ?: return).invoke()
    }

    // Names the Java listeners use (LiveActionListener, ActionClickListener4, BackPressDispatcher)
    // for the members above.
    /** Set when the favourites overlay was opened from fullscreen, so closing it returns there. */
    @JvmField var listFocusPending = false
    fun showFavoritesOverlay() = openFavoritesOverlay()
    fun showFavoritesOverlayControls() = restoreFavoritesOverlay()
    fun playWithLockCheck() = toggleChannelLock()
}
