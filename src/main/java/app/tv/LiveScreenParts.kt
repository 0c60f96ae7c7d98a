package app.tv

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager
import com.bridatia.tv.myandroidtv.LiveActivity
import kotlin.math.PI
import kotlin.math.sin

// LiveActivity's small listeners, posted steps and setup helpers, written from its calls.

/** The live screen's window: kept on while it plays, drawn without the system bars. */
object WindowSetup {
    @JvmStatic
    fun apply(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }
}

/** Kind 1: the activity launcher's contract, an activity started for its result (the EPG screen). */
class ResultContract(private val kind: Int) : ActivityResultContract<Intent, ActivityResult>() {
    private val inner = ActivityResultContracts.StartActivityForResult()
    override fun createIntent(context: Context, input: Intent): Intent = inner.createIntent(context, input)
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = inner.parseResult(resultCode, intent)
}

/** ResultHandler(kind, owner): MultiCallback's result forms (15: LiveActivity back from the EPG screen). */
fun ResultHandler(kind: Int, owner: Any): ResultHandler = MultiCallback(kind, owner)

/** The state the options-hint chevrons bounce from: their resting offsets, read on the first frame. */
class ChevronState {
    @JvmField var baseOffsets: FloatArray? = null
}

/** Moves each chevron sideways on a sine wave, one after the other, amplitude pixels from rest. */
class ChevronBounceListener(
    private val hint: View,
    private val state: ChevronState,
    private val chevrons: List<View>,
    private val amplitude: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (hint.visibility != View.VISIBLE) return
        val base = state.baseOffsets ?: FloatArray(chevrons.size) { chevrons[it].translationX }.also { state.baseOffsets = it }
        val fraction = animation.animatedValue as Float
        chevrons.forEachIndexed { i, v ->
            // Each chevron lags the previous one by a sixth of the cycle, and only moves forward.
            val phase = fraction - i / 6f
            v.translationX = base[i] + amplitude * sin(2 * PI * phase).toFloat().coerceAtLeast(0f)
        }
    }
}

/** Kind 0: starts the animator while its view is attached and stops it when detached. */
class AnimatorAttachListener(private val kind: Int, private val animator: ValueAnimator) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        if (!animator.isStarted) animator.start()
    }
    override fun onViewDetachedFromWindow(v: View) {
        animator.cancel()
    }
}

/** The favourites overlay's edge buttons: kind 1 keeps focus from leaving left, kind 2 right. */
class EdgeKeyListener(private val kind: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return (kind == 1 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (kind == 2 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
    }
}

/** Kind 0: when the channel list changes height, the focused row is centred again. */
class ListLayoutListener(private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom - top == oldBottom - oldTop) return
        val list = v as? RecyclerView ?: return
        val lm = list.layoutManager as? FixedCenterLayoutManager ?: return
        val focused = list.focusedChild ?: return
        val position = list.getChildAdapterPosition(focused)
        if (position != RecyclerView.NO_POSITION) list.post { lm.scrollItemToCenter(list, position) }
    }
}

/**
 * Shows the status label while focus is in the category list or a category is moved, and the
 * category editing tip while focus is in the list, until the user has seen it once (bt_prefs
 * catTip); the tip hides when focus leaves or editing starts.
 */
class GlobalFocusWatcher : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        val list = LiveCategoryOrder.categoryList ?: return
        val inList = newFocus != null && newFocus !== list && isInside(newFocus, list)
        LiveCategoryOrder.hintView?.let {
            it.visibility = if (inList || LiveCategoryOrder.selectedKey != null) View.VISIBLE else View.GONE
            if (inList) LiveCategoryOrder.alignOverlay()
        }
        val tip = LiveCategoryOrder.tipView ?: return
        val prefs = tip.context.getSharedPreferences("bt_prefs", Context.MODE_PRIVATE)
        if (inList && LiveCategoryOrder.selectedKey == null && !prefs.getBoolean("catTip", false)) {
            tip.visibility = View.VISIBLE
        } else if (tip.visibility == View.VISIBLE) {
            tip.visibility = View.GONE
            prefs.edit().putBoolean("catTip", true).apply()
        }
    }

    private fun isInside(view: View, parent: ViewGroup): Boolean {
        var p = view.parent
        while (p != null) {
            if (p === parent) return true
            p = p.parent
        }
        return false
    }
}

