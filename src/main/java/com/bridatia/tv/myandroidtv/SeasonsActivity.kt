/*
 * Shows a series detail screen: the header is filled from intent extras, two lists (seasons and
 * episodes) are wired to their adapters, and SeasonsLoadCoroutine is started with the series id to
 * load the data. The loaded JSON lands in seriesInfo, seasonsJson and episodesBySeason.
 * selectSeason copies one season's episodes from episodesBySeason into the list the episode
 * adapter reads, so that map must be filled before a season is picked. The companion helpers are
 * static and take the activity as an argument.
 */
package com.bridatia.tv.myandroidtv

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tv.ActionRunnable2
import app.tv.BackPressDispatcher
import app.tv.BaseActivity
import app.tv.ContentListAdapter
import app.tv.ImageLoadListener
import app.tv.ImageLoader2
import app.tv.SeasonsLoadCoroutine
import app.tv.TitleCleaner
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

class SeasonsActivity : BaseActivity() {

    lateinit var backdropImage: ImageView
    lateinit var logoImage: ImageView
    lateinit var titleText: TextView
    lateinit var yearAndSeasonsText: TextView
    lateinit var genreText: TextView
    lateinit var seasonsRecycler: RecyclerView
    lateinit var episodesRecycler: RecyclerView

    @JvmField val httpClient = OkHttpClient()
    var seriesInfo: JSONObject? = null
    var seasonsJson: JSONArray? = null
    var episodesBySeason: JSONObject? = null

    lateinit var seasonsAdapter: ContentListAdapter
    lateinit var episodesAdapter: ContentListAdapter

    /**
     * Backing list for seasonsAdapter; each entry's "index" value is the key used to look up that
     * season's episodes in episodesBySeason.
     */
    @JvmField val seasons = ArrayList<Map<String, Any?>>()
    /**
     * Backing list for episodesAdapter, which holds this same instance, so selectSeason changes it
     * in place rather than replacing it.
     */
    @JvmField val episodes = ArrayList<JSONObject>()
    /**
     * Position in seasons of the chosen season, not the season number itself.
     */
    @JvmField var selectedSeasonIndex: Int = 0

    // The names SeasonsLoadCoroutine uses for the same data and views.
    var seriesJson: JSONObject? by this::seriesInfo
    var seasonArray: JSONArray? by this::seasonsJson
    var episodesObject: JSONObject? by this::episodesBySeason
    val txtTitle: TextView get() = titleText
    val txtYearAndSeasons: TextView get() = yearAndSeasonsText
    val txtGenre: TextView get() = genreText
    val imgBackdrop: ImageView get() = backdropImage
    val rvSeasons: RecyclerView get() = seasonsRecycler

