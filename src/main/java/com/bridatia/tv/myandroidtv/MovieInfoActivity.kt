/*
 * Shows one movie's details on a TV screen and lets the user play it, open its trailer, toggle it
 * in the profile's list and browse recommended titles. onCreate reads every value from intent
 * extras, binds the views, wires the D-pad focus chain and click and key listeners, then starts a
 * background thread to fetch recommendations when a TMDB id is given. Fetched data goes through
 * applyRecommendations into recommendationItems, the same list given to PosterAdapter3. Favorite
 * state comes from profiles/data.json in filesDir and is shown as the colour of the favorite
 * label.
 */
package com.bridatia.tv.myandroidtv

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.AppConfig
import app.tv.BackPressDispatcher
import app.tv.CallbackDispatcher
import app.DelayedShow
import app.tv.DpadKeyHandler
import app.FocusListener
import app.tv.FocusStyleListener2
import app.tv.ImageLoadListener
import app.KeyListener
import app.tv.LiveCoroutineTask
import app.LoadCallback
import app.tv.MovieInfoClickListener
import app.tv.PosterAdapter3
import app.tv.RecyclerScrollListener
import app.tv.RunnableTask
import app.ScrollToPosition
import app.tv.TitleCleaner
import app.TmdbFetchTask
import app.tv.ToastRemover
import app.ToggleCallback
import app.ToggleTrackerObject

import app.tv.BaseActivity
import app.tv.ImageLoader2
import androidx.lifecycle.lifecycleScope

import com.Baydeck.Baytv.R

import java.io.File
import java.net.URLEncoder
import java.util.Locale

import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

/**
 * Views are lateinit and bound in onCreate, so members that touch them are only usable after
 * onCreate has set the content view.
 */
class MovieInfoActivity : BaseActivity() {

lateinit var backdropImage: ImageView
lateinit var logoImage: ImageView
lateinit var titleText: TextView
lateinit var descriptionText: TextView
lateinit var releaseDateText: TextView
lateinit var durationText: TextView
lateinit var genreText: TextView
lateinit var separator1: TextView
lateinit var separator2: TextView


lateinit var backButton: ImageView
lateinit var playButton: LinearLayout
lateinit var trailerButton: LinearLayout
lateinit var favoriteButton: LinearLayout

lateinit var playText: TextView
lateinit var trailerText: TextView
lateinit var favoriteText: TextView

lateinit var recommendationsList: RecyclerView
lateinit var recommendationsAdapter: PosterAdapter3
/**
 * Index of the recommendation to return to. scrollToRecommendation clamps it to the adapter's
 * range, and resetRecommendations sets it back to initialPosition.
 */
@JvmField var selectedPosition = initialPosition
/**
 * Keeps the recommendation list's focus, scroll and key listeners from being registered twice on
 * the same instance.
 */
var focusListenerAttached = false
@JvmField var isFavorite = false
@JvmField var favoriteToggle: LinearLayout? = null
/**
 * Raised by one on each refreshRecommendations call. The new value travels with the posted
 * DelayedShow, so each post carries a newer number than the one before it.
 */
var requestCounter = 0
var cachedItems: List<*>? = null
@JvmField val httpClient = OkHttpClient()
val recommendationTitles = ArrayList<String>()
/**
 * This list object is passed to PosterAdapter3 in onCreate, so the adapter is built on the
 * contents that applyRecommendations and resetRecommendations change.
 */
val recommendationItems = ArrayList<Map<String, Any?>>()
/**
 * -1 marks no pending position. resetRecommendations restores it.
 */
@JvmField var pendingPosition = -1

/**
 * YouTube trailer id from the intent, trimmed. It is empty when the extra is missing.
 */
var trailerId: String = ""




companion object {
    const val initialPosition = 0

    // First non-blank logo URL, whether "logos" is an array or a single string
    @JvmStatic
    fun extractLogo(json: JSONObject?): String? {
        if (json == null) return null
        val logos = json.opt("logos")
        if (logos is JSONArray) {
            // Walks the array in order and skips blank entries and the literal text "null". For
            // example, ["", "null", "a.png"] yields "a.png".
            for (i in 0 until logos.length()) {
                val logo = logos.optString(i) ?: ""
                if (!logo.isBlank() && logo != "null") {
                    return logo
                }
            }
        } else if (logos is String) {
            if (!logos.isBlank() && logos != "null") {
                return logos
            }
        }
        return null
    }

    // Copies the profile's "myList" entries into the shared list as key/value maps
    @JvmStatic
    fun cacheMyList(myList: JSONArray) {
        // The shared list is emptied first, so afterwards it holds only this profile's entries.
        // Non-object array elements are skipped.
        AppConfig.myList.clear()
        for (i in 0 until myList.length()) {
            val item = myList.optJSONObject(i) ?: continue
            val list = AppConfig.myList
            val map = LinkedHashMap<String, Any>()
            val keys = item.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Keys keep the iteration order of the JSON object because the map is a
                // LinkedHashMap. A missing value is stored as an empty string.
                map[key] = item.opt(key) ?: ""
            }
            list.add(map)
        }
    }

