/*
 * Drives the movie info screen, the player and the movies part of the menu under Robolectric,
 * against the panel and backend that Stubs serves. Before each test, behindTheGate fills
 * AppConfig's static state and the profiles file the way a passed registration leaves them. It
 * then runs BackgroundWorker and ContentLoader, so the catalogue is loaded before any test looks a
 * movie up through infoIntent. Most tests build MovieInfoActivity from infoIntent, press its
 * buttons and read the intents it starts, sometimes building EPlayer from one of them in turn. The
 * until helper advances the main looper while background threads work, and resume points are
 * checked by reading or rewriting files/profiles/data.json directly.
 */
package com.bridatia.tv.myandroidtv

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.tv.AppConfig
import app.tv.BackgroundWorker
import app.tv.ContentLoader
import app.tv.ProfileLoader2
import app.tv.UiUtils
import com.Baydeck.Baytv.R
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.Stubs

/** Movies (job 10): the info screen, the player, resume and my list, behind the licence gate. */
@RunWith(RobolectricTestRunner::class)
class MovieInfoTest {
    /**
     * Set in behindTheGate to the Robolectric application; the tests use it to build intents and
     * to find files/profiles/data.json.
     */
    private lateinit var context: Context

    @After
    fun closeScreens() = TestHost.closeScreens()

    @Before
    fun behindTheGate() {
        // The two vod_streams entries below are added after startAll and reset and before
        // ContentLoader runs, so the loaded catalogue holds both versions of Velvet Canyon.
        Stubs.startAll()
        Stubs.reset()
        // Two versions of one movie on the panel
        for ((id, name) in listOf(5101 to "|EN| Velvet Canyon", 5106 to "|FR| Velvet Canyon FHD MULTI")) Stubs.addToPanel("vod_streams",
            """{"name": "$name", "stream_id": $id, "category_id": "10", "container_extension": "mkv", "info": {"plot": "Two riders cross a red canyon."}}""")
        context = RuntimeEnvironment.getApplication()
        // The process began at MainActivity (which registered the device), so no screen is sent back to it.
        UiUtils.restartHandled = true
        // AppConfig is static and outlives each test instance, so its fields are set again here
        // before any app code runs in this test.
        AppConfig.appContext = context
        TestHost.androidId(context)
        // What a passed registration leaves: the device's playlist, the status and the profiles file.
        val m3u = Stubs.panelUrl() + "/get.php?username=" + Stubs.panelUser() + "&password=" + Stubs.panelPassword() + "&type=m3u_plus"
        // The static list is cleared first so a playlist left by an earlier test cannot stay in
        // it; the one entry has id 1, the same value sessionId takes below.
        AppConfig.playlistItems.clear()
        AppConfig.playlistItems.add(JSONObject().put("id", 1).put("name", "Demo").put("url", Stubs.panelUrl()).put("m3u", m3u).put("isExtrem", "true"))
        AppConfig.serverPath = "Active"
        // runBlocking waits for the suspend call, so data.json exists before a test reads or
        // rewrites it.
        runBlocking { ProfileLoader2.prepareProfilesFile(context) }
        // Choosing profile "0" (ActionClickListener) and its playlist's URL (AsyncLoadTask)
        AppConfig.serverUrl = "0"
        // With serverUrl "0" this selects the profiles/0/1 branch of data.json, which is where the
        // resume tests read and write watchingMovies.
        AppConfig.sessionId = "1"
        AppConfig.currentPlaylistUrl = m3u
        // The menu's load: the playlist's server parts, then the catalogue
        assertEquals(true, BackgroundWorker(3, "").run())
        // Blocks until the catalogue is loaded, because infoIntent and the assertions use
        // AppConfig.findMovie on it.
        runBlocking { ContentLoader(1).load() }
    }

    /** The extras MovieFragment.openMovieInfo passes for a catalogue item. */
    private fun infoIntent(name: String, position: Long = 0L): Intent {
        // The !! makes an unknown name fail here with a NullPointerException, before any screen is
        // built.
        val item = AppConfig.findMovie(name)!!
        // tmdb_id falls back to the item's tmdb and then to an empty string, and stream_id drops
        // everything from the first dot, so an id that reads as 201.0 is passed as 201.
        return Intent(context, MovieInfoActivity::class.java)
            .putExtra("tmdb_id", item["tmdb_id"]?.toString() ?: item["tmdb"]?.toString().orEmpty())
            .putExtra("stream_id", item["stream_id"].toString().substringBefore("."))
            .putExtra("extension", item["container_extension"].toString())
            .putExtra("movie_name", name)
            .putExtra("movie_plot", item["plot"]?.toString().orEmpty())
            .putExtra("movie_poster", item["stream_icon"]?.toString().orEmpty())
            .putExtra("position", position)
    }