    /** Scrolls to season [index] and focuses its row, or the list when it has none (ActionRunnable2 kind 11). */
    fun focusSeason(index: Int) = ActionRunnable2(this, index, 11).run()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.Baydeck.Baytv.R.layout.activity_seasons)

        backdropImage = findViewById(com.Baydeck.Baytv.R.id.imgBackdrop)
        logoImage = findViewById(com.Baydeck.Baytv.R.id.imgLogo)
        titleText = findViewById(com.Baydeck.Baytv.R.id.txtTitle)
        yearAndSeasonsText = findViewById(com.Baydeck.Baytv.R.id.txtYearAndSeasons)
        genreText = findViewById(com.Baydeck.Baytv.R.id.txtGenre)
        seasonsRecycler = findViewById(com.Baydeck.Baytv.R.id.rvSeasons)
        episodesRecycler = findViewById(com.Baydeck.Baytv.R.id.rvEpisodes)

        seasonsRecycler.layoutManager = LinearLayoutManager(this)
        episodesRecycler.layoutManager = LinearLayoutManager(this)

        seasonsAdapter = ContentListAdapter(this, seasons, 1)
        episodesAdapter = ContentListAdapter(this, episodes, 0)

        seasonsRecycler.adapter = seasonsAdapter
        episodesRecycler.adapter = episodesAdapter

        // Missing extras become empty strings, so the blank checks below cover both absent and
        // whitespace-only values.
        val name    = intent.getStringExtra("series_name").orEmpty().trim()
        val genre   = intent.getStringExtra("series_genre").orEmpty().trim()
        val banner  = intent.getStringExtra("series_backdrop").orEmpty().trim()
        val logo    = intent.getStringExtra("series_logo").orEmpty().trim()


        val displayName = TitleCleaner.clean(name)


        titleText.text          = displayName
        // Left empty here; nothing else in this method fills it.
        yearAndSeasonsText.text = ""
        genreText.text          = genre

        if (!banner.isBlank()) {
            backdropImage.run { ImageLoader2.with(this@SeasonsActivity).load(banner).applyOptions().into(this) }
        } else {
            backdropImage.setImageDrawable(null)
        }

        // Without a logo URL, the text title is shown in its place.
        if (!logo.isBlank()) loadLogo(logo) else showTitleInsteadOfLogo()

        // Ids may arrive with a decimal part; only the part before the dot is used.
        val seriesId = intent.getStringExtra("series_id")?.substringBefore(".").orEmpty()
        Log.e("SEASONS_DEBUG", "seriesId = $seriesId")

        // Besides blank ids, the literal text "null" is rejected. For example, "12.0" becomes "12"
        // and loads, while "" or "null" only logs.
        if (!seriesId.isBlank() && seriesId != "null") {
            lifecycleScope.launch(block = SeasonsLoadCoroutine(this@SeasonsActivity, seriesId, null, 0))
        } else {
            Log.e("SEASONS_DEBUG", "seriesId vide")
        }

        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressDispatcher(8, this))
    }

    fun loadLogo(url: String) {
        logoImage.run {
            ImageLoader2.with(this@SeasonsActivity).load(url)
                .listener(ImageLoadListener(4, this@SeasonsActivity)).into(this)
        }
    }

    fun showTitleInsteadOfLogo() {
        // Clearing and hiding the logo lets the title text take its place in the header.
        logoImage.setImageDrawable(null)
        logoImage.visibility = View.GONE
        titleText.visibility = View.VISIBLE
    }

    companion object {

        @JvmStatic
        fun extractYear(dateStr: String): String {
            // Returns the first run of four digits, e.g. "2019-05-03" gives "2019"; blank, "null"
            // or text without four digits gives "".
            if (dateStr.isBlank() || dateStr == "null") return ""
            return Regex("(\\d{4})").find(dateStr)?.groupValues?.getOrNull(1) ?: ""
        }

        // Uses the episode title when present, otherwise an "SxxEyy" label.
        @JvmStatic
        fun buildEpisodeTitle(activity: SeasonsActivity, ep: JSONObject, index: Int): String {
            // Falls back to info.name when title is blank or the text "null".
            val title = ep.optString("title").takeIf { !it.isBlank() && it != "null" }
                ?: ep.optJSONObject("info")?.optString("name")
            // Without episode_num, the one-based list position is used, so index 2 gives "3".
            val epNum = ep.optString("episode_num").takeIf { !it.isBlank() } ?: "${index + 1}"
            // Season falls back to the selected season's "index", then to "1".
            val seasonNum = ep.optString("season").takeIf { !it.isBlank() }
                ?: (activity.seasons.getOrNull(activity.selectedSeasonIndex)?.get("index")?.toString() ?: "1")

            // For example, no usable title, season "1" and episode "3" give "S01E03"; padStart
            // never shortens, so "123" stays "123".
            return title?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
                ?: "S${seasonNum.padStart(2, '0')}E${epNum.padStart(2, '0')}"
        }

        @JvmStatic
        fun dpToPx(dp: Int, activity: SeasonsActivity): Int {
            // Scales by screen density and truncates, e.g. 3dp at density 1.5 gives 4.5, returned
            // as 4.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                activity.resources.displayMetrics
            ).toInt()
        }

        @JvmStatic
        fun selectSeason(index: Int, activity: SeasonsActivity) {
            // An out-of-range index is ignored and leaves the current selection unchanged.
            if (index < 0 || index >= activity.seasons.size) return

            activity.selectedSeasonIndex = index

            // A season without "index" yields the key "", which normally matches no episode array.
            val seasonIndex = activity.seasons[index]["index"]?.toString() ?: ""

            // Null when the map is not loaded yet or has no array for this key; the episode list
            // then ends up empty.
            val eps = activity.episodesBySeason?.optJSONArray(seasonIndex)

            activity.episodes.clear()

            if (eps != null) {
                for (i in 0 until eps.length()) {
                    // Entries that are not JSON objects are skipped.
                    eps.optJSONObject(i)?.let { activity.episodes.add(it) }
                }
            }

            // A full refresh is needed because the list was cleared and refilled in place.
            activity.episodesAdapter.notifyDataSetChanged()

            // Posting defers the focus request until the queued layout for the new data has run.
            activity.episodesRecycler.post {
                activity.episodesRecycler.requestFocus()
            }
        }
    }
}