    @JvmStatic
    fun dpToPx(activity: MovieInfoActivity, dp: Int): Int {
        // Converts density-independent pixels using the activity's display metrics and truncates
        // toward zero. At density 1.5, 10 dp gives 15 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            activity.resources.displayMetrics
        ).toInt()
    }

    // Prefers the profile named by "playlist_id", else the first profile holding a "myList"
    @JvmStatic
    fun findProfileWithMyList(serverObj: JSONObject): Pair<String, JSONObject>? {
        // The id is trimmed. Blank values and the literal text "null" count as absent, so the
        // search falls through to scanning every key.
        val playlistId = serverObj.opt("playlist_id")?.toString()?.trim().orEmpty()
        if (!playlistId.isBlank() && playlistId != "null") {
            val profile = serverObj.optJSONObject(playlistId)
            if (profile != null && profile.has("myList")) {
                return Pair(playlistId, profile)
            }
        }
        // Fallback scan in the keys' iteration order. The first value that is an object with a
        // "myList" key wins, and the Pair's first item is that key. Returns null when no profile
        // has one.
        val keys = serverObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val profile = serverObj.optJSONObject(key)
            if (profile != null && profile.has("myList")) {
                return Pair(key, profile)
            }
        }
        return null
    }
}


override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before any findViewById call below, or the lookups return null.
    setContentView(R.layout.activity_movie_info)

    // ===== VIEWS =========
    backdropImage = findViewById(R.id.imgBackdrop)
    logoImage = findViewById(R.id.imgLogo)
    titleText = findViewById(R.id.txtTitle)
    descriptionText = findViewById(R.id.txtDescription)
    releaseDateText = findViewById(R.id.txtReleaseDate)
    durationText = findViewById(R.id.txtDuration)
    genreText = findViewById(R.id.txtGenre)
   var txtRecommendations = findViewById<TextView>(R.id.txtRecommendations)
  separator1 = findViewById<TextView>(R.id.sep1)
    separator2 = findViewById<TextView>(R.id.sep2)




    backButton = findViewById(R.id.btnBack)
    playButton = findViewById(R.id.btnPlay)
    trailerButton = findViewById(R.id.btnTrailer)
    favoriteButton = findViewById(R.id.btnFavorite)

    playText = findViewById(R.id.txtPlay)
    trailerText = findViewById(R.id.txtTrailer)
    favoriteText = findViewById(R.id.txtFavorite)
    
    trailerId = intent.getStringExtra("youtube_trailer_id")
    ?.trim()
    .orEmpty()


    recommendationsList = findViewById(R.id.rvRecommendations)
    recommendationsList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    recommendationsList.layoutManager =
        object : LinearLayoutManager(null, RecyclerView.HORIZONTAL, false) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                extraLayoutSpace[0] = 500
                extraLayoutSpace[1] = 500
            }
        }
    recommendationsAdapter = PosterAdapter3(this, recommendationItems)
    recommendationsList.adapter = recommendationsAdapter

    // The listeners below are attached only while the flag is false, which guards against running
    // this block a second time.
    if (!focusListenerAttached) {
    focusListenerAttached = true

    recommendationsList.setOnFocusChangeListener(FocusListener(this, 0))

        recommendationsList.addOnScrollListener(RecyclerScrollListener(3, this))
        recommendationsList.setOnKeyListener(KeyListener(this, 0))
}
    
    
     // Every extra is trimmed, and a missing one becomes an empty string, so the checks below only
     // need isNotEmpty.
     val name = intent.getStringExtra("movie_name")?.trim().orEmpty()
   val description = intent.getStringExtra("movie_plot")?.trim().orEmpty()
    val release = intent.getStringExtra("movie_release")?.trim().orEmpty()
    val duration = intent.getStringExtra("movie_duration")?.trim().orEmpty()
    val genre = intent.getStringExtra("movie_genre")?.trim().orEmpty()
    val backdrop = intent.getStringExtra("movie_backdrop")?.trim().orEmpty()
    val logo = intent.getStringExtra("movie_logo")?.trim().orEmpty()
    
       // ---------- FILM ----------
    titleText.text = TitleCleaner.extractDisplayName(name)
    descriptionText.text = description
    // The label language comes from AppConfig.language and falls back to the device locale when
    // that is blank. Any code starting with "fr", such as "fr-CA" lowercased to "fr-ca", picks the
    // French label. An empty release leaves the text blank.
    releaseDateText.text = if (release.isNotEmpty()) {
    val lang = AppConfig.language.ifBlank {
        Locale.getDefault().language
    }.lowercase(Locale.ROOT)

    val releaseText = if (lang.startsWith("fr")) "Date de sortie" else "Release date"
    "$releaseText : $release"
    } else ""

        durationText.text = if (duration.isNotEmpty()) {
    val lang = AppConfig.language.ifBlank {
        Locale.getDefault().language
    }.lowercase(Locale.ROOT)

    val durationText = if (lang.startsWith("fr")) "Durée" else "Duration"
    "$durationText : $duration"
    } else ""

        // The genre label is the same in both languages.
        genreText.text = if (genre.isNotEmpty()) {
        "Genre : $genre"
    } else ""
    
    // Separators appear only between two fields that both have text.
    updateSeparators(release.isNotEmpty(), duration.isNotEmpty(), genre.isNotEmpty())

    // Backdrop
    if (backdrop.isNotEmpty()) {
        backdropImage.visibility = ImageView.VISIBLE
        ImageLoader2.with(this)
            .o(backdrop)
            .b()
            .D(backdropImage)
    } else {
        ImageLoader2.with(this)
            .o(intent.getStringExtra("movie_poster").orEmpty())
            .b()
            .D(backdropImage)
        backdropImage.visibility = ImageView.VISIBLE

    }

    // LOGO
    if (logo.isNotEmpty()) loadLogo(logo) else hideLogo()
    
