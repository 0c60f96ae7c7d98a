/*
 * Orders the live TV category list and runs the long-press menu that pins, moves or hides a
 * category. All state lives in this singleton, which the hosting activity fills in; each UI entry
 * point returns early while a field it needs is null. orderCategories builds the order from watch
 * time, a saved order and a pinned set, which are kept per server and session in shared
 * preferences as comma-separated ids. Menu actions write those lists, and then notifyOrderChanged
 * re-sorts the repository list and pushes the visible categories through orderListener. A move
 * sets selectedKey and snapshots currentOrder, and finishReorder then either saves the order or
 * restores that snapshot.
 */
package app.tv

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.LiveActivity
import org.json.JSONArray
import java.util.Locale
import kotlin.Triple

object LiveCategoryOrder {
    // Seules les catégories dont l'id est entièrement numérique sont réordonnables.
    @JvmStatic
    fun isNumericId(cat: Any?): Boolean {
        // The id is trimmed before the check, so " 7 " counts as numeric, while "" or a non-map
        // value does not.
        val id = (cat as? Map<*, *>)?.get("category_id")?.toString()?.trim().orEmpty()
        return id.matches(Regex("\\d+"))
    }
    /**
     * Owning screen. While it is null, the menu, finishReorder and notifyOrderChanged do nothing.
     */
    @JvmField var activity: LiveActivity? = null
    /**
     * Returns the list currently on screen. It is re-read on every call, so adapter positions used
     * for dimming and scrolling match the displayed rows.
     */
    @JvmField var categorySource: (() -> List<Any?>?)? = null
    @JvmField var hintView: TextView? = null
    /** The tip on holding OK, shown once (GlobalFocusWatcher). */
    @JvmField var tipView: View? = null
    @JvmField var categoryList: RecyclerView? = null
    @JvmField var panelView: LinearLayout? = null
    /**
     * Receives a complete replacement list for the category column, either the re-sorted order or
     * the snapshot restored on cancel.
     */
    @JvmField var orderListener: ((List<Any?>) -> Unit)? = null
    @JvmField var listCallback: Function<*>? = null
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    // Ordre affiché avant le déplacement, rétabli en cas d'annulation.
    @JvmField var currentOrder: List<Any?> = emptyList()
    @JvmField var lastTick = 0L; @JvmField var active = false
    /**
     * Id of the category being moved. While it is non-null, the menu refuses to open and every
     * other row is dimmed.
     */
    @JvmField var selectedKey: String? = null
    /**
     * Drops the selection without saving anything, restores the idle hint and full opacity, and
     * scrolls back to the previously selected row.
     */
    @JvmField val checkActive = Runnable {
        val old = selectedKey; selectedKey = null
        hintView?.let { refreshDimming(); setHintText(it, false) }
        if (old != null) scrollToCategory(0, old)
    }
    /**
     * Set only by the menu's move action. finishReorder uses it to tell a real move from a bare
     * selection.
     */
    @JvmField var reorderMode = false
    /**
     * Time of the last accepted long press, used for the 1.5 s debounce in showCategoryMenu.
     */
    @JvmField var lastPinTime = 0L
    @JvmField var saving = false