    /** Runs the main looper (its clock 200 ms a step) while background work goes on, until the condition holds. */
    private fun until(condition: () -> Boolean): Boolean {
        // The limit is wall-clock time, not the looper's clock, so a condition that never holds
        // costs about ten real seconds and then returns false for the caller's assertTrue to fail
        // on.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            if (condition()) return true
            // The short real sleep between looper steps gives background threads time to deliver
            // their results before the next check.
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun infoFromTheStandInsThenPlayGivesThePanelMovieUrl() {
        // setup() carries the activity through create, start and resume, so its loads start at
        // once and the checks below wait for them with until.
        val info = Robolectric.buildActivity(MovieInfoActivity::class.java, infoIntent("Harbor Lights")).setup().get()
        val plot = info.findViewById<TextView>(R.id.txtDescription)
        assertTrue(until { plot.text.contains("lighthouse keeper") })
        assertEquals("Harbor Lights", info.findViewById<TextView>(R.id.txtTitle).text.toString())
        // The panel's get_vod_info fills the year, the genres and the backdrop
        assertTrue(until { info.findViewById<TextView>(R.id.txtGenre).text == "Genre : Drama, Mystery" })
        assertEquals("Release date : 2019", info.findViewById<TextView>(R.id.txtReleaseDate).text.toString())
        // The backdrop lands in the catalogue entry itself, so the info screen writes what it
        // fetched back into AppConfig's item for this movie.
        assertEquals("http://metadata.example:8080/img/w780/backdrop.jpg", AppConfig.findMovie("Harbor Lights")!!["backdrop_path"])
        // Only one get_vod_info request reaches the panel for this screen.
        assertEquals(1, Stubs.requests("panel:get_vod_info").size)

        info.findViewById<android.view.View>(R.id.btnPlay).performClick()
        val play = shadowOf(info).nextStartedActivity
        assertEquals(EPlayer::class.java.name, play.component!!.className)
        val url = play.getStringExtra("video_url")!!
        // The URL ends with the stream id 201 and the catalogue's extension, which is how the info
        // screen builds the panel's movie path.
        assertEquals(Stubs.panelUrl() + "/movie/demo/demo123/201.mp4", url)
        // Opening the URL and expecting 200 shows that the panel actually serves that path, not
        // only that the string has the expected form.
        val conn = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, conn.responseCode)
        conn.disconnect()
        // The trailer button previews the same stream
        info.findViewById<android.view.View>(R.id.btnTrailer).performClick()
        val trailer = shadowOf(info).nextStartedActivity
        assertEquals(TrailerActivity::class.java.name, trailer.component!!.className)
        assertEquals(url, trailer.getStringExtra("video_url"))
    }