/** The action labels' icons: drawn at the start of the text, in the text's colour. */
object ActionIcons {
    @JvmStatic
    fun setIcon(view: TextView?, iconRes: Int) {
        if (view == null) return
        val icon = ContextCompat.getDrawable(view.context, iconRes)?.mutate() ?: return
        val size = (view.textSize * 1.2f).toInt()
        icon.setBounds(0, 0, size, size)
        icon.setColorFilter(view.currentTextColor, PorterDuff.Mode.SRC_IN)
        view.setCompoundDrawablesRelative(icon, null, null, null)
        view.compoundDrawablePadding = (8 * view.resources.displayMetrics.density).toInt()
    }

    /** Recolours the icon with the label when its focus colours change. */
    @JvmStatic
    fun tint(view: TextView, color: Int) {
        view.setTextColor(color)
        view.compoundDrawablesRelative[0]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

/** Focus look of a label: white pill with black text and icon when focused, plain white otherwise. */
private fun styleFocus(view: View, focused: Boolean) {
    if (focused) {
        val bg = GradientDrawable()
        bg.cornerRadius = 8 * view.resources.displayMetrics.density
        bg.setColor(-1)
        view.background = bg
    } else {
        view.background = null
    }
    if (view is TextView) ActionIcons.tint(view, if (focused) -16777216 else -1)
}

/** Kind 0: the quality action's focus look. */
class QualityFocusListener(private val label: TextView, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) = styleFocus(label, hasFocus)
}

/**
 * Focus on the fullscreen bar: 0 the channel block, 1-3 the programme blocks, 4-9 the actions
 * (favourite, lock, format, EPG, replay, subtitles). Any focus keeps the bar up a while longer.
 */
class LiveFocusListener(private val activity: LiveActivity, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (kind in 1..9) styleFocus(v, hasFocus)
        else v.alpha = if (hasFocus) 1f else 0.85f
        if (hasFocus && activity.fullscreenMode) activity.scheduleBarHide()
    }
}

/**
 * After the panels change, the focus they leave is put back: 0 the current category's row, 1 the
 * favourite action, 2 the selected channel row; 3 scrolls the search results to the first one, focus
 * staying on the keyboard's key (Valider focuses it).
 */
class ChannelRefreshRunnable(private val activity: LiveActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val list = activity.rvCategories
                val index = activity.categoryAdapter.items.indexOfFirst {
                    (it as? Map<*, *>)?.get("category_id")?.toString() == activity.currentCategoryId
                }.coerceAtLeast(0)
                val holder = list.findViewHolderForAdapterPosition(index)
                if (holder != null) holder.itemView.requestFocus() else list.requestFocus()
            }
            1 -> activity.actionFavorite.requestFocus()
            2 -> {
                val holder = activity.rvChannels.findViewHolderForAdapterPosition(activity.selectedChannelIndex)
                if (holder != null) holder.itemView.requestFocus() else activity.rvChannels.requestFocus()
            }
            else -> if (activity.channelAdapter.items.isNotEmpty()) activity.rvChannels.scrollToPosition(0)
        }
    }
}

/** Once a minute the visible channel rows are bound again, so their programme texts stay current. */
object RefreshScheduler {
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val refreshTask: Runnable = object : Runnable {
        override fun run() {
            val activity = LiveCategoryOrder.activity
            if (activity != null && !activity.isDestroyed) {
                val adapter = activity.rvChannels.adapter
                if (adapter != null && adapter.itemCount > 0) adapter.notifyItemRangeChanged(0, adapter.itemCount, "playing")
            }
            handler.postDelayed(this, 60_000L)
        }
    }
}

/** Logs the live player's errors and format changes. */
@UnstableApi
class PlaybackLogger : AnalyticsListener {
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        Log.e("LivePlayer", "error " + error.errorCodeName + ": " + error.message)
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: androidx.media3.common.Format, decoderReuseEvaluation: androidx.media3.exoplayer.DecoderReuseEvaluation?) {
        Log.d("LivePlayer", "video " + format.width + "x" + format.height + " " + format.sampleMimeType)
    }
}

/** The live player's sources: HTTP with the panel's user agent and redirects across http/https. */
@UnstableApi
object PlayerSetup {
    private var httpFactory: DefaultHttpDataSource.Factory? = null

    @JvmStatic
    fun init() {
        if (httpFactory != null) return
        val factory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15_000)
            .setReadTimeoutMs(15_000)
        if (AppConfig.userAgent.isNotBlank()) factory.setUserAgent(AppConfig.userAgent)
        httpFactory = factory
    }

    @JvmStatic
    fun mediaSourceFactory(context: Context): MediaSource.Factory {
        init()
        return DefaultMediaSourceFactory(DefaultDataSource.Factory(context, httpFactory!!))
    }
}