// Starts with placeholders and a delayed refresh with keepFirst set to true. The else branch below
// resets again, which posts another refresh with a newer token.
resetRecommendations()
   val tmdbIdRaw = intent.getStringExtra("tmdb_id")?.trim().orEmpty()

// The literal text "null" is treated as no id. The fetch runs on a new Thread because
// fetchTmdbInfo blocks on network I/O. The lists are cleared before it starts, since
// applyRecommendations only appends.
if (tmdbIdRaw.isNotEmpty() && tmdbIdRaw != "null") {
    recommendationItems.clear()
    recommendationTitles.clear()
    Thread(TmdbFetchTask(this, tmdbIdRaw, 1)).start()
} else {
    resetRecommendations()
}



    // ---------- CLICKS ----------
   backButton.setOnClickListener(MovieInfoClickListener(this, 1))

   playButton.setOnClickListener(MovieInfoClickListener(this, 2))

    trailerButton.setOnClickListener(MovieInfoClickListener(this, 3))

    favoriteButton.setOnClickListener(MovieInfoClickListener(this, 0))

    // ---------- STYLE ----------
    styleButton(playButton, playText, true)
    styleButton(trailerButton, trailerText, false)
    styleButton(favoriteButton, favoriteText, false)
setButtonsFocusable(true) 
playButton.requestFocus()

    playButton.setOnFocusChangeListener(FocusListener(this, 1))
    trailerButton.setOnFocusChangeListener(FocusListener(this, 2))
    favoriteButton.setOnFocusChangeListener(FocusListener(this, 3))