    @JvmStatic
    fun orderCategories(context: Context, cats: List<Any?>): ArrayList<Any?> {
        if (cats.size < 2) return ArrayList(cats)
        // Original order with no pins returns the input untouched. If there are pins, pinning
        // still applies in original mode, and non-numeric categories still move to the front.
        if (isOriginalOrder() && readCategoryList(context, pinKey()).isEmpty()) return ArrayList(cats)
        // Non-numeric categories keep their input order, are never re-sorted, and always come
        // before the numeric ones.
        val standard = cats.filter { !isNumericId(it) }
        var custom = cats.filter { isNumericId(it) }
        // L'ordre ORIGINAL (réglage) ne remonte rien "regardé", il garde strictement
        // l'ordre provider. Sinon : les catégories cumulant >= 60 s de visionnage passent
        // en tête, triées par temps décroissant ; au-dessous du seuil, conserve l'ordre d'origine.
        if (!isOriginalOrder()) {
            val watch = HashMap<String, Int>()
            try {
                // The watch history is stored per server and session as a JSON array. A missing
                // entry parses as an empty array.
                val arr = JSONArray(context.getSharedPreferences("bt_recent", 0)
                    .getString("${IptvRepository.serverUrl}_${IptvRepository.sessionId}", "[]"))
                // Seconds are summed per category id across all history entries. Entries without a
                // channel category are skipped.
                for (i in 0 until arr.length()) { val o = arr.optJSONObject(i) ?: continue; val k = o.optJSONObject("ch")?.optString("category_id").orEmpty().trim(); if (k.isNotEmpty()) watch[k] = (watch[k] ?: 0) + o.optInt("sec") }
            } catch (_: Exception) {}
            // The list is only re-sorted when some category scores above zero. Ties fall back to
            // the original index, so unwatched categories keep their relative order.
            if (custom.isNotEmpty() && custom.any { watchScore(watch, it) > 0 }) {
                custom = custom.mapIndexed { i, c -> i to c }
                    .sortedWith(compareByDescending<Pair<Int, Any?>> { watchScore(watch, it.second) }.thenBy { it.first })
                    .map { it.second }
            }
        }
        // Épinglées d'abord, puis l'ordre enregistré, puis la position actuelle.
        val order = if (isOriginalOrder()) emptyList() else
            readCategoryList(context, "ord_${IptvRepository.serverUrl}_${IptvRepository.sessionId}")
        val pinned = readCategoryList(context, pinKey())
        // Example: custom is [3,1,2] after the watch sort, pinned is ["2"] and the saved order is
        // ["1","3"]. The pinned 2 goes first, then 1 (order 0) and 3 (order 1), giving [2,1,3].
        // Ids absent from the saved order rank at order.size, after the listed ones, by current
        // position.
        if (order.isNotEmpty() || pinned.isNotEmpty()) {
            val ot = order.mapIndexed { i, id -> id to i }.toMap()
            custom = custom.mapIndexed { i, c -> i to c }
                .sortedWith(compareByDescending<Pair<Int, Any?>> { it.second.catId() in pinned }
                    .thenBy { ot[it.second.catId()] ?: order.size }
                    .thenBy { it.first })
                .map { it.second }
        }
        // Example: standard [fav] plus custom [2,1,3] returns [fav,2,1,3].
        return ArrayList(standard + custom)
    }

    // Adulte jamais remonté en tête (même au-dessus du seuil), ni classé "regardé".
    @JvmStatic
    fun watchScore(watch: HashMap<String, Int>, c: Any?): Int {
        val name = c.catName()
        // An adult name scores 0 even with heavy viewing, so it is never lifted above unwatched
        // categories.
        if (TitleCleaner.isAdultTitle(name) || Regex("xxx|adult|porn|\\+18|18\\+", RegexOption.IGNORE_CASE).containsMatchIn(name)) return 0
        // Below 60 s the score is 0: 59 s scores 0, while 60 s scores 60.
        val s = watch[c.catId()] ?: 0; return if (s >= 60) s else 0
    }

    @JvmStatic
    fun pinKey() = "pin_${IptvRepository.serverUrl}_${IptvRepository.sessionId}"
    @JvmStatic
    fun dpToPx(a: Activity, d: Float) = (d * a.resources.displayMetrics.density + 0.5f).toInt()
    @JvmStatic
    fun Any?.catId() = (this as? Map<*, *>)?.get("category_id")?.toString()?.trim().orEmpty()
    /** Java callers' name for catId. */
    @JvmStatic
    fun categoryIdOf(cat: Any?): String = cat.catId()
    @JvmStatic
    fun Any?.catName() = (this as? Map<*, *>)?.get("category_name")?.toString()?.trim().orEmpty()
    @JvmStatic
    fun isOriginalOrder() = IptvRepository.appContext?.getSharedPreferences("bt_prefs", 0)?.getBoolean("origOrder", false) == true

    // Langue de l'app, ou celle du système si aucune n'est réglée.
    private fun isFrench(): Boolean {
        val lang = IptvRepository.language.ifBlank { Locale.getDefault().language }
        return lang.lowercase(Locale.ROOT).startsWith("fr")
    }