    @Test
    fun theVersionsButtonListsBothVersionsAndTheOtherOneOpensItsInfo() {
        // Out of touch mode, key presses move focus as a remote does; this has to happen before
        // the activity is built.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val info = Robolectric.buildActivity(MovieInfoActivity::class.java, infoIntent("|EN| Velvet Canyon")).setup().get()
        assertTrue(until { info.favoriteToggle!!.visibility == View.VISIBLE })
        // Right from Play, Trailer and "Ma liste" reaches Versions; OK lists both versions
        TestHost.key(info, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        val versions = ShadowDialog.getLatestDialog()
        val rows = TestHost.texts(versions.window!!.decorView)
        // The dialog row shows the name without its |FR| prefix, and rows doubles as the failure
        // message, so a miss prints every text in the dialog.
        assertTrue(rows, rows.contains("Velvet Canyon FHD MULTI"))
        TestHost.key(versions, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        // Down then OK picks the second row, and 5106 is the FR version's stream id, so the dialog
        // opened the info screen of the other version.
        assertEquals("5106", shadowOf(info).nextStartedActivity.getStringExtra("stream_id"))
    }

    @Test
    fun myListShowsTheMovieAddedFromItsInfoScreen() {
        val info = Robolectric.buildActivity(MovieInfoActivity::class.java, infoIntent("Harbor Lights")).setup().get()
        info.findViewById<android.view.View>(R.id.btnFavorite).performClick()
        assertTrue(info.isFavorite)
        // A new screen for the same movie also shows it as a favourite, so the choice outlives the
        // first activity; single() also shows that the movie was added only once.
        val again = Robolectric.buildActivity(MovieInfoActivity::class.java, infoIntent("Harbor Lights")).setup().get()
        assertTrue(again.isFavorite)
        assertEquals("201", AppConfig.myList.single()["stream_id"])
    }

    @Test
    fun thePlayerResumesAtTheSavedPointAndShowsAFoundSubtitle() {
        AppConfig.keycode = "123456"
        val info = Robolectric.buildActivity(MovieInfoActivity::class.java, infoIntent("Harbor Lights", 1500L)).setup().get()
        info.findViewById<android.view.View>(R.id.btnPlay).performClick()
        val play = shadowOf(info).nextStartedActivity
        // The resume position given to the info screen is passed on unchanged in the player's
        // intent.
        assertEquals(1500L, play.getLongExtra("position", 0L))
        val player = Robolectric.buildActivity(EPlayer::class.java, play).setup().get()
        // EPlayer built from that intent, as Android would start it, seeks to the passed position
        // before the wait ends.
        assertTrue(until { player.exoPlayer.currentPosition >= 1500L })

        // idleTimer holds the subtitle tracks and cues; tracks fill from the backend's subs
        // answer, and fetchTrack loads the cues of one track.
        val overlay = player.idleTimer!!
        assertTrue(until { overlay.tracks.isNotEmpty() })
        assertTrue(Stubs.requests("backend:subs").isNotEmpty())
        overlay.fetchTrack(overlay.tracks.first())
        assertTrue(until { overlay.cues.isNotEmpty() })
        // Seeking 10 ms after the first cue's start puts playback within that cue, so its text
        // should appear on screen.
        player.exoPlayer.seekTo(overlay.cues.first().startTime + 10)
        assertTrue(until { TestHost.texts(player).contains(overlay.cues.first().text) })
        // the first cue already has the saved size (normal), not the preview line's plain one
        fun cue(v: android.view.View): android.widget.TextView? = if (v is android.widget.TextView && v.text.toString() == overlay.cues.first().text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { cue(g.getChildAt(it)) } }
        // The local cue function searches the view tree depth-first for the TextView showing the
        // cue. The expected size is subtitleSize times the screen height in pixels, for example
        // 0.05 on a 480-pixel screen gives 24 px, within half a pixel.
        assertEquals(player.subtitleSize * player.resources.displayMetrics.heightPixels, cue(player.window.decorView)!!.textSize, 0.5f)
    }

    @Test
    fun leavingThePlayerPartWayWritesItsResumePoint() {
        val info = Robolectric.buildActivity(MovieInfoActivity::class.java, infoIntent("Harbor Lights")).setup().get()
        info.findViewById<android.view.View>(R.id.btnPlay).performClick()
        val player = Robolectric.buildActivity(EPlayer::class.java, shadowOf(info).nextStartedActivity).setup()
        assertTrue(until { player.get().exoPlayer.playbackState == androidx.media3.common.Player.STATE_READY })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6)) // the controls hide
        player.get().exoPlayer.seekTo(8000)
        // Back as the remote gives it: the first press shows the controls, the second leaves
        player.get().onBackPressedDispatcher.onBackPressed()
        player.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(player.get().isFinishing)
        // The activity is taken through pause, stop and destroy before the file is read, so the
        // resume point it writes on leaving is already saved.
        player.pause().stop().destroy()
        val rows = JSONObject(java.io.File(context.filesDir, "profiles/data.json").readText())
            .getJSONObject("profiles").getJSONObject("0").getJSONObject("1").getJSONArray("watchingMovies")
        val row = rows.getJSONObject(0)
        assertEquals("201", row.getString("stream_id"))
        // Playback can run on a little past the 8 s seek before the player is left, so any
        // position from 8 s up to just under 20 s is accepted.
        assertTrue(row.getLong("position") in 8000L until 20000L)
        // and the movies screen's LAST WATCHING row has it on return
        assertEquals("201", app.tv.AppConfig.sortedItems.first()["stream_id"])
    }