val m = FocusStyleListener2(11)
    backButton.setOnFocusChangeListener(m)

    // Left and right move along play, trailer and favorite. The two ends and the up direction
    // point to the button itself, so focus stays in the row. Down goes to the recommendation list.
    playButton.nextFocusRightId = trailerButton.id
    playButton.nextFocusLeftId = playButton.id
    trailerButton.nextFocusLeftId = playButton.id
    trailerButton.nextFocusRightId = favoriteButton.id
    favoriteButton.nextFocusLeftId = trailerButton.id
    favoriteButton.nextFocusRightId = favoriteButton.id
    playButton.nextFocusUpId = playButton.id
    trailerButton.nextFocusUpId = trailerButton.id
    favoriteButton.nextFocusUpId = favoriteButton.id

    playButton.nextFocusDownId = recommendationsList.id
    trailerButton.nextFocusDownId = recommendationsList.id
    favoriteButton.nextFocusDownId = recommendationsList.id

backButton.setOnKeyListener(KeyListener(this, 1))


  listOf(playButton, trailerButton, favoriteButton).forEach { button ->
    button.setOnKeyListener(DpadKeyHandler(9, this, button))
  }
    
    // The returned view is kept in favoriteToggle, and the two ToggleCallback instances differ
    // only in their number.
    favoriteToggle = ToggleTrackerObject.toggleMyList(this, favoriteButton,
    ToggleCallback(this, 0),
    ToggleCallback(this, 1)
)

// Stream ids are normalized by getStreamId, with any text from the first "." dropped.
val streamId = getStreamId()
val loadCallback = LoadCallback(this, 0)
ToggleTrackerObject.load(false, CallbackDispatcher(3, loadCallback, streamId))

// Sets isFavorite from the saved profile file and recolours the favorite label.
checkFavoriteState()

val currentStreamId = getStreamId()
// The coroutine is launched in lifecycleScope only when a stream id exists, so it is cancelled
// with the activity.
if (currentStreamId.isNotBlank()) {
    this.lifecycleScope.launch(block = LiveCoroutineTask(this, currentStreamId, null, 7))
}

// Posting to the decor view runs the task on the main thread after onCreate has returned.
getWindow().getDecorView().post(RunnableTask(25, this))

// The callback is tied to this activity's lifecycle and is removed when it is destroyed.
onBackPressedDispatcher.addCallback(this, BackPressDispatcher(5, this))
}

fun updateFavoriteColor() {
    // Does nothing if the views are not bound yet. Otherwise the label is yellow for a favorite
    // and white when not.
    if (!::favoriteText.isInitialized) return
    favoriteText.setTextColor(if (isFavorite) Color.YELLOW else Color.WHITE)
}


fun setButtonsFocusable(enabled: Boolean) {
    // Both plain and touch-mode focusability are set. scrollToRecommendation turns them off before
    // focus moves into the list.
    playButton.setFocusable(enabled)
    playButton.setFocusableInTouchMode(enabled)

    trailerButton.setFocusable(enabled)
    trailerButton.setFocusableInTouchMode(enabled)

    favoriteButton.setFocusable(enabled)
    favoriteButton.setFocusableInTouchMode(enabled)
}

fun refreshRecommendations(keepFirst: Boolean) {
    // The token is taken before the delayed post, so a later call always carries a larger number.
    val token = ++requestCounter
    // With keepFirst set, the snapshot is empty. Otherwise it copies each item's name and icon as
    // strings, with missing values as empty text. It is a copy taken now, so later list changes do
    // not alter it.
    val snapshot: List<Pair<String, String>> =
        if (keepFirst) emptyList()
        else recommendationItems.map {
            Pair(
                it["name"]?.toString().orEmpty(),
                it["stream_icon"]?.toString().orEmpty()
            )
        }

    // The keepFirst (placeholder) path waits 1500 ms. A real data refresh is posted with no delay.
    val delay = if (keepFirst) 1500L else 0L

    getWindow().getDecorView().postDelayed(DelayedShow(token, this, snapshot, keepFirst, 0), delay)
}

