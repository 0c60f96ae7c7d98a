/*
 * Shows the replay programmes of one stream and narrows them with an on-screen keyboard. The
 * stream id, name and icon come from the intent. The replay list comes first from a JSON array
 * extra; if that extra is blank or fails to parse, it is fetched in a coroutine through
 * LiveCoroutineTask instead. Either path fills allReplays, sorted with EpgStartComparator, and
 * then calls performSearch. performSearch copies the title matches into filteredReplays and
 * refreshes the grid, the suggestion list and the two tab counts. bindViews must run before
 * setupViews, and setupViews before any search, because the search touches views and adapters
 * created there.
 */
package com.bridatia.tv.myandroidtv

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tv.BaseActivity
import app.tv.EpgStartComparator
import app.tv.FontLoader
import app.tv.GridSpacingDecoration
import app.tv.ItemAdapter
import app.tv.KeyboardSpanSizeLookup
import app.tv.LifecycleScopes
import app.tv.LiveCoroutineTask
import app.tv.ReplaySearchItem
import app.tv.StringUtils
import app.tv.TimeshiftSearchHandler

import com.Baydeck.Baytv.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import org.json.JSONArray

class SearchTimeshiftActivity : BaseActivity() {

    lateinit var txtQuery: TextView
    lateinit var btnAll: TextView
    private lateinit var btnMovies: TextView
    lateinit var rvKeyboard: RecyclerView
    lateinit var rvSuggestions: RecyclerView
    lateinit var rvGrid: RecyclerView

    lateinit var keyboardAdapter: ItemAdapter
    private lateinit var suggestionAdapter: ItemAdapter
    private lateinit var replayAdapter: ItemAdapter

    var regularTypeface: Typeface? = null
    var semiboldTypeface: Typeface? = null

    @JvmField val query = StringBuilder()
    private val allReplays = ArrayList<ReplaySearchItem>()
    private val suggestions = ArrayList<String>()

    /**
     * This is the exact list object handed to replayAdapter. It is cleared and refilled, never
     * replaced, so the adapter keeps reading the current results.
     */
    private val filteredReplays = ArrayList<ReplaySearchItem>()
    /** The filtered replays under the name the key listeners read. */
    val filteredItems: List<ReplaySearchItem> get() = filteredReplays
    /** The replays of the stream, filled by LiveCoroutineTask 12, and the search over them. */
    val searchResults: ArrayList<ReplaySearchItem> get() = allReplays
    /**
     * Public entry that reruns the search over allReplays with the current query.
     */
    fun showResults() = performSearch()

    val accentColor = "#FFB400".toColorInt()
    val timeColor get() = accentColor // unfocused time text of a result card (ItemAdapter type 7)
    private val backgroundColor = Color.BLACK

    /**
     * Empty when the intent has no "stream_id". In that case the fallback fetch in
     * handleResultsPayload starts only if the trimmed id is still non-blank.
     */
    @JvmField var streamId: String = ""

    @JvmField var streamName: String = ""
    @JvmField var streamIcon: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        streamId = intent.getStringExtra("stream_id").orEmpty()
        streamName = intent.getStringExtra("name").orEmpty()
        streamIcon = intent.getStringExtra("stream_icon").orEmpty()

        regularTypeface = FontLoader.getFont(this, R.font.rubik_regular)
        semiboldTypeface = FontLoader.getFont(this, R.font.rubik_semibold)