    // Menu d'options d'une catégorie : Épingler · Déplacer · Masquer.
    @JvmStatic
    fun showCategoryMenu(cat: Map<*, *>): Boolean {
        val a = activity ?: return false
        if (!isNumericId(cat)) return false
        // While a move is in progress, the press is not handled here.
        if (selectedKey != null) return false
        // Anti-rebond de l'appui long.
        val now = System.currentTimeMillis()
        // A second press within 1500 ms returns true, which consumes it without opening another
        // menu.
        if (now - lastPinTime < 1500) return true
        lastPinTime = now
        val id = cat.catId(); val name = cat.catName()
        // The pinned state is read once, when the menu opens. It fixes both the label and whether
        // the action adds or removes the id.
        val pinned = id in readCategoryList(a, pinKey())

        val items = ArrayList<Triple<Int, String, () -> Unit>>()
        // The list is re-read at click time, so only this id changes relative to what is stored
        // now. The order is then recomputed and the row refocused.
        val pinAction: () -> Unit = {
            val set = readCategoryList(a, pinKey())
            if (pinned) set.remove(id) else set.add(id)
            saveCategoryList(a, pinKey(), set.toList())
            notifyOrderChanged(id)
        }
        items += Triple(R.drawable.bay_ic_pin,
            if (pinned) (if (isFrench()) "Désépingler" else "Unpin")
            else (if (isFrench()) "Épingler en haut" else "Pin to top"),
            pinAction)
        // « Déplacer » masqué si l'ordre ORIGINAL est actif.
        if (!isOriginalOrder()) {
            // Starts a move. The displayed list is snapshotted so that a cancel in finishReorder
            // can restore it, and the hint switches to its moving text.
            val moveAction: () -> Unit = {
                reorderMode = true; selectedKey = id; saving = false
                currentOrder = categorySource?.invoke().orEmpty()
                hintView?.let { setHintText(it, true) }; refreshDimming()
                scrollToCategory(0, id)
            }
            items += Triple(R.drawable.bay_ic_move,
                if (isFrench()) "Déplacer la catégorie" else "Move category",
                moveAction)
        }
        val hideAction: () -> Unit = { a.showHideOptionsMenu(cat) }
        items += Triple(R.drawable.bay_ic_hide,
            if (isFrench()) "Masquer la catégorie" else "Hide category",
            hideAction)

        // The side panel is hidden before the dialog appears.
        panelView?.visibility = View.GONE

        val dialog = Dialog(a)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val root = LinearLayout(a).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                cornerRadius = dpToPx(a, 17.6f).toFloat()
                setColor(0xF7090B12.toInt())
                setStroke(dpToPx(a, 1f), 0x4DFFB400)
            }
            setPadding(dpToPx(a, 27f), dpToPx(a, 24f), dpToPx(a, 27f), dpToPx(a, 19f))
        }
        // En-tête fixe non focusable.
        root.addView(TextView(a).apply {
            text = (if (isFrench()) "Catégorie" else "Category").uppercase(Locale.ROOT)
            textSize = 12f
            letterSpacing = 0.35f
            setTextColor(0xFFFEEE5C.toInt())
            typeface = FontLoader.load(a, R.font.rubik_semibold)
        })
        // Nom de la catégorie sous l'en-tête.
        root.addView(TextView(a).apply {
            text = name
            textSize = 22f
            setTextColor(0xFFFFFFFF.toInt())
            typeface = FontLoader.load(a, R.font.rubik_semibold)
            maxLines = 1; ellipsize = TextUtils.TruncateAt.END
        }, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = dpToPx(a, 4f); it.bottomMargin = dpToPx(a, 16f) })

        val focusables = ArrayList<View>()
        for (item in items) {
            val iconRes = item.first; val title = item.second; val run = item.third
            val row = LinearLayout(a).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                isFocusable = true
                isClickable = true
                setPadding(dpToPx(a, 17.6f), 0, dpToPx(a, 17.6f), 0)
                val stateNormal = GradientDrawable().apply {
                    cornerRadius = dpToPx(a, 11.2f).toFloat()
                    setColor(0xFF10131C.toInt())
                    setStroke(dpToPx(a, 1.2f), 0xFF2C3242.toInt())
                }
                val stateFocused = GradientDrawable().apply {
                    cornerRadius = dpToPx(a, 11.2f).toFloat()
                    setColor(0xFFFFB400.toInt())
                }
                // The focused state must be added before the empty fallback state, because the
                // first matching state wins. In the reverse order the row would never turn gold.
                background = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_focused), stateFocused)
                    addState(intArrayOf(), stateNormal)
                }
                val iv = ImageView(a).apply {
                    setImageResource(iconRes)
                }
                addView(iv, LinearLayout.LayoutParams(dpToPx(a, 20.8f), dpToPx(a, 20.8f)).apply { rightMargin = dpToPx(a, 12.8f) })
                val label = TextView(a).apply {
                    text = title
                    textSize = 17.6f
                    typeface = FontLoader.load(a, R.font.rubik_semibold)
                    maxLines = 1
                }
                addView(label, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                // Texte blanc par défaut, sombre sur le fond doré au focus.
                label.setTextColor(0xFFFFFFFF.toInt())
                iv.setColorFilter(0xFFFFFFFF.toInt())
                // The text and icon turn dark on focus so they stay readable on the focused
                // background, and return to white on blur.
                setOnFocusChangeListener { _, hasF ->
                    val txt = if (hasF) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                    label.setTextColor(txt)
                    iv.setColorFilter(txt)
                    iv.isSelected = hasF
                }
                // The dialog is dismissed before the action runs, so scrolling and focus requests
                // made by the action land in the list rather than the closing dialog.
                setOnClickListener { dialog.dismiss(); run() }
            }
            root.addView(row, LinearLayout.LayoutParams(dpToPx(a, 394f), dpToPx(a, 51f)).also { it.bottomMargin = dpToPx(a, 8f) })
            focusables += row
        }

        root.addView(TextView(a).apply {
            text = if (isFrench())
                "OK : choisir · Retour : fermer"
            else "OK : choose · Back : close"
            textSize = 12.8f
            setTextColor(0x80FFFFFF.toInt())
            typeface = FontLoader.load(a, R.font.rubik)
            gravity = Gravity.CENTER
        }, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = dpToPx(a, 3f) })

        dialog.setContentView(root)
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.5f)
            setLayout(dpToPx(a, 448f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.BayDialogFade)
        }
        // Focus goes to the first row, pin or unpin, so the D-pad starts at the top of the menu.
        focusables.firstOrNull()?.requestFocus()
        dialog.show()
        return true
    }

    @JvmStatic
    fun scrollToCategory(offset: Int, key: String) {
        val list = categoryList ?: return
        val cats = categorySource?.invoke() ?: return
        val idx = cats.indexOfFirst { it.catId() == key }
        if (idx < 0) return
        // Posted so that scrolling happens after any pending layout from a list update.
        list.post {
            (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(idx, offset)
            // If the row is not laid out yet, the holder is null and the list only scrolls without
            // taking focus.
            list.findViewHolderForAdapterPosition(idx)?.itemView?.requestFocus()
        }
    }
    // Aligne l'indication sur le nom de la première catégorie visible.
    @JvmStatic
    fun alignOverlay() {
        val hint = hintView ?: return; val list = categoryList ?: return
        val location = IntArray(2); list.getLocationInWindow(location)
        // Uses the first attached child, which is the first visible row, not adapter position 0.
        val first = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull()
        val nameView = first?.findViewById<View>(R.id.txt_cat_name)
        // Without a visible name view, the hint aligns with the list's left edge in window
        // coordinates.
        var col = location[0]
        nameView?.also { t ->
            val tl = IntArray(2); t.getLocationInWindow(tl); col = tl[0] + t.paddingLeft
        }
        // The hint must sit in a FrameLayout; any other parent's layout params would make this
        // cast throw.
        val lp = hint.layoutParams as FrameLayout.LayoutParams
        lp.leftMargin = col; lp.bottomMargin = (14 * hint.context.resources.displayMetrics.density + 0.5f).toInt()
        hint.requestLayout()
    }
    // Atténue toutes les lignes sauf la catégorie en cours de déplacement.
    @JvmStatic
    fun refreshDimming() {
        val list = categoryList ?: return; val cats = categorySource?.invoke() ?: return
        for (i in 0 until list.childCount) {
            val view = list.getChildAt(i); val index = list.getChildAdapterPosition(view)
            // Rows whose position is outside the current list get an empty key, so they dim
            // whenever a move is active.
            val key = if (index in 0 until cats.size) cats[index].catId() else String()
            view.alpha = if (selectedKey == null || key == selectedKey) 1f else 0.35f
        }
    }
    @JvmStatic
    fun setHintText(view: TextView, moving: Boolean) {
        val text = if (moving) "▲▼ " + UiUtils.localized("Déplacer", "Move") + "    OK  " + UiUtils.localized("Valider", "Save") + "   ↩ " + UiUtils.localized("Annuler", "Cancel")
         else UiUtils.localized("Maintenir", "Hold") + "  OK  " + UiUtils.localized(": options", ": options")
        val span = SpannableString(text)
        // Met la touche « OK » en évidence.
        val ok = text.indexOf(" OK ")
        // The span covers four characters, the spaces around "OK" included, so the key looks like
        // a padded badge.
        if (ok >= 0) {
            span.setSpan(BackgroundColorSpan(0xFFFFB200.toInt()), ok, ok + 4, 0)
            span.setSpan(ForegroundColorSpan(0xFF07090F.toInt()), ok, ok + 4, 0)
        }
        view.text = span
        styleLabel(view, moving)
    }
    /** The status label's look: an amber pill while moving, a dark one otherwise. */
    @JvmStatic
    fun styleLabel(view: TextView, active: Boolean) {
        val density = view.resources.displayMetrics.density
        val background = GradientDrawable()
        background.cornerRadius = 10f * density
        background.setColor(if (active) -19456 else -872415232)
        view.background = background
        view.setTextColor(if (active) -16777216 else -1)
        // Padding is 14 dp horizontally and 6 dp vertically, truncated rather than rounded.
        val h = (14 * density).toInt()
        val v = (6 * density).toInt()
        view.setPadding(h, v, h, v)
    }
    @JvmStatic
    fun finishReorder(ok: Boolean) {
        // With no selection there is nothing to finish. The selection is cleared before any
        // saving, so the hint and dimming reset even on cancel.
        val a = activity ?: return; val key = selectedKey ?: return
        selectedKey = null; hintView?.let { setHintText(it, false) }
        refreshDimming()
        // A selection that was not started by the move action only scrolls back and saves nothing.
        if (!reorderMode) { scrollToCategory(0, key); return }
        // Cancel republishes the snapshot taken when the move started.
        if (!ok) { orderListener?.invoke(currentOrder); scrollToCategory(0, key); return }
        val cats = categorySource?.invoke().orEmpty()
        // Les catégories réordonnables dans leur ordre actuel à l'écran.
        val slots = cats.filter { isNumericId(it) }
            .map { it.catId() }
        // The saved order covers every category in the repository list, not only the visible ones,
        // so hidden or filtered categories keep their places.
        val allIds = IptvRepository.categoryList.map { it.catId() }.filter { it.isNotEmpty() }
        val slotSet = slots.toSet()
        val it2 = slots.iterator()
        // Each slot position in the full list takes the next id in on-screen order. Example: full
        // [x,1,y,2,3] with screen order [3,1,2] becomes [x,3,y,1,2].
        saveCategoryList(a, "ord_${IptvRepository.serverUrl}_${IptvRepository.sessionId}",
            allIds.map { if (it in slotSet) it2.next() else it })
        // Déplacer une catégorie hors du bloc épinglé la désépingle ; la déplacer
        // dans le bloc l'épingle.
        var pinned: List<String> = readCategoryList(a, pinKey())
        val pc = pinned.size
        val pos = slots.indexOf(key)
        val pn = key in pinned
        // Pinned ids are the first pc slots. Example: pinned [5,7], so pc is 2; moving 9 to
        // position 1 pins it, and moving 5 to position 3 unpins it. With no pins, nothing is ever
        // pinned by a move.
        if (pn && pos >= pc) pinned = pinned.filter { it != key }
        else if (!pn && pc > 0 && pos < pc) pinned = pinned + key
        // Pins are stored in their new on-screen order. Ids not on screen have index -1 and sort
        // first.
        saveCategoryList(a, pinKey(), pinned.sortedWith(compareBy<String> { slots.indexOf(it) }))
        notifyOrderChanged(key)
        val msg = if (isFrench()) "Ordre enregistré" else "Order saved"
        activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun readCategoryList(context: Context, key: String): ArrayList<String> {
        // Reads a comma-separated list. A missing key, empty string or blank entries yield an
        // empty or shorter list.
        val string = context.getSharedPreferences("bay_live_cats", 0).getString(key, "")
        return (string ?: "").split(",").map { it.trim() }.filterTo(ArrayList()) { it.isNotEmpty() }
    }

    // Retrie la liste globale puis republie les catégories affichées dans ce nouvel ordre.
    @JvmStatic
    fun notifyOrderChanged(key: String) {
        val a = activity ?: return
        // The repository list is re-sorted first, so later reads of IptvRepository.categoryList
        // already reflect the new pins and order.
        IptvRepository.categoryList = orderCategories(a, IptvRepository.categoryList)
        val cats = categorySource?.invoke() ?: return
        val standard = cats.filter { !isNumericId(it) }
        val custom = cats.filter { isNumericId(it) }
        val ids = custom.map { it.catId() }.toSet()
        // Only the numeric categories currently shown are kept, in the new global order. Example:
        // shown [fav,1,2] with a global order [2,5,1] publishes [fav,2,1].
        orderListener?.invoke(standard + IptvRepository.categoryList.filter { it.catId() in ids })
        scrollToCategory(0, key)
    }

    @JvmStatic
    fun saveCategoryList(activity: LiveActivity, key: String, list: List<String>) {
        // apply() writes asynchronously, but a readCategoryList call right after sees the new
        // value, because the in-memory preferences are updated at once.
        activity.getSharedPreferences("bay_live_cats", 0).edit().putString(key, list.joinToString(",")).apply()
    }
}