fun showToast(message: String) {
    // The message is a TextView overlaid on the content root rather than a system toast. It starts
    // fully transparent, so the animation below can fade it in.
    val tv = TextView(this).apply {
        text = message
        textSize = 18f
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#CC000000"))
        setPadding(40, 20, 40, 20)
        alpha = 0f
    }

    val root = findViewById<ViewGroup>(android.R.id.content)

    val lp = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER
    }

    root.addView(tv, lp)

    // Fades in over 200 ms, and then ToastRemover receives both the view and its parent when the
    // animation ends.
    tv.animate()
        .alpha(1f)
        .setDuration(200)
        .withEndAction(ToastRemover(tv, root, 0))
        .start()
        
}
      
fun scrollToRecommendation() {
    val adapter = recommendationsList.adapter ?: return
    // Returns without touching the buttons when there is no adapter or no item.
    if (adapter.itemCount <= 0) return

    setButtonsFocusable(false)

    // Keeps the stored index inside the list. With 5 items, a selectedPosition of 7 becomes 4.
    val clamped = selectedPosition.coerceIn(0, adapter.itemCount - 1)

    // Scrolling first makes the row lay out the target item, and the posted ScrollToPosition runs
    // after that layout pass.
    recommendationsList.scrollToPosition(clamped)
    recommendationsList.post(ScrollToPosition(this, clamped, 0))
}


fun hideLogo() {
    logoImage.setImageDrawable(null)
    logoImage.visibility = ImageView.GONE
    // With no logo image, the text title is shown in its place.
    titleText.visibility = ImageView.VISIBLE
}


fun styleButton(button: LinearLayout, label: TextView, focused: Boolean) {
    // Focused buttons get the highlight drawable, and the others get the normal button background.
    button.setBackgroundResource(
        if (focused) R.drawable.focus_item_category else R.drawable.bg_movie_info_button
    )
    // The favorite label colour reflects the favorite state, not the focus
    if (button == favoriteButton) {
        updateFavoriteColor()
        return
    }
    label.setTextColor(if (focused) Color.BLACK else Color.WHITE)
}



fun applyRecommendations(payload: JSONObject) {
 // Looks at recommendations_base first, then recommendations_by_title. If both are missing or
 // empty, it falls back to placeholders.
 val info = payload.optJSONObject("info")
val recosBase = info?.optJSONArray("recommendations_base")


    val items = recommendationItems
    val titles = recommendationTitles

    if (recosBase != null && recosBase.length() > 0) {
        for (i in 0 until recosBase.length()) {
            val obj = recosBase.optJSONObject(i) ?: continue
            // Uses the "title" field, or "name" when the title is blank.
            val title = obj.optString("title")
                .takeIf { it.isNotBlank() }
                ?: obj.optString("name").orEmpty()
            val poster = obj.optString("poster_path").orEmpty()

            // Blank titles still add an item but not a title, so titles can end up shorter than
            // items.
            if (title.isNotBlank()) {
                titles.add(title)
            }

            items.add(
    mapOf(
        "name" to title,
        "stream_icon" to poster,
        "rating" to obj.optString("vote_average"),
        "plot" to obj.optString("overview")
    )
)
        }
// Placeholders are switched off before the refresh snapshot is taken and the adapter is told the
// data changed.
recommendationsAdapter.showPlaceholders = false
refreshRecommendations(false)
recommendationsAdapter.notifyDataSetChanged()
        return
    }

    val fallback = info?.optJSONArray("recommendations_by_title")
    if (fallback != null && fallback.length() > 0) {
        for (i in 0 until fallback.length()) {
            val title = fallback.optString(i).orEmpty()
            if (title.isNotBlank()) {
                titles.add(title)
            }

            // Title-only entries have no poster of their own, so each one uses the current movie's
            // poster extra.
            items.add(
                mapOf(
                    "name" to title,
                    "stream_icon" to (intent.getStringExtra("movie_poster") ?: "")
                )
            )
        }
recommendationsAdapter.showPlaceholders = false
refreshRecommendations(false)
recommendationsAdapter.notifyDataSetChanged()
        return
    }

    resetRecommendations()
}



