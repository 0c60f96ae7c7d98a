/*
 * Builds an on-screen keyboard as a vertical stack of four letter rows and a bottom row, with
 * every key made as a TextView by createKey. Letter keys click through KeyClickListener with their
 * own character. The backspace, toggle, space, delete and action keys click through
 * ActionClickListener2 with indices 0 to 4. Letter keys are also kept in keyViews so toggleSymbols
 * can relabel them from specialMap and flip the toggle label. toggleKey, spaceKey, clearKey and
 * actionKey are assigned only in init, which must finish before toggleSymbols or setActionLabel
 * runs.
 */
package com.bridatia.tv.myandroidtv

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import app.tv.ActionClickListener2
import androidx.core.content.ContextCompat
import app.tv.FocusHighlightListener
import app.tv.FontLoader
import app.tv.KeyClickListener
import app.tv.KeyboardKeyListener
import app.tv.UiUtils

import com.Baydeck.Baytv.R

/**
 * Custom virtual keyboard view for TV.
 * Contains AlphaNumerical grid and action keys.
 */
class BtKeyboardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Listener for key interactions
    @JvmField var listener: KeyboardKeyListener? = null

    // State management
    @JvmField var symbolsMode = false

    // Symbol for each letter key
    val specialMap = mapOf(
        'A' to "1", 'B' to "2", 'C' to "3", 'D' to "&", 'E' to "#", 'F' to "(", 'G' to ")",
        'H' to "4", 'I' to "5", 'J' to "6", 'K' to "@", 'L' to "!", 'M' to "?", 'N' to ":",
        'O' to "7", 'P' to "8", 'Q' to "9", 'R' to ".", 'S' to "-", 'T' to "_", 'U' to "\"",
        'V' to "0", 'W' to "/", 'X' to "$", 'Y' to "%", 'Z' to "+", '-' to "[", '\'' to "]"
    )
    /** specialMap under the name KeyClickListener reads. */
    @JvmField val keyMap: Map<Char, String> = specialMap

    // Letter keys with their characters
    val keyViews = mutableListOf<Pair<TextView, Char>>()
    /**
     * Both typefaces are loaded once per view: the regular one for every key in createKey, and the
     * semibold one only for the three bottom keys.
     */
    val segoeKeyboard = FontLoader.getFont(context, R.font.rubik_regular)
    val segoeKeyboardBold = FontLoader.getFont(context, R.font.rubik_semibold)
    var firstKeyView: TextView? = null
    lateinit var toggleKey: TextView
    lateinit var spaceKey: TextView
    lateinit var clearKey: TextView
    lateinit var actionKey: TextView

    init {
        // Seven characters per row give 28 letter keys, and each has an entry in specialMap, so
        // symbols mode always finds a label.
        val rows = arrayOf("ABCDEFG", "HIJKLMN", "OPQRSTU", "VWXYZ-'")

        orientation = VERTICAL
        // Keep child views unclipped
        clipChildren = false
        clipToPadding = false

        rows.forEachIndexed { rowIndex, rowStr ->
            val rowLayout = LinearLayout(context).apply {
                orientation = HORIZONTAL
                clipChildren = false
            }

            rowStr.forEach { char ->
                val keyView = createKey(char.toString(), 42f, 44f, 17f, R.drawable.bt_sel_key, R.color.bt_txt_sel_white).apply {
                    setOnClickListener(KeyClickListener(this@BtKeyboardView, char))
                }
                keyViews.add(keyView to char)
                // Keeps the 'A' key, the top-left key, as firstKeyView.
                if (rowIndex == 0 && char == 'A') {
                    firstKeyView = keyView
                }
                rowLayout.addView(keyView)
            }

            // Add extra keys per row
            if (rowIndex == 0) {
                val backSpaceKey = createKey("⌫", 58f, 44f, 17f, R.drawable.bt_sel_key, R.color.bt_txt_sel_white)
                val params = backSpaceKey.layoutParams as LayoutParams
                // Replaces the 2dp start margin from createKey with 12dp, which is 24 px at
                // density 2.0; the cast holds because createKey assigns LinearLayout.LayoutParams.
                params.marginStart = (12f * context.resources.displayMetrics.density + 0.5f).toInt()
                backSpaceKey.setOnClickListener(ActionClickListener2(this, 0))
                rowLayout.addView(backSpaceKey)
            } else if (rowIndex == 1) {
                // Only row 1 gets the toggle key, so toggleKey is assigned here during init, and
                // toggleSymbols depends on it.
                toggleKey = createKey("&123", 58f, 44f, 12f, R.drawable.bt_sel_key, R.color.bt_txt_sel_white)
                val params = toggleKey.layoutParams as LayoutParams
                params.marginStart = (12f * context.resources.displayMetrics.density + 0.5f).toInt()
                toggleKey.setOnClickListener(ActionClickListener2(this, 1))
                rowLayout.addView(toggleKey)
            }

            addView(rowLayout)
        }

        // Bottom row with the space, delete and action keys
        val bottomLayout = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = UiUtils.dpToPx(context, 8f)
            }
        }

        spaceKey = createKey(UiUtils.localized("ESPACE", "SPACE"), 122f, 40f, 11f, R.drawable.bt_sel_tile, R.color.bt_txt_sel_white)

        clearKey = createKey(UiUtils.localized("SUPPRIMER", "DELETE"), 122f, 40f, 11f, R.drawable.bt_sel_tile, R.color.bt_txt_sel_white)

        // Only the action key uses the accent background and text color; setActionLabel can later
        // replace its text.
        actionKey = createKey(UiUtils.localized("VALIDER", "OK"), 122f, 40f, 11f, R.drawable.bt_sel_key_accent, R.color.bt_txt_sel_accent)

        listOf(spaceKey, clearKey, actionKey).forEach { btn ->
            btn.letterSpacing = 0.1f
            btn.typeface = segoeKeyboardBold
            // Clears the FocusHighlightListener that createKey set, so the three bottom keys get
            // no such focus handler.
            btn.onFocusChangeListener = null
            bottomLayout.addView(btn)
        }

        // Indices 2, 3 and 4 follow 0 for backspace and 1 for the toggle key, so one listener
        // class tells all five action keys apart by number.
        spaceKey.setOnClickListener(ActionClickListener2(this, 2))
        clearKey.setOnClickListener(ActionClickListener2(this, 3))
        actionKey.setOnClickListener(ActionClickListener2(this, 4))

        addView(bottomLayout)
    }

    fun createKey(title: String, wDp: Float, hDp: Float, textSp: Float, bg: Int, textColor: Int): TextView {
        return TextView(context).apply {
            // Sizes convert dp to px, rounding to the nearest pixel: 42dp at density 2.0 is
            // 42*2+0.5 = 84.5, truncated to 84 px; at density 1.5, 2dp is 3.5, giving 3 px.
            layoutParams = LayoutParams(
                (wDp * context.resources.displayMetrics.density + 0.5f).toInt(),
                (hDp * context.resources.displayMetrics.density + 0.5f).toInt()
            ).apply {
                val margin = (2f * context.resources.displayMetrics.density + 0.5f).toInt()
                setMargins(margin, margin, margin, margin)
            }
            gravity = Gravity.CENTER
            text = title
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp)
            typeface = segoeKeyboard
            setTextColor(ContextCompat.getColorStateList(context, textColor))
            setBackgroundResource(bg)
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true

            // Every key gets this focus listener here; the bottom row removes it again after
            // creation.
            setOnFocusChangeListener(FocusHighlightListener(0, this@BtKeyboardView))
        }
    }

    fun setListener(listener: KeyboardKeyListener?) {
        this.listener = listener
    }

    /** Switches the letter keys between letters and their symbols (the &123 key). */
    fun toggleSymbols() {
        symbolsMode = !symbolsMode
        // In symbols mode each key shows its specialMap symbol, for example 'A' becomes "1" and
        // '-' becomes "["; otherwise it shows its own character.
        keyViews.forEach { (view, char) -> view.text = if (symbolsMode) specialMap[char] ?: char.toString() else char.toString() }
        // The toggle key names the mode that a press will switch to.
        toggleKey.text = if (symbolsMode) "ABC" else "&123"
    }

    fun setActionLabel(label: String) {
        actionKey.text = label
    }
}
