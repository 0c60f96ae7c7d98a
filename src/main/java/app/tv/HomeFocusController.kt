package app.tv

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Home's focus controller, built as HomeFocusController(root, rows, header, onRowsDown, onRowsTop): while focus is
 * in a row below the first, the header slides up out of sight, leaving its room to the rows, and
 * onRowsDown runs (the preview stops); when focus comes back to the first row the header returns
 * and onRowsTop runs.
 */
class HomeFocusController(
    private val root: FrameLayout,
    private val rows: RecyclerView,
    private val header: View,
    private val onRowsDown: () -> Any?,
    private val onRowsTop: () -> Any?
) {
    private var collapsed = false

    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        if (newFocus == null || !isInside(newFocus, rows)) return@OnGlobalFocusChangeListener
        val row = rows.findContainingItemView(newFocus) ?: return@OnGlobalFocusChangeListener
        val position = rows.getChildAdapterPosition(row)
        if (position > 0 && !collapsed) {
            collapsed = true
            header.animate().translationY(-header.height.toFloat()).alpha(0f).setDuration(200L)
                .withEndAction { if (collapsed) header.visibility = View.GONE }.start()
            onRowsDown.invoke()
        } else if (position == 0 && collapsed) {
            collapsed = false
            header.visibility = View.VISIBLE
            header.animate().translationY(0f).alpha(1f).setDuration(200L).start()
            onRowsTop.invoke()
        }
    }

    init {
        root.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
            }
        })
    }

    private fun isInside(view: View, parent: View): Boolean {
        var current: Any? = view
        while (current is View) {
            if (current === parent) return true
            current = current.parent
        }
        return false
    }
}
