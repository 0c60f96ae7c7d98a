/*
 * Drives one RecyclerView adapter class for many screens. Each constructor fixes an integer type,
 * and onCreateViewHolder and onBindViewHolder switch on that type, not on viewType, to build and
 * fill the matching holder. The owner and callback fields hold whatever that screen passed in,
 * such as an activity, a handler or a selection set. Binding casts them back to the class it
 * expects, so a constructor paired with the wrong type fails with a ClassCastException. Bound rows
 * get click, focus and key listeners that capture the adapter, the position and the row data, and
 * onViewRecycled removes them for the poster and timeshift card types. The companion functions
 * open and close the settings category editor and fill a category adapter's selection set from a
 * saved profile file.
 */
package app.tv

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import com.bridatia.tv.myandroidtv.Settings
import com.bridatia.tv.myandroidtv.Settings2
import org.json.JSONObject
import java.io.File
import java.util.LinkedHashSet

/**
 * Extends RecyclerAdapter with BaseViewHolder rows. There is no primary constructor, so the
 * property initializers for selectedIds and requestedRows run before each secondary constructor
 * body.
 */
class ItemAdapter : RecyclerAdapter<BaseViewHolder> {

    // Owning screen, or the set of selected category ids for the category pickers (types 0 and 1).
    @JvmField val owner: Any?
    @JvmField val callback: Any?
    @JvmField var items: List<Any?>
    // Selects which view holder is created and how rows are bound.
    @JvmField val type: Int

    /**
     * Type 0 category picker. It starts with no items and an empty LinkedHashSet as owner, which
     * onBindViewHolder reads to draw each checkbox. The Byte argument only picks this overload and
     * is never read.
     */
    constructor(first: CategoryItemCallback, unused: Byte) {
        type = 0
        items = CollectionUtils.EMPTY
        callback = first
        owner = LinkedHashSet<String>()
        // Points at the same set, so an id added or removed through selectedIds is what the
        // checkboxes show. This runs after the field's null initializer, because initializers come
        // before a secondary constructor body.
        selectedIds = owner
    }

    /** Settings2's name for the picker's selection set (the owner of type 0). */
    @JvmField var selectedIds: Any? = null