        bindViews()
        setupViews()
        // Runs after setupViews because performSearch notifies the adapters created there; reading
        // them earlier would throw for an uninitialized lateinit property.
        handleResultsPayload(intent.getStringExtra("replay_items_json").orEmpty())
        // Posted so focus is requested after the first layout pass, once the keyboard grid has
        // children.
        rvKeyboard.post { rvKeyboard.requestFocus(0) }
    }

    private fun performSearch() {
        // The query and each title are lowercased with the same locale, so matching ignores case.
        // For example, a query of " foot " becomes "foot" and matches the title "Le Football".
        val queryText = query.toString().trim().lowercase(Locale.getDefault())

        val filtered =
            if (queryText.isBlank()) {
                // A blank query keeps every replay, so the grid shows the full list.
                allReplays
            } else {
                allReplays.filter {
                    it.title.lowercase(Locale.getDefault()).contains(queryText)
                }
            }

        filteredReplays.apply {
            clear()
            addAll(filtered)
        }

        replayAdapter.notifyDataSetChanged()

        suggestions.apply {
            clear()
            // Suggestions are the first eight matching titles in start order. There are fewer when
            // fewer match, and duplicate titles are kept.
            addAll(filtered.take(8).map { it.title })
        }

        suggestionAdapter.notifyDataSetChanged()

        updateTabLabels()
    }

    private fun bindViews() {
        btnAll = findViewById(R.id.btnAll)
        btnMovies = findViewById(R.id.btnMovies)
        rvKeyboard = findViewById(R.id.rvKeyboard)
        rvSuggestions = findViewById(R.id.rvSuggestions)
        // The suggestion list starts hidden, and nothing in this class shows it, although
        // performSearch still fills it.
        rvSuggestions.visibility = View.GONE
        rvGrid = findViewById(R.id.rvGrid)
        txtQuery = findViewById(R.id.txtQuery)
    }

    private fun setupViews() {
        txtQuery.typeface = regularTypeface
        btnAll.typeface = regularTypeface
        btnMovies.typeface = regularTypeface

        // There are 39 keys: 26 letters, 10 digits and three commands. In six columns the 36
        // single characters fill six rows; KeyboardSpanSizeLookup sets how wide each cell is.
        val keyboardItems =
            listOf(
                "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P",
                "Q","R","S","T","U","V","W","X","Y","Z","1","2","3","4","5","6",
                "7","8","9","0","SPACE","DELETE","CLEAR"
            )

        keyboardAdapter =
            ItemAdapter(
                this,
                keyboardItems,
                TimeshiftSearchHandler(this, 0),
                6
            )

        suggestionAdapter =
            ItemAdapter(
                this,
                suggestions,
                TimeshiftSearchHandler(this, 1),
                0.toByte()
            )

        replayAdapter =
            ItemAdapter(
                this,
                filteredReplays, // liste filtrée
                TimeshiftSearchHandler(this, 2)
            )

        // The span count of 6 must match the column count given to GridSpacingDecoration on the
        // keyboard.
        rvKeyboard.layoutManager = GridLayoutManager(this, 6).apply {
            spanSizeLookup = KeyboardSpanSizeLookup(this@SearchTimeshiftActivity, 1)
        }
        rvKeyboard.adapter = keyboardAdapter
        rvKeyboard.overScrollMode = View.OVER_SCROLL_NEVER
        // The guard stops a second decoration being added if setup runs again; stacked decorations
        // would add their spacing twice.
        if (rvKeyboard.itemDecorationCount == 0) {
            val spacing = dpToPx(2)
            rvKeyboard.addItemDecoration(GridSpacingDecoration(6, spacing, 3))
        }

        rvSuggestions.layoutManager = LinearLayoutManager(this)
        rvSuggestions.adapter = suggestionAdapter
        rvSuggestions.overScrollMode = View.OVER_SCROLL_NEVER

        // Three columns of result cards, matching the three columns given to its decoration.
        rvGrid.layoutManager = GridLayoutManager(this, 3)
        rvGrid.adapter = replayAdapter
        rvGrid.overScrollMode = View.OVER_SCROLL_NEVER
        if (rvGrid.itemDecorationCount == 0) {
            val spacing = dpToPx(10)
            rvGrid.addItemDecoration(GridSpacingDecoration(3, spacing, 3))
        }

        // Both tabs only show counts. With focus, click and enabled all off, D-pad focus cannot
        // land on them.
        btnAll.isFocusable = false
        btnAll.isFocusableInTouchMode = false
        btnAll.isClickable = false
        btnAll.isEnabled = false

        btnMovies.isFocusable = false
        btnMovies.isFocusableInTouchMode = false
        btnMovies.isClickable = false
        btnMovies.isEnabled = false

        updateTabLabels()
    }

    private fun handleResultsPayload(raw: String) {
        if (raw.isNotBlank()) {
            // Any parse exception skips the return below and falls through to the network
            // fallback. Items parsed before the failure are dropped, because allReplays is only
            // replaced after the loop finishes.
            try {

                val root = JSONArray(raw)

                val items = ArrayList<ReplaySearchItem>()
                for (i in 0 until root.length()) {
                    // Array entries that are not JSON objects are skipped.
                    val o = root.optJSONObject(i) ?: continue
                    val title = o.optString("title") ?: ""
                    val description = o.optString("description") ?: ""
                    val start = o.optString("start") ?: ""
                    val end = o.optString("end") ?: ""
                    val durationLabel = o.optString("durationLabel") ?: ""
                    // "startTime" and "endTime" are read as epoch milliseconds and wrapped in
                    // Date; a missing key gives 0.
                    val startTime = o.optLong("startTime", 0L)
                    val endTime = o.optLong("endTime", 0L)

                    // An entry is dropped when its title is blank or either timestamp is zero or
                    // negative.
                    if (title.isBlank() || startTime <= 0 || endTime <= 0) continue

                    items.add(
                        ReplaySearchItem(
                            title = title,
                            description = description,
                            start = start,
                            end = end,
                            durationLabel = durationLabel,
                            startTime = Date(startTime),
                            endTime = Date(endTime)
                        )
                    )
                }

                allReplays.clear()
                allReplays.addAll(items.sortedWith(EpgStartComparator))

                performSearch()
                return
            } catch (_: Exception) { }
        }

        // The fallback uses the stream id cut at the "." delimiter; no fetch starts when the
        // result is blank.
        val fallbackId = StringUtils.trimAtDelimiter(streamId, ".")
        if (fallbackId.isNotBlank()) {
            LifecycleScopes.scopeOf(this).launch {
                val listData = LiveCoroutineTask(this@SearchTimeshiftActivity, fallbackId)
                    .getReplayItems()

                // Every field of a fetched entry goes through decodeBase64, so fields that do not
                // decode as Base64 pass through as plain text.
                val items =
                    listData.mapNotNull { item ->
                        val title = decodeBase64(item.optString("title"))
                        val description = decodeBase64(item.optString("description"))
                        val start = decodeBase64(item.optString("start"))
                        val end = decodeBase64(item.optString("end"))
                        val epgId = decodeBase64(item.optString("id"))
                        val durationLabel = decodeBase64(item.optString("durationLabel"))

                        // The decoded id is only checked for presence; it is not stored in the
                        // item.
                        if (title.isBlank() || epgId.isEmpty()) return@mapNotNull null

                        // An entry whose start or end string matches none of the date patterns is
                        // dropped.
                        val startDate = parseDate(start) ?: return@mapNotNull null
                        val endDate = parseDate(end) ?: return@mapNotNull null

                        ReplaySearchItem(
                            title = title,
                            description = description,
                            start = start,
                            end = end,
                            durationLabel = durationLabel,
                            startTime = startDate,
                            endTime = endDate,
                        )
                    }.sortedWith(EpgStartComparator)

                allReplays.clear()
                allReplays.addAll(items)

                performSearch()
            }
        }
    }

    /**
     * Builds a rectangle with 14dp corners and a 1dp border, and sets the button text to grey.
     */
    private fun styleButton(button: TextView, active: Boolean) {
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                resources.displayMetrics
            )

            if (active) {
                // SELECTED (FOND NOIR + BORDURE)
                setColor("#141414".toColorInt())
                setStroke(dpToPx(1), "#2A2A2A".toColorInt())
            } else {
                // UNSELECTED (FOND NOIR + BORDURE)
                setColor("#141414".toColorInt())
                setStroke(dpToPx(1), "#2A2A2A".toColorInt())
            }
        }

        button.background = background

        // TEXTE GRIS
        button.setTextColor("#9A9A9A".toColorInt())
    }

    private fun updateTabLabels() {
        // The labels count the whole list and the current matches. For example, 40 replays with 5
        // title matches give "Tous 40" and "Replay 5".
        btnAll.text = "Tous ${allReplays.size}"
        btnMovies.text = "Replay ${filteredReplays.size}"

        // activer UI stylée
        styleButton(btnAll, true)
        styleButton(btnMovies, false)
    }
    /**
     * A rectangle with 4dp corners and a 1dp transparent stroke; a new drawable is built on every
     * call.
     */
    fun createDarkBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics
            )
            setColor("#1E1E1E".toColorInt()) // Dark background
            setStroke(dpToPx(1), android.graphics.Color.TRANSPARENT)
        }
    }



    /**
     * Decodes a trimmed, non-empty value as Base64 into UTF-8 text. If decoding throws, for
     * example on a character outside the Base64 alphabet, or yields blank text, the trimmed input
     * is returned as it was.
     */
    private fun decodeBase64(value: String?): String {
        val input = value?.trim().orEmpty()
        if (input.isEmpty()) return ""
        return try {
            val decoded = String(Base64.decode(input, Base64.DEFAULT), Charsets.UTF_8).trim()
            if (decoded.isNotEmpty()) decoded else input
        } catch (_: Exception) {
            input
        }
    }

    /**
     * Tries each pattern in order, and the first that parses wins. Patterns without a zone use the
     * device's default time zone. A value with minutes but no seconds fails the first three
     * patterns, because the text ends early, and parses with the fourth. A value with a "T"
     * separator fails every space pattern and reaches the last three.
     */
    private fun parseDate(value: String?): Date? {
        val raw = value?.trim().orEmpty()
        if (raw.isEmpty()) return null
        val formats =
            listOf(
                "yyyy-MM-dd HH:mm:ssXXX",
                "yyyy-MM-dd HH:mm:ssZ",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss"
            )

        // Each failed pattern throws ParseException, which is swallowed so the next pattern is
        // tried; null means none matched.
        for (format in formats) {
            try {
                return SimpleDateFormat(format, Locale.US).apply { isLenient = true }.parse(raw)
            } catch (_: Exception) {
            }
        }
        return null
    }

    /**
     * The result is truncated, not rounded. At density 1.5, 2dp gives 3px but 1dp gives 1px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    companion object {
        const val INITIAL_FLAG = 0

        // The helpers the row adapters and the replay loader call on the class: the card
        // background of a screen, and the listing decoders (same rules as TimeShiftActivity's).
        fun createDarkBackground(activity: SearchTimeshiftActivity): GradientDrawable = activity.createDarkBackground()

        fun decodeBase64(value: String?): String = TimeShiftActivity.decodeBase64(value)

        fun parseDate(value: String?): Date? = TimeShiftActivity.parseDate(value)
    }
}