fun resetRecommendations() {
    // The refresh is posted before the clear. Its keepFirst snapshot is empty in any case, and its
    // token supersedes earlier posts.
    refreshRecommendations(keepFirst = true)
    recommendationItems.clear()
    recommendationsAdapter.showPlaceholders = true
    recommendationsAdapter.notifyDataSetChanged()

    selectedPosition = initialPosition
    pendingPosition = -1
}

fun fetchTmdbInfo(tmdbId: String): JSONObject? {
    // Blocking call that must run off the main thread. It returns null for a non-2xx status, an
    // empty body, invalid JSON or any I/O error.
    return try {
        val baseUrl = "http://epg.media-service.example:8080/movietmdb/"
        // The id is URL-encoded as UTF-8 before being appended to the path.
        val url = baseUrl + URLEncoder.encode(tmdbId, "UTF-8")

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        // The use block closes the response whether parsing succeeds or throws.
        httpClient.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful || body.isBlank()) return null
            JSONObject(body)
        }
    } catch (e: Exception) {
        Log.e("CHECK_URL", "Erreur fetch: ${e.message}")
        null
    }
}

fun updateSeparators(hasRelease: Boolean, hasDuration: Boolean, hasGenre: Boolean) {
    // With release and duration but no genre, sep1 is shown and sep2 is hidden.
    separator1.visibility = if (hasRelease && hasDuration) View.VISIBLE else View.GONE
    separator2.visibility = if (hasDuration && hasGenre) View.VISIBLE else View.GONE
}

fun loadLogo(url: String) {
        ImageLoader2.with(this)
            .o(url)
            .F(ImageLoadListener(2, this))
            .D(logoImage)
	}



fun checkFavoriteState() {
    val streamId = getStreamId()
    // The flag is reset first, so a stale true never survives a missing file or a failed read.
    isFavorite = false

    try {
        // The lookup path is profiles, then the entry under AppConfig.serverUrl, then the profile
        // chosen by findProfileWithMyList. Each missing step ends with a white label.
        val file = File(filesDir, "profiles/data.json")
        if (!file.exists()) {
            updateFavoriteColor()
            return
        }

        val json = JSONObject(file.readText())
        val profilesRoot = json.optJSONObject("profiles") ?: run {
            updateFavoriteColor()
            return
        }

        val serverObj = profilesRoot.optJSONObject(AppConfig.serverUrl) ?: run {
            updateFavoriteColor()
            return
        }
        val target = findProfileWithMyList(serverObj)
        if (target == null) {
            updateFavoriteColor()
            return
        }
        val profileObj = target.second

        val myListArray = profileObj.optJSONArray("myList") ?: JSONArray()
        // Refreshes AppConfig.myList from this profile as a side effect, even when no entry
        // matches.
        cacheMyList(myListArray)

        for (i in 0 until myListArray.length()) {
            val item = myListArray.optJSONObject(i) ?: continue
            // Saved ids are cut at the first "." to match getStreamId, so "123.mp4" compares as
            // "123".
            val favoriteStreamId = item.optString("stream_id")
                .substringBefore(".")
                .trim()

            if (favoriteStreamId == streamId) {
                isFavorite = true
                break
            }
        }
    } catch (e: Exception) {
        // Errors from reading or parsing the file are logged only, and the label colour is still
        // applied below.
        Log.e("MYLIST", "Erreur updateFavoriteState", e)
    }

    updateFavoriteColor()
}

    fun getStreamId(): String {
    // A missing extra gives an empty string. A value such as "456.mkv" becomes "456".
    return intent.getStringExtra("stream_id")
        ?.substringBefore(".")
        ?.trim()
        .orEmpty()
}

}