    /**
     * General constructor where the caller chooses the type. Owner and callback must be of the
     * classes that the matching create and bind branches cast them to, for example SearchActivity
     * for 4, SearchTimeshiftActivity for 6 and SearchseriesActivity for 10.
     */
    constructor(activity: HostActivity, items: List<Any?>, callback: Action, type: Int) {
        this.type = type
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 1 category picker, like type 0, but selectedIds stays null and rows only parse Map
     * items.
     */
    constructor(first: CategoryAdapterFactory) {
        type = 1
        items = CollectionUtils.EMPTY
        callback = first
        owner = LinkedHashSet<String>()
    }

    /**
     * Type 2 EPG day rows. Handler is given to each day's DayProgramAdapter, and secondary is
     * invoked with each day's horizontal list once its adapter is set.
     */
    constructor(items: List<Any?>, handler: DayHandler, secondary: DayHandler) {
        type = 2
        this.items = items
        callback = handler
        owner = secondary
    }

    /**
     * Type 3 poster grid for SearchActivity. The overload with a trailing Byte builds the type 5
     * history list instead.
     */
    constructor(activity: SearchActivity, items: ArrayList<out Any?>, callback: SearchKeyCallback) {
        type = 3
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 5 history rows. The Byte argument only selects this overload over the type 3 one.
     */
    constructor(activity: SearchActivity, items: ArrayList<out Any?>, callback: SearchKeyCallback, unused: Byte) {
        type = 5
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 11 series history rows. The Byte argument only separates this from the type 9 poster
     * constructor below.
     */
    constructor(activity: SearchseriesActivity, items: ArrayList<out Any?>, callback: SearchKeyHandler, unused: Byte) {
        type = 11
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 9 series poster grid. Items must be maps, which onBindViewHolder reads by key.
     */
    constructor(activity: SearchseriesActivity, items: ArrayList<out Any?>, callback: SearchKeyHandler) {
        type = 9
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 7 timeshift result cards. Every item must be a ReplaySearchItem.
     */
    constructor(activity: SearchTimeshiftActivity, items: List<Any?>, callback: ActionHandler) {
        type = 7
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 8 timeshift history strings. The Byte argument only separates this from the type 7
     * overload.
     */
    constructor(activity: SearchTimeshiftActivity, items: ArrayList<out Any?>, callback: ActionHandler, unused: Byte) {
        type = 8
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 12 menu rows for Settings. Each item must be a CharSequence.
     */
    constructor(activity: Settings, items: List<Any?>, callback: MenuSelectHandler) {
        type = 12
        owner = activity
        this.items = items
        this.callback = callback
    }

    /**
     * Type 13 menu rows for Settings2, bound like type 12 but with Settings2 handlers.
     */
    constructor(activity: Settings2, items: List<Any?>, callback: MenuSelectHandler) {
        type = 13
        owner = activity
        this.items = items
        this.callback = callback
    }

    /** The EPG grid's channel rows (type 15): rowSetup gets each new programme strip, rowFocus focuses a row by position. */
    constructor(items: List<Any?>, rowSetup: Callback2, rowFocus: Callback2) {
        type = 15
        this.items = items
        // Kept as callback so onCreateViewHolder can hand it each new row's programsList before
        // returning the holder.
        callback = rowSetup
        // Kept as owner. bindRow receives it cast to Callback2, together with requestedRows, which
        // is one set shared by every row of this adapter.
        owner = rowFocus
    }

    /** The rows whose programmes were asked for (type 15). */
    @JvmField val requestedRows = HashSet<Int>()

    /**
     * Type 14 shift categories, bound by the else branches. Holder becomes owner and must also be
     * a View.OnKeyListener, because every row uses it as its key listener. Items start empty until
     * the list is reassigned.
     */
    constructor(first: ShiftCategorySelectHandler, holder: ShiftCategoryFocusHandler) {
        type = 14
        callback = first
        owner = holder
        items = CollectionUtils.EMPTY
    }

    /**
     * Counts whatever list items holds right now, so replacing items must be followed by a notify
     * call, as openCategoryEditor does.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Only types 3, 7 and 9 clean up here. Other types keep their listeners until the next bind
     * overwrites them.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        when (type) {
            3 -> {
                val poster = holder as PosterHolder
                val context = poster.itemView.context
                // Cancels any Glide request on this poster view, so a late result for the old item
                // cannot appear in the reused cell.
                com.bumptech.glide.Glide.with(context).clear(poster.posterImage)
                poster.posterImage.setImageDrawable(null)
                poster.badgeSpacer.visibility = INVISIBLE
                // Dropping the listeners releases the old item and position they captured at bind
                // time.
                poster.focusBorder.setOnClickListener(null)
                poster.focusBorder.setOnFocusChangeListener(null)
                poster.focusBorder.setOnKeyListener(null)
            }

            7 -> {
                val poster = holder as SeriesPosterHolder
                // Card listeners hold the old ReplaySearchItem, and clearing them stops a recycled
                // card from acting on it before it is bound again.
                poster.card.setOnClickListener(null)
                poster.card.onFocusChangeListener = null
                poster.card.setOnKeyListener(null)
            }

            9 -> {
                val poster = holder as SeriesKeyHolder
                val context = poster.itemView.context
                com.bumptech.glide.Glide.with(context).clear(poster.posterImage)
                poster.posterImage.setImageDrawable(null)
                // Unlike type 3, the loading overlay is also hidden here, so a recycled cell
                // starts without the spinner.
                poster.loadingOverlay.visibility = GONE
                poster.badgeSpacer.visibility = INVISIBLE
                poster.focusBorder.setOnClickListener(null)
                poster.focusBorder.setOnFocusChangeListener(null)
                poster.focusBorder.setOnKeyListener(null)
            }
        }
    }

    // Applies the focused or normal card background and text colors.
    fun setCardFocused(holder: SeriesPosterHolder, focused: Boolean) {
        // Requires owner to be a SearchTimeshiftActivity, so only type 7 cards can use this. The
        // type 7 bind calls it with false to reset a recycled card.
        val activity = owner as SearchTimeshiftActivity
        val accent = activity.accentColor
        // Swaps the whole background drawable, so the focused and normal drawables alone define
        // the card's frame.
        holder.card.background = activity.getDrawable(
            if (focused) R.drawable.bg_timeshift_card_focused else R.drawable.bg_timeshift_card_normal
        )
        // When focused, time, title, description and the play marker take the accent color. When
        // not focused, time gets timeColor, title and play turn white and description turns grey.
        if (focused) {
            holder.textA.setTextColor(accent)
            holder.textB.setTextColor(accent)
            holder.textC.setTextColor(accent)
            holder.playText.setTextColor(accent)
            // -1 is the int form of opaque white. The duration label stays white in both states.
            holder.textD.setTextColor(-1)
        } else {
            holder.textA.setTextColor(activity.timeColor)
            holder.textB.setTextColor(-1)
            holder.textC.setTextColor(Color.parseColor("#AAB0C0"))
            holder.playText.setTextColor(-1)
            holder.textD.setTextColor(-1)
        }
    }

    /**
     * Dispatches on the adapter's type, not on getItemViewType. keyCode collects the row's id or
     * date string and stays empty when the data has none.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        var keyCode = ""
        val ownerRef = owner

        when (type) {
            0 -> {
                // Type 0 holders are always ItemViewHolder, because onCreateViewHolder's type 0
                // branch creates them.
                val item = holder as ItemViewHolder
                val root = item.itemRoot
                val raw = items[position]
                // Accepts a Map, a JSONObject or any other value. For any other value, its
                // toString serves as both the name and the id.
                val nameAny = if (raw is Map<*, *>) raw["category_name"]?.toString() else if (raw is JSONObject) raw.optString("category_name", "") else raw.toString()
                val id = if (raw is Map<*, *>) raw["category_id"]?.toString() else if (raw is JSONObject) raw.optString("category_id", "") else raw.toString()
                // A Map without category_id leaves keyCode as the empty string, so that row is
                // checked against, and reports, an empty id.
                if (id != null) keyCode = id
                item.nameText.text = nameAny
                // The checked state comes only from the owner set, so toggling a row must update
                // that set and then rebind the row.
                val selected = (ownerRef as LinkedHashSet<String>).contains(keyCode)
                item.checkImage.setImageResource(if (selected) R.drawable.ic_checkbox_custom else R.drawable.ic_checkbox_empty)
                root.isFocusable = true
                root.isFocusableInTouchMode = true
                root.isClickable = true
                // The click handler captures the position and id at bind time, so a row that moves
                // without being rebound reports stale values.
                root.setOnClickListener(ClickHandler(position, 2, this, keyCode))
                root.setOnKeyListener(ChannelClickListener(2, this))
                root.onFocusChangeListener = FocusChangeHandler4(this, keyCode, item, 2)
            }

            1 -> {
                val item = holder as ItemViewHolder2
                val root = item.itemRoot
                val raw = items[position]
                // Unlike type 0, a JSONObject item is not parsed here; it falls back to toString
                // for both name and id.
                val name = if (raw is Map<*, *>) raw["category_name"]?.toString() else raw.toString()
                val id = if (raw is Map<*, *>) raw["category_id"]?.toString() else raw.toString()
                if (id != null) keyCode = id
                item.nameText.text = name
                val selected = (ownerRef as LinkedHashSet<String>).contains(keyCode)
                item.checkImage.setImageResource(if (selected) R.drawable.ic_checkbox_custom else R.drawable.ic_checkbox_empty)
                root.isFocusable = true
                root.isFocusableInTouchMode = true
                root.isClickable = true
                root.setOnClickListener(ClickHandler(position, 1, this, keyCode))
                root.setOnKeyListener(ChannelClickListener(1, this))
                root.onFocusChangeListener = FocusChangeHandler4(this, keyCode, item, 1)
            }

            2 -> {
                val row = holder as EpgRowHolder
                val recycler = row.nameText2
                // Each day is a Map whose date value is also the key of that day's program list.
                // For example, a day with date D keeps its programs under the key D.
                val day = items[position] as Map<*, *>
                val date = day["date"]
                if (date != null) keyCode = date.toString()
                // A missing date leaves keyCode empty, and a missing or non-list entry gives an
                // empty list, so the day still binds with no programs.
                val channels = day[keyCode] as? List<Any?> ?: CollectionUtils.EMPTY
                row.dateText.text = keyCode
                val context = row.itemView.context
                // A new horizontal LinearLayoutManager and DayProgramAdapter are made on every
                // bind, so nothing from the previously bound day is kept.
                recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val daySelect = callback as DayHandler
                // The callback DayHandler goes to the inner adapter. The owner DayHandler is then
                // invoked with the finished list.
                recycler.adapter = DayProgramAdapter(channels as List<Map<String, Any?>>, daySelect)
                (ownerRef as DayHandler).invoke(recycler)
            }

            3 -> {
                val poster = holder as PosterHolder
                // Type 3 requires owner to be a SearchActivity and every item to be a SearchItem.
                val activity = ownerRef as SearchActivity
                val root = poster.itemView
                val spacer = poster.loadingOverlay
                val title = poster.titleText
                val image = poster.posterImage
                val border = poster.focusBorder
                val badge = poster.badgeText
                val item = items[position] as SearchItem

                // Loading placeholders get flat placeholder colors and lose focusability and their
                // click listener, so D-pad navigation skips them until real data is bound.
                if (item.isLoading) {
                    spacer.visibility = VISIBLE
                    image.setImageDrawable(ColorDrawable(Color.parseColor("#151515")))
                    title.text = "Title"
                    title.setTextColor(Color.parseColor("#151515"))
                    badge.text = ""
                    badge.text = "FILM"
                    badge.setTextColor(Color.parseColor("#202020"))
                    val badgeBg = GradientDrawable()
                    badgeBg.cornerRadius = activity.dpToPxFloat(4)
                    badgeBg.setColor(Color.parseColor("#151515"))
                    badge.background = badgeBg
                    poster.badgeSpacer.visibility = INVISIBLE
                    border.isFocusable = false
                    border.setOnClickListener(null)
                } else {
                    // Real items hide the loading overlay and become focusable again, undoing what
                    // an earlier placeholder bind of this holder turned off.
                    spacer.visibility = GONE
                    border.isFocusable = true
                    title.setTextColor(Color.parseColor("#EAEAEA"))
                    badge.setTextColor(-1)
                    // Six dp in pixels, truncated: density 2.0 gives 12 and density 1.5 gives 9.
                    val pad = (6f * root.resources.displayMetrics.density).toInt()
                    border.isFocusable = true
                    title.text = TitleCleaner.extractDisplayName(item.title)
                    badge.text = "FILM"
                    val badgeBg = GradientDrawable()
                    badgeBg.cornerRadius = activity.dpToPxFloat(3)
                    badgeBg.setColor(Color.parseColor("#33FF8A00"))
                    badge.background = badgeBg
                    // Clears any earlier Glide request on this view before a new image is chosen.
                    com.bumptech.glide.Glide.with(root.context).clear(image)
                    // A blank URL or the literal text null shows a grey fill instead of starting a
                    // load.
                    if (StringUtils.isBlankOrNull(item.imageUrl) || item.imageUrl == "null") {
                        image.setImageResource(android.R.color.darker_gray)
                    } else {
                        val run = PosterLoader(poster, item, pad, activity, 0)
                        // Before layout, the image height is 0 or the grid column count is not yet
                        // positive. In that case the loader is posted to run later on the UI
                        // thread; otherwise it runs at once.
                        if (image.height <= 0 || SearchActivity.computeGridColumns(activity) <= 0) {
                            image.post(ViewFocusTask(position, 8, poster, run))
                        } else {
                            run.invoke()
                        }
                    }
                    // Click, focus and key handlers capture this item and position, and
                    // onViewRecycled removes them again.
                    border.setOnClickListener(ActionClickListener5(13, this, item))
                    border.onFocusChangeListener = ActionClickListener5(1, activity, poster)
                    border.setOnKeyListener(KeyNavListener(activity, poster, this, position, item, 0))
                }
            }

            4 -> {
                // Keyboard keys: owner must be a SearchActivity and every item a key string.
                val action = owner as SearchActivity
                val item = holder as TextViewHolder
                val value = items[position] as String
                val text = item.textView
                // The special keys CLEAR, SPACE and DELETE show a symbol, but the listeners still
                // get the original word, so handlers compare against the words.
                text.text = when (value) {
                    "CLEAR" -> "✕"
                    "SPACE" -> "␣"
                    "DELETE" -> "⌫"
                    else -> value
                }
                text.setOnClickListener(ActionClickListener5(this, value, 14))
                text.onFocusChangeListener = FocusHighlightListener(5, action)
                text.setOnKeyListener(KeyNavListener(this, value, position, item, action))
            }

            5 -> {
                val item = holder as TextViewHolder2
                val value = items[position] as String
                val text = item.textView
                // The stored history string goes through joinPipe with a " | " separator and then
                // extractDisplayName for display, while the listeners get the raw string.
                text.text = TitleCleaner.extractDisplayName(StringUtils.joinPipe(value, " | "))
                text.setOnClickListener(ActionClickListener5(this, value, 15))
                text.onFocusChangeListener = FocusStyleListener2(12)
                val activity = owner as SearchActivity
                text.setOnKeyListener(DigitKeyListener(position, 1, activity, this))
            }

            6 -> {
                val action = owner as SearchTimeshiftActivity
                val item = holder as TextViewHolder3
                val value = items[position] as String
                val text = item.textView
                // Same key labels as type 4. The listeners get the raw key string and a
                // SearchTimeshiftActivity owner.
                text.text = when (value) {
                    "CLEAR" -> "✕"
                    "SPACE" -> "␣"
                    "DELETE" -> "⌫"
                    else -> value
                }
                text.setOnClickListener(ActionClickListener5(this, value, 16))
                text.onFocusChangeListener = FocusHighlightListener(6, action)
                text.setOnKeyListener(KeyNavListener(this, value, position, item, action, 2))
            }

            7 -> {
                val item = holder as SeriesPosterHolder
                val record = items[position] as ReplaySearchItem
                // The time line is start and end joined by " - ", shown exactly as the record
                // holds them.
                item.textA.text = "${record.start} - ${record.end}"
                item.textB.text = record.title
                item.textC.text = record.description
                item.textD.text = record.durationLabel
                // Resets colors and background, because a recycled card may still be in its
                // focused look.
                setCardFocused(item, false)
                item.card.setOnClickListener(ActionClickListener5(17, this, record))
                // The focus listener is given this adapter and the holder, not the activity.
                item.card.onFocusChangeListener = ActionClickListener5(2, this, item)
                val activity = owner as SearchTimeshiftActivity
                item.card.setOnKeyListener(SearchKeyListener(position, activity, this, record, 0))
            }

            8 -> {
                val item = holder as TextViewHolder4
                val value = items[position] as String
                val text = item.textView
                // Type 8 shows history strings as stored, without the joinPipe and
                // extractDisplayName steps used by types 5 and 11.
                text.text = value
                text.setOnClickListener(ActionClickListener5(this, value, 18))
                text.onFocusChangeListener = FocusStyleListener2(13)
                val activity = owner as SearchTimeshiftActivity
                text.setOnKeyListener(SearchKeyListener(position, activity, this, value, 1))
            }

            9 -> {
                val poster = holder as SeriesKeyHolder
                val root = poster.itemView
                val spacer = poster.loadingOverlay
                val title = poster.titleText
                val image = poster.posterImage
                val badge = poster.badgeText
                val border = poster.focusBorder
                val action = owner as SearchseriesActivity
                // Series items are untyped maps, and an _isLoading entry of true marks a
                // placeholder cell.
                val item = items[position] as Map<*, *>

                // Only the Boolean true counts. A missing key or any other value binds the row as
                // a real series.
                if (item["_isLoading"] == true) {
                    spacer.visibility = VISIBLE
                    image.setImageDrawable(ColorDrawable(Color.parseColor("#151515")))
                    title.text = "Title"
                    title.setTextColor(Color.parseColor("#151515"))
                    badge.text = "SERIE"
                    badge.setTextColor(Color.parseColor("#202020"))
                    val badgeBg = GradientDrawable()
                    badgeBg.cornerRadius = action.dpToPixelsFloat(4)
                    badgeBg.setColor(Color.parseColor("#151515"))
                    badge.background = badgeBg
                    poster.badgeSpacer.visibility = INVISIBLE
                    // Unlike type 3, the placeholder here also drops its focus and key listeners.
                    border.isFocusable = false
                    border.setOnClickListener(null)
                    border.onFocusChangeListener = null
                    border.setOnKeyListener(null)
                } else {
                    spacer.visibility = GONE
                    border.isFocusable = true
                    title.setTextColor(Color.parseColor("#EAEAEA"))
                    badge.setTextColor(-1)
                    val pad = (6f * root.resources.displayMetrics.density).toInt()
                    title.text = TitleCleaner.extractDisplayName(item["name"]?.toString())
                    badge.text = "SÉRIE"
                    val badgeBg = GradientDrawable()
                    badgeBg.cornerRadius = action.dpToPixelsFloat(3)
                    badgeBg.setColor(Color.parseColor("#33FFB400"))
                    badge.background = badgeBg
                    badge.setTextColor(-1)
                    // Prefers cover, then cover_big, skipping blank values and the literal text
                    // null. If both fail, the empty string leads to the grey fill below.
                    val image1 = item["cover"]?.toString()?.takeIf { !StringUtils.isBlankOrNull(it) && it != "null" }
                        ?: item["cover_big"]?.toString()?.takeIf { !StringUtils.isBlankOrNull(it) && it != "null" }
                        ?: ""
                    com.bumptech.glide.Glide.with(root.context).clear(image)
                    if (StringUtils.isBlankOrNull(image1)) {
                        image.setImageResource(android.R.color.darker_gray)
                    } else {
                        val run = PosterLoader(poster, image1, pad, action, 1)
                        // Same deferral as type 3, but gated on the series column width instead of
                        // the column count.
                        if (image.height <= 0 || SearchseriesActivity.computeColumnWidth(action) <= 0) {
                            image.post(ViewFocusTask(position, 9, poster, run))
                        } else {
                            run.invoke()
                        }
                    }
                    border.setOnClickListener(ActionClickListener5(19, this, item))
                    border.onFocusChangeListener = ActionClickListener5(3, action, poster)
                    border.setOnKeyListener(KeyNavListener(action, poster, this, position, item, 3))
                }
            }

            10 -> {
                val action = owner as SearchseriesActivity
                val item = holder as TextViewHolder5
                val value = items[position] as String
                val text = item.textView
                // Same key labels as type 4. The listeners get the raw key string and a
                // SearchseriesActivity owner.
                text.text = when (value) {
                    "CLEAR" -> "✕"
                    "SPACE" -> "␣"
                    "DELETE" -> "⌫"
                    else -> value
                }
                text.setOnClickListener(ActionClickListener5(this, value, 20))
                text.onFocusChangeListener = FocusHighlightListener(7, action)
                text.setOnKeyListener(KeyNavListener(this, value, position, item, action, 4))
            }

            11 -> {
                val item = holder as SeriesHistoryHolder
                val value = items[position] as String
                val text = item.textView
                // Same display path as type 5: joinPipe with " | ", then extractDisplayName, while
                // the listeners keep the raw string.
                text.text = TitleCleaner.extractDisplayName(StringUtils.joinPipe(value, " | "))
                text.setOnClickListener(ActionClickListener5(this, value, 21))
                text.onFocusChangeListener = FocusStyleListener2(14)
                val activity = owner as SearchseriesActivity
                text.setOnKeyListener(DigitKeyListener(position, 2, activity, this))
            }

            12 -> {
                val item = holder as SettingsMenuHolder
                // Menu items must be CharSequence values; a String works and any other type
                // throws.
                item.textView.text = items[position] as CharSequence
                val root = item.itemView
                root.isFocusable = true
                root.isFocusableInTouchMode = true
                // Only the row root takes focus, so focus and key events reach the listeners set
                // on the root and not the text.
                item.textView.isFocusable = false
                val settings = owner as Settings
                root.setOnClickListener(ClickHandler2(item, settings, this, 4))
                root.onFocusChangeListener = FocusChangeHandler4(settings, item, this, 9)
                root.setOnKeyListener(DpadKeyHandler(14, settings, item))
            }

            13 -> {
                val item = holder as SettingsMenuHolder2
                item.textView.text = items[position] as CharSequence
                val root = item.itemView
                root.isFocusable = true
                root.isFocusableInTouchMode = true
                item.textView.isFocusable = false
                val settings = owner as Settings2
                root.setOnClickListener(ClickHandler2(item, settings, this, 5))
                root.onFocusChangeListener = FocusChangeHandler4(settings, item, this, 10)
                // DpadKeyHandler takes the holder before Settings2 here, the reverse of the type
                // 12 argument order.
                root.setOnKeyListener(DpadKeyHandler(16, item, settings))
            }

            // EPG grid rows: bindRow gets the row data, the focus callback and requestedRows, so
            // that set is shared by every row this adapter binds.
            15 -> RowAdapter.bindRow(holder as ProgramRowViewHolder, position, items[position], owner as Callback2, requestedRows)

            else -> {
                // Type 14, and any other type not matched above that the general constructor
                // allows, is bound here as a shift category row.
                val item = holder as ShiftCategoryHolder
                val raw = items[position] as Map<String, Any>
                // A missing category_name shows the text null instead of failing, because toString
                // on a null value returns that text.
                item.textView.text = raw["category_name"].toString()
                val root = item.itemView
                root.isFocusable = true
                root.isFocusableInTouchMode = true
                root.isClickable = true
                root.onFocusChangeListener = FocusHighlightListener(8, item)
                root.setOnClickListener(ActionClickListener5(22, this, raw))
                // The owner given as the focus handler must implement View.OnKeyListener for this
                // cast to succeed.
                root.setOnKeyListener(ownerRef as View.OnKeyListener)
            }
        }
    }

    /**
     * Builds holders by the adapter's type and ignores viewType, so every row of one adapter
     * shares one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val activity = owner
        when (type) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_category, parent, false)
                // Thirty dp in pixels, truncated: density 1.5 gives 45. The width of -1 is
                // MATCH_PARENT.
                val dp = (30f * parent.context.resources.displayMetrics.density).toInt()
                view.layoutParams = ItemLayoutParams(-1, dp)
                return ItemViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_category, parent, false)
                val dp = (30f * parent.context.resources.displayMetrics.density).toInt()
                view.layoutParams = ItemLayoutParams(-1, dp)
                return ItemViewHolder2(view)
            }

            2 -> {
                // Inflated with parent and attachToRoot false, so the XML layout params apply
                // without adding the view yet.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_epg_row, parent, false)
                return EpgRowHolder(view)
            }

            3 -> {
                // View.inflate with a null root drops the XML root layout params, so width
                // MATCH_PARENT (-1) and height WRAP_CONTENT (-2) are set by hand below.
                val view = View.inflate(parent.context, R.layout.item_search_poster, null)
                view.layoutParams = ItemLayoutParams(-1, -2)
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                val image = view.findViewById<ImageView>(R.id.imgPoster)
                val title = view.findViewById<TextView>(R.id.txtTitle)
                val badge = view.findViewById<TextView>(R.id.txtBadge)
                val border = view.findViewById<View>(R.id.focusBorder)
                val load = view.findViewById<ProgressBar>(R.id.cellLoader)
                return PosterHolder(view, image, title, badge, border, load)
            }

            4 -> {
                val action = activity as SearchActivity
                val text = TextView(parent.context)
                // Keys are full width and 34 dp tall; gravity 17 is Gravity.CENTER.
                text.layoutParams = ItemLayoutParams(-1, action.dpToPx(34))
                text.gravity = 17
                text.isFocusable = true
                text.isFocusableInTouchMode = true
                text.background = SearchActivity.createCardBackground(action)
                text.setTextColor(-1)
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // Falls back to the platform bold typeface when the activity has no semibold font.
                text.typeface = action.semiboldFont ?: Typeface.DEFAULT_BOLD
                return TextViewHolder(text)
            }

            5 -> {
                val action = activity as SearchActivity
                val text = TextView(parent.context)
                // Full width and wrap-content height, with 8 dp of space below each history line.
                val params = ItemLayoutParams(-1, -2)
                params.bottomMargin = action.dpToPx(8)
                text.layoutParams = params
                text.isFocusable = true
                text.isFocusableInTouchMode = true
                text.setTextColor(Color.parseColor("#8F8F8F"))
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val dp = action.dpToPx(2)
                text.setPadding(dp, dp, dp, dp)
                // One line only, so long history text is cut off.
                text.maxLines = 1
                text.typeface = action.regularFont ?: Typeface.DEFAULT
                return TextViewHolder2(text)
            }

            6 -> {
                val action = activity as SearchTimeshiftActivity
                val text = TextView(parent.context)
                // Timeshift keyboard key, the same size and centering as the search keys but with
                // the activity's dark background.
                text.layoutParams = ItemLayoutParams(-1, action.dpToPx(34))
                text.gravity = 17
                text.isFocusable = true
                text.isFocusableInTouchMode = true
                text.background = SearchTimeshiftActivity.createDarkBackground(action)
                text.setTextColor(-1)
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                text.typeface = action.semiboldTypeface ?: Typeface.DEFAULT_BOLD
                return TextViewHolder3(text)
            }

            7 -> {
                val action = activity as SearchTimeshiftActivity
                // Builds the timeshift card in code as a vertical LinearLayout with time, title,
                // description and a bottom row. These are the views that setCardFocused recolors.
                val card = LinearLayout(parent.context)
                card.orientation = LinearLayout.VERTICAL
                card.isFocusable = true
                card.isFocusableInTouchMode = true
                card.setPadding(action.dpToPx(12), action.dpToPx(8), action.dpToPx(12), action.dpToPx(8))
                card.background = card.context.getDrawable(R.drawable.bg_timeshift_card_normal)
                // Fixed 112 dp height with 10 dp of space below each card.
                val params = ItemLayoutParams(-1, action.dpToPx(112))
                params.bottomMargin = action.dpToPx(10)
                card.layoutParams = params

                val time = TextView(parent.context)
                time.setTextColor(action.timeColor)
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                time.typeface = action.semiboldTypeface ?: Typeface.DEFAULT_BOLD
                time.maxLines = 1

                val title = TextView(parent.context)
                title.setTextColor(-1)
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                title.typeface = action.semiboldTypeface ?: Typeface.DEFAULT_BOLD
                title.maxLines = 1
                title.setPadding(0, action.dpToPx(2), 0, 0)

                val desc = TextView(parent.context)
                // These starting colors match the unfocused state that setCardFocused restores.
                desc.setTextColor(Color.parseColor("#AAB0C0"))
                desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                desc.typeface = action.regularTypeface ?: Typeface.DEFAULT
                desc.maxLines = 2
                desc.setPadding(0, action.dpToPx(2), 0, action.dpToPx(2))

                val row = LinearLayout(parent.context)
                row.orientation = LinearLayout.HORIZONTAL
                row.gravity = Gravity.CENTER_VERTICAL

                val duration = TextView(parent.context)
                duration.setTextColor(-1)
                duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                duration.setBackgroundResource(R.drawable.bg_timeshift_duration)
                duration.setPadding(action.dpToPx(7), action.dpToPx(2), action.dpToPx(7), action.dpToPx(2))
                duration.maxLines = 1

                // A zero-size view with weight 1 takes up the row's free width, which pushes the
                // play marker to the right edge.
                val space = View(parent.context)
                space.layoutParams = LinearLayout.LayoutParams(0, 0, 1f)

                val play = TextView(parent.context)
                play.text = "▶"
                play.setTextColor(-1)
                play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)

                row.addView(duration)
                row.addView(space)
                row.addView(play)

                card.addView(time)
                card.addView(title)
                card.addView(desc)
                card.addView(row)

                // The holder receives card, time, title, description, duration and play; binding
                // reads them back as card, textA, textB, textC, textD and playText.
                return SeriesPosterHolder(card, time, title, desc, duration, play)
            }

            8 -> {
                val action = activity as SearchTimeshiftActivity
                val text = TextView(parent.context)
                val params = ItemLayoutParams(-1, -2)
                params.bottomMargin = action.dpToPx(8)
                text.layoutParams = params
                text.isFocusable = true
                text.isFocusableInTouchMode = true
                text.setTextColor(Color.parseColor("#8F8F8F"))
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val dp = action.dpToPx(2)
                text.setPadding(dp, dp, dp, dp)
                text.maxLines = 1
                text.typeface = action.regularTypeface ?: Typeface.DEFAULT
                return TextViewHolder4(text)
            }

            9 -> {
                // Unlike type 3, this inflates against parent, so the XML layout params are kept
                // and no focusability is set on the root.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_poster, parent, false)
                val image = view.findViewById<ImageView>(R.id.imgPoster)
                val title = view.findViewById<TextView>(R.id.txtTitle)
                val badge = view.findViewById<TextView>(R.id.txtBadge)
                val border = view.findViewById<View>(R.id.focusBorder)
                val load = view.findViewById<ProgressBar>(R.id.cellLoader)
                return SeriesKeyHolder(view, image, title, badge, border, load)
            }

            10 -> {
                val action = activity as SearchseriesActivity
                val text = TextView(parent.context)
                // Series keyboard key, built like the type 4 keys but with the series activity's
                // card background and font.
                text.layoutParams = ItemLayoutParams(-1, action.dpToPixels(34))
                text.gravity = 17
                text.isFocusable = true
                text.isFocusableInTouchMode = true
                text.background = SearchseriesActivity.createCardBackground(action)
                text.setTextColor(-1)
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                text.typeface = action.semiboldFont ?: Typeface.DEFAULT_BOLD
                return TextViewHolder5(text)
            }

            11 -> {
                val action = activity as SearchseriesActivity
                val text = TextView(parent.context)
                val params = ItemLayoutParams(-1, -2)
                params.bottomMargin = action.dpToPixels(8)
                text.layoutParams = params
                text.isFocusable = true
                text.isFocusableInTouchMode = true
                text.setTextColor(Color.parseColor("#8F8F8F"))
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val dp = action.dpToPixels(2)
                text.setPadding(dp, dp, dp, dp)
                text.maxLines = 1
                text.typeface = action.regularFont ?: Typeface.DEFAULT
                return SeriesHistoryHolder(text)
            }

            12 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_menu, parent, false)
                return SettingsMenuHolder(view)
            }

            13 -> {
                // Settings2 uses the same menu layout as Settings; only the holder class differs.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_menu, parent, false)
                return SettingsMenuHolder2(view)
            }

            15 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_epg_row, parent, false)
                // The new row's programsList is handed to the row setup callback once, when the
                // holder is created, not on every bind.
                val row = ProgramRowViewHolder(view)
                (callback as Callback2).invoke(row.programsList)
                return row
            }

            else -> {
                // Every type not matched above gets the shift category layout, matching the else
                // branch in binding.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shift_category, parent, false)
                return ShiftCategoryHolder(view)
            }
        }
    }

    companion object {

        // Shows the category editor for a section; every category not hidden in the saved profile starts selected.
        @JvmStatic
        fun openCategoryEditor(
            settings: Settings,
            mainView: View,
            sideView: View,
            topView: View,
            categoryPanel: View,
            categoryList: View,
            categories: List<Any>,
            sectionKey: String
        ) {
            // Replaces both the activity's category list and the adapter's items and redraws
            // before the selection is known. The second notify below repaints the checkboxes.
            settings.categories = categories
            val adapter = settings.categoriesAdapter
            adapter.items = categories
            adapter.notifyDataSetChanged()

            // Category ids the current profile has hidden for this section.
            var hidden: Set<String> = emptySet()
            try {
                // The path is relative to the app's private files directory. A missing file leaves
                // hidden empty, so every category starts selected.
                val file = File(settings.filesDir, "profiles/data.json")
                if (file.exists()) {
                    // Walks profiles, then the current accountKey, then profileKey, then the array
                    // named by sectionKey. If any level is missing, hidden stays empty.
                    val profiles = JSONObject(FileUtils.readText(file)).optJSONObject("profiles")
                    if (profiles != null) {
                        val account = profiles.optJSONObject(ProfileState.accountKey)
                        if (account != null) {
                            val profile = account.optJSONObject(ProfileState.profileKey)
                            if (profile != null) {
                                val array = profile.optJSONArray(sectionKey)
                                if (array != null) {
                                    val set = LinkedHashSet<String>()
                                    val length = array.length()
                                    for (index in 0 until length) {
                                        // Entries may be objects holding category_id or bare
                                        // values. Both kinds are trimmed, and empty ids are
                                        // dropped.
                                        val entry = array.opt(index)
                                        var id = ""
                                        if (entry is JSONObject) {
                                            id = StringUtils.trim(entry.optString("category_id", "")).toString()
                                        } else {
                                            val trimmed = entry?.toString()?.let { StringUtils.trim(it).toString() }
                                            if (trimmed != null) {
                                                id = trimmed
                                            }
                                        }
                                        if (id.length > 0) {
                                            set.add(id)
                                        }
                                    }
                                    hidden = set
                                }
                            }
                        }
                    }
                }
            } catch (error: Exception) {
                // Unreadable or malformed JSON is only logged. Hidden is assigned only after a
                // full parse, so a failure leaves it empty.
                error.printStackTrace()
            }

            // Example: ids 1, 2 and 3 with 2 hidden leave 1 and 3 selected, in list order, because
            // the set keeps insertion order. Blank ids are never selected.
            val ids = categories.map { categoryId(it) }
            val visible = ids.filter { it.length > 0 && !hidden.contains(it) }
            val selectorAdapter = settings.categoriesAdapter
            // Requires categoriesAdapter to own a LinkedHashSet, as the type 0 and type 1
            // constructors set up. The set is cleared and refilled in place, so rebinding rows
            // reads the new selection.
            val selected = selectorAdapter.owner as LinkedHashSet<String>
            selected.clear()
            selected.addAll(visible)
            selectorAdapter.notifyDataSetChanged()
            // The flag and the hidden main, side and top views mark the editor as open, and
            // closeCategoryEditor reverses both.
            settings.categoryEditorOpen = true
            mainView.visibility = GONE
            sideView.visibility = GONE
            topView.visibility = GONE
            categoryPanel.visibility = VISIBLE
            // bringToFront raises the panel above its siblings in the same parent.
            categoryPanel.bringToFront()
            // The focus task is posted, so it runs after the visibility changes and adapter
            // notifications made above.
            categoryList.post(ViewFocusTask(categoryList, 3))
        }

        // Hides the category editor and returns focus to the settings menu.
        @JvmStatic
        fun closeCategoryEditor(settings: Settings, categoryPanel: View, mainView: View, sideView: View, topView: View) {
            // Clears the flag and sets selectedIndex to 5; the panel is hidden before the other
            // views come back.
            settings.categoryEditorOpen = false
            settings.selectedIndex = 5
            categoryPanel.visibility = GONE
            mainView.visibility = VISIBLE
            sideView.visibility = VISIBLE
            topView.visibility = VISIBLE
            // Posting to rvSettings delays the SettingsAction until after the views made visible
            // above.
            settings.rvSettings.post(SettingsAction(settings, 6))
        }

        // Trimmed category id of a map, JSON object or plain value.
        @JvmStatic
        fun categoryId(item: Any): String {
            // A Map without category_id gives the empty string, which openCategoryEditor's filter
            // drops.
            if (item is Map<*, *>) {
                val id = item["category_id"]?.toString()?.let { StringUtils.trim(it).toString() }
                if (id == null) {
                    return ""
                }
                return id
            }
            // A JSONObject without the key returns the optString default, which trims to empty.
            if (item is JSONObject) {
                return StringUtils.trim(item.optString("category_id", "")).toString()
            }
            // Any other value is its trimmed toString, so a plain id string is used as it is.
            return StringUtils.trim(item.toString()).toString()
        }
    }
}