    @Test
    fun aMovieLeftInItsLastTenSecondsLeavesTheResumeList() {
        // A resume point the player wrote earlier; the stand-in's clip is 30 s, so 25 s is in its last 10 s
        val data = java.io.File(context.filesDir, "profiles/data.json")
        // The saved row is written before the info screen is built, so the player starts with it
        // already in data.json.
        val root = JSONObject(data.readText())
        root.getJSONObject("profiles").getJSONObject("0").getJSONObject("1")
            .put("watchingMovies", org.json.JSONArray().put(JSONObject().put("stream_id", "201").put("position", 25000)))
        data.writeText(root.toString())
        val info = Robolectric.buildActivity(MovieInfoActivity::class.java, infoIntent("Harbor Lights", 25000L)).setup().get()
        info.findViewById<android.view.View>(R.id.btnPlay).performClick()
        val player = Robolectric.buildActivity(EPlayer::class.java, shadowOf(info).nextStartedActivity).setup()
        assertTrue(until { player.get().exoPlayer.playbackState == androidx.media3.common.Player.STATE_READY })
        // Pausing alone is enough for the player to rewrite the file: the row near the end is
        // removed, leaving an empty array.
        player.pause()
        val left = JSONObject(data.readText()).getJSONObject("profiles").getJSONObject("0").getJSONObject("1")
        assertEquals(0, left.getJSONArray("watchingMovies").length())
    }

    @Test
    fun theMenusVodListsThePanelCategoriesAndAMovieOpensItsInfo() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // The menu's VOD row, clicked (TvListAdapter's click runs onMenuItemClick with the row's item)
        // The menu has loaded once it shows its home
        assertTrue(until { (menu.menuList.adapter?.itemCount ?: 0) > 0 && menu.supportFragmentManager.fragments.any { it is Home } })
        // Calls the menu's click handler directly with the VOD item, as the row's adapter would.
        menu.onMenuItemClick(app.tv.MenuItem2("vod", R.drawable.bt_tab_vod, "VOD"))
        assertTrue(until { menu.supportFragmentManager.fragments.any { it is app.tv.MovieFragment } })
        val movies = menu.supportFragmentManager.fragments.first { it is app.tv.MovieFragment } as app.tv.MovieFragment
        assertTrue(until { movies.categoryNames.containsAll(listOf("Action", "Comedy", "Drama")) })
        val grid = menu.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvContent)
        assertTrue(until { grid.childCount > 0 })
        grid.getChildAt(0).performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(MovieInfoActivity::class.java.name, opened.component!!.className)
        // The stream_id extra must equal the catalogue's id cut at the first dot, the same rule
        // infoIntent follows.
        assertEquals(AppConfig.findMovie(opened.getStringExtra("movie_name")!!)!!["stream_id"].toString().substringBefore("."), opened.getStringExtra("stream_id"))
    }

    @Test
    fun theMoviesScreenListsTheSavedResumeRowAndItsMovieResumesThere() {
        // The row EPlayer writes when Harbor Lights is left at 8 s
        val data = java.io.File(context.filesDir, "profiles/data.json")
        val root = JSONObject(data.readText())
        root.getJSONObject("profiles").getJSONObject("0").getJSONObject("1").put("watchingMovies", org.json.JSONArray().put(
            JSONObject().put("stream_id", "201").put("container_extension", "mp4").put("position", 8000).put("duration", 30000).put("name", "Harbor Lights")))
        data.writeText(root.toString())
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        assertTrue(until { (menu.menuList.adapter?.itemCount ?: 0) > 0 && menu.supportFragmentManager.fragments.any { it is Home } })
        menu.onMenuItemClick(app.tv.MenuItem2("vod", R.drawable.bt_tab_vod, "VOD"))
        assertTrue(until { menu.supportFragmentManager.fragments.any { it is app.tv.MovieFragment } })
        val movies = menu.supportFragmentManager.fragments.first { it is app.tv.MovieFragment } as app.tv.MovieFragment
        // LAST WATCHING comes before the panel categories only because data.json holds a resume
        // row.
        assertTrue(until { movies.categoryNames.take(2) == listOf("LAST WATCHING", "Action") })
        // The user picks LAST WATCHING, then its movie
        val rows = menu.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCategories)
        // The row's view holder only exists once the list has been laid out, so the click waits
        // for it.
        assertTrue(until { rows.findViewHolderForAdapterPosition(0) != null })
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val grid = menu.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvContent)
        // The grid holds exactly one cell, the one saved movie.
        assertTrue(until { grid.childCount == 1 })
        grid.getChildAt(0).performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals("201", opened.getStringExtra("stream_id"))
        assertEquals(8000L, opened.getLongExtra("position", 0L))
        val info = Robolectric.buildActivity(MovieInfoActivity::class.java, opened).setup().get()
        info.findViewById<android.view.View>(R.id.btnPlay).performClick()
        // The saved 8000 ms travels from the row through the info screen's extras to the player's
        // intent.
        assertEquals(8000L, shadowOf(info).nextStartedActivity.getLongExtra("position", 0L))
    }
}
