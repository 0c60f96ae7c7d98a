package app.tv

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Handler
import android.os.Looper

/**
 * The in-app message popup: a main-thread poll (tickTask, PeriodicTask kind 3) that shows one
 * pending message at a time as a card in the screen's top-right corner.
 */
object Scheduler2 {

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Polls for a message to show every 1.5 s once started (MyApp starts it 3 s after launch). */
    @JvmField
    val tickTask = PeriodicTask(3)

    /** While true (app in the background) no message is shown. */
    @JvmField
    @Volatile
    var paused = false

    /** True while a popup is on screen; cleared when it has slid out. */
    @JvmField
    @Volatile
    var isOpen = false

    /** How long a popup stays before it slides out, in ms. */
    private const val SHOW_MS = 8000L

    @JvmStatic
    fun dpToPx(context: android.content.Context, value: Int): Float =
        value * context.resources.displayMetrics.density

    /** Shows the message as a popup on the activity, once; marks it shown. */
    @JvmStatic
    fun show(activity: Activity, item: NotificationItem) {
        if (isOpen || activity.isFinishing) return
        if (!MessageCenter.shownIds.add(item.id)) return
        val parent = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        isOpen = true
        val density = activity.resources.displayMetrics.density
        fun px(v: Int) = (v * density).toInt()

        val card = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(px(18), px(14), px(18), px(14))
            background = GradientDrawable().apply {
                cornerRadius = 14 * density
                setColor(Color.argb(235, 20, 20, 28))
            }
            elevation = 24 * density
        }
        card.addView(TextView(activity).apply {
            text = item.title
            setTextColor(Color.WHITE)
            textSize = 16f
        })
        card.addView(TextView(activity).apply {
            text = item.body
            setTextColor(Color.argb(220, 255, 255, 255))
            textSize = 13f
            maxLines = 4
        })
        val params = FrameLayout.LayoutParams(px(380), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END).apply {
            topMargin = px(32)
            rightMargin = px(32)
        }
        parent.addView(card, params)
        card.translationX = dpToPx(activity, 400)
        card.alpha = 0f
        card.animate().translationX(0f).alpha(1f).setDuration(350).start()
        // Slides out after SHOW_MS; the end action removes the card and clears isOpen.
        handler.postDelayed(BackgroundTask(card, activity, parent, 3), SHOW_MS)
    }
}
