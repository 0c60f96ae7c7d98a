/*
 * PassedRegistration.write is the Kotlin counterpart of SeriesTest.behindTheGate. It also starts
 * the stubs, sets the Android id and derives a keycode, but it does not run the background worker.
 * SettingsTest drives the Settings screen by clicks or by D-pad keys, then checks what each page
 * leaves behind: shared preferences (bt_prefs, bt_parental), profiles/data.json, the stub
 * backend's device map, and what LiveActivity lists, plays or locks. typeOnPad turns a string of
 * pad keys into arrow moves across a three-column pad. tile and find locate views by their text,
 * and page opens a side-list entry by adapter position. Tests that steer by remote turn touch mode
 * off, and @After releases live players.
 */
package com.bridatia.tv.myandroidtv

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.tv.OptionDialogs
import app.tv.AppConfig
import app.tv.ProfileLoader2
import app.tv.UiUtils
import com.Baydeck.Baytv.R
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.Stubs

/** What a passed registration leaves (the licence check itself always refuses), then profile "0" chosen. */
internal object PassedRegistration {
    fun write(): Context {
        val ctx: Context = RuntimeEnvironment.getApplication()
        // The Android id is set before AppConfig.getDeviceId is first read below.
        TestHost.androidId(ctx)
        Stubs.startAll()
        AppConfig.appContext = ctx
        // This process started from MainActivity.
        UiUtils.restartHandled = true
        val id = AppConfig.getDeviceId()
        // floorMod keeps the value between 0 and 999999 even for a negative hash. A hash of -7
        // gives "999993", and a hash of 42 gives "000042" once padded to six digits.
        AppConfig.keycode = String.format("%06d", Math.floorMod(id.hashCode(), 1_000_000))
        val m3u = Stubs.panelUrl() + "/get.php?username=" + Stubs.panelUser() + "&password=" +
            Stubs.panelPassword() + "&type=m3u_plus"
        // Clearing leaves a single playlist, whatever earlier tests in the same JVM left in the
        // static list.
        AppConfig.playlistItems.clear()
        AppConfig.playlistItems.add(JSONObject().put("id", 1).put("name", "Demo").put("url", Stubs.panelUrl())
            .put("username", Stubs.panelUser()).put("password", Stubs.panelPassword()).put("m3u", m3u))
        AppConfig.serverPath = "Active"
        // Blocks until the profile file exists, before the profile choice below refers to it.
        runBlocking { ProfileLoader2.prepareProfilesFile(ctx) }
        // The Profile screen's choice: profile "0" with its playlist.
        AppConfig.serverUrl = "0"
        AppConfig.sessionId = "1"
        AppConfig.currentPlaylistUrl = m3u
        // The context is returned so tests can read its files and preferences.
        return ctx
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** The parental pad's keys row by row, as "123456789D0K" names them (D Del, K OK). */
    private val pad = listOf(
        R.id.btn_parental_1, R.id.btn_parental_2, R.id.btn_parental_3, R.id.btn_parental_4, R.id.btn_parental_5,
        R.id.btn_parental_6, R.id.btn_parental_7, R.id.btn_parental_8, R.id.btn_parental_9,
        R.id.btn_parental_del, R.id.btn_parental_0, R.id.btn_parental_ok,
    )

    /** Presses [keys] on the parental pad (or [pad]) by remote: the arrows from the focused key to each one, then OK. */
    private fun typeOnPad(settings: Settings, keys: String, pad: List<Int> = this.pad) {
        // Focus is read fresh for each character, because OK can leave it on the pressed key. The
        // focused view must be one of pad's ids, or indexOf gives -1 and the moves go wrong.
        for (c in keys) {
            val from = pad.indexOf(settings.window.currentFocus!!.id)
            val to = "123456789D0K".indexOf(c)
            // Kotlin's repeat does nothing for a negative count, so only one of each opposite pair
            // runs. From key 1 (index 0) to "0" (index 10), that is 10/3 - 0 = 3 Downs and 10%3 -
            // 0 = 1 Right.
            repeat(to / 3 - from / 3) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN) }
            repeat(from / 3 - to / 3) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_UP) }
            repeat(to % 3 - from % 3) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_RIGHT) }
            repeat(from % 3 - to % 3) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_LEFT) }
            TestHost.key(settings, KeyEvent.KEYCODE_DPAD_CENTER)
        }
    }

    /** The tile (the clickable row) that holds the title text. */
    private fun tile(root: View, title: String): View {
        // Climbs from the matching text view up its parents until it reaches a clickable one, the
        // tile the page reacts to.
        var v: View = find(root, title) ?: throw AssertionError("no \"$title\" on the page")
        while (!v.isClickable) v = v.parent as View
        return v
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given text.
     */
    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Opens the side list's page at [position] (scrolled into view) and waits for its tile [title]. */
    private fun page(settings: Settings, position: Int, title: String) {
        val rv = settings.rvSettings
        // The view holder exists only after the scroll has been laid out, so the test waits for it
        // before clicking.
        rv.scrollToPosition(position)
        assertTrue(TestHost.until { rv.findViewHolderForAdapterPosition(position) != null })
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Waits for the opened page's title text to appear in the container.
        TestHost.until { find(settings.container, title) != null }
    }

    @After
    fun releasePlayers() = TestHost.releaseLivePlayers()

    @Test
    fun theAccountPageShowsThePanelAccountAndTheDevice() {
        PassedRegistration.write()
        // The menu leaves the panel's player_api URL of the playlist.
        AppConfig.apiUrl = Stubs.panelApiUrl()
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        // The panel user "demo" appears only once the account has loaded, so the rest of the page
        // is read after it.
        assertTrue(TestHost.until { TestHost.texts(settings.container).contains("demo") })
        val page = TestHost.texts(settings.container)
        assertTrue(page, page.contains("Active") && page.contains(AppConfig.getDeviceId()))
    }

    @Test
    fun theClockAndAdultChoicesAreKeptAndLiveDropsTheAdultCategory() {
        val ctx = PassedRegistration.write()
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        // "Display": the third of SettingsBuilder's sections, after the six fixed pages.
        page(settings, 8, "Time format")
        // 24 h is the first choice: 12 h, then back to 24 h.
        tile(settings.container, "Time format").performClick()
        tile(settings.container, "Time format").performClick()
        tile(settings.container, "Hide adult content").performClick()
        val prefs = ctx.getSharedPreferences("bt_prefs", Context.MODE_PRIVATE)
        // Both keys default to false when read, so a missing key fails. clock24 ends true after
        // two toggles, and noAdult ends true after one.
        assertTrue(prefs.getBoolean("clock24", false))
        assertTrue(prefs.getBoolean("noAdult", false))
        settings.finish()

        // The menu leaves the panel's player_api URL of the playlist.
        AppConfig.apiUrl = Stubs.panelApiUrl()
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        // LiveActivity must have both the global category list and its own adapter filled before
        // the names are read.
        assertTrue(TestHost.until { AppConfig.categoryList.isNotEmpty() && live.categoryAdapter.items.isNotEmpty() })
        val names = live.categoryAdapter.items.map { (it as Map<*, *>)["category_name"].toString() }
        assertTrue(names.toString(), "News" in names)
        assertFalse(names.toString(), names.any { it.contains("Adult") })
    }

    @Test
    fun theStreamFormatGoesFromTsToHlsAndBackAndLivePlaysWhatItsTileShows() {
        // The menu's playlist check also leaves the panel's allowed formats (m3u8, ts).
        LiveActivityTest.passedGate()
        val played = mutableListOf<String?>()
        // Pass 0 plays with the starting format, pass 1 after one press of the format tile, and
        // pass 2 after a second press. played then holds one URL for each pass.
        for (press in 0..2) {
            if (press > 0) {
                val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
                // "Playback": the second of SettingsBuilder's sections, after the six fixed pages.
                page(settings, 7, "Stream format")
                val format = tile(settings.container, "Stream format")
                format.requestFocus()
                TestHost.key(settings, KeyEvent.KEYCODE_DPAD_CENTER)
                // The first press must show HLS and the second TS, with the label ending the
                // tile's text.
                val chip = if (press == 1) "HLS" else "TS"
                assertTrue(TestHost.texts(format), TestHost.texts(format).endsWith("\n$chip\n"))
                settings.finish()
            }
            val live = LiveActivityTest.open(0) // News: Info 24 first
            LiveActivityTest.row(live.rvChannels, 0).performClick()
            played.add(LiveActivityTest.playing(live))
            live.finish()
        }
        val url = Stubs.panelUrl() + "/demo/demo123/101"
        // Channel 101 is played as ts, then m3u8, then ts again, matching the three passes.
        assertEquals(listOf("$url.ts", "$url.m3u8", "$url.ts"), played)
    }

    @Test
    fun fiveWrongPinsBlockUnlockingAChannelFor15Minutes() {
        PassedRegistration.write()
        AppConfig.apiUrl = Stubs.panelApiUrl()
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        // The lock key acts on the channel row in focus.
        assertTrue(TestHost.until { live.rvChannels.findViewHolderForAdapterPosition(0) != null })
        live.rvChannels.findViewHolderForAdapterPosition(0)!!.itemView.requestFocus()
        // The lock acts on the selected row, so the test waits until row 0 is selected before
        // toggling.
        assertTrue(TestHost.until { live.selectedChannelIndex == 0 })
        live.toggleChannelLock()
        // The first toggle locks the channel without asking for a PIN, leaving exactly one locked
        // id.
        assertEquals(1, OptionDialogs.lockedChannelIds(live).size)

        // Unlocking asks for the parental PIN; five wrong ones close the dialog and block it.
        live.toggleChannelLock()
        val dialog = ShadowDialog.getLatestDialog()
        val box = dialog.window!!.decorView
        repeat(5) {
            (descendants(box).first { it is EditText } as EditText).setText("9999")
            find(box, "OK")!!.performClick()
        }
        assertFalse(dialog.isShowing)
        val blockedFor = live.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
            .getLong("blockedUntil", 0L) - System.currentTimeMillis()
        // The block must end 14 to 15 minutes from now, that is 840000 to 900000 ms, which leaves
        // room for time spent during the test.
        assertTrue(blockedFor.toString(), blockedFor in 14 * 60_000L..15 * 60_000L)

        live.toggleChannelLock()
        // The same dialog object is still the latest one, so no new PIN dialog opened while the
        // block holds, and the channel stays locked.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Too many attempts"))
        assertEquals(1, OptionDialogs.lockedChannelIds(live).size)
    }

    @Test
    fun aCategoryLockedInTheSettingsAsksForThePinBeforeItsChannelsPlayInLive() {
        val ctx = PassedRegistration.write()
        AppConfig.apiUrl = Stubs.panelApiUrl()
        val file = java.io.File(ctx.filesDir, "profiles/data.json")
        // Sets parental.lock true in profile "0" before LiveActivity is built.
        file.writeText(JSONObject(file.readText()).also {
            it.getJSONObject("profiles").getJSONObject("0").getJSONObject("parental").put("lock", true)
        }.toString())
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        // Four categories must be loaded and position 1 bound, because that row is clicked later
        // as Sports.
        assertTrue(TestHost.until { live.categoryAdapter.itemCount == 4 && live.rvCategories.findViewHolderForAdapterPosition(1) != null })

        // "Restrictions", the first of SettingsBuilder's sections: "Locked categories", then Sports.
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        page(settings, 6, "Locked categories")
        tile(settings.container, "Locked categories").performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Sports")!!.performClick()
        // Ticking Sports must store "2" under lockCats in bt_prefs.
        assertEquals("2", ctx.getSharedPreferences("bt_prefs", Context.MODE_PRIVATE).getString("lockCats", ""))
        settings.finish()

        live.rvCategories.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(TestHost.until { live.rvChannels.findViewHolderForAdapterPosition(0) != null && live.txtHeaderTitle.text == "Sports" })
        live.rvChannels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pin = ShadowDialog.getLatestDialog()
        assertTrue(pin.isShowing && descendants(pin.window!!.decorView).any { it is EditText })
        // The safe calls give null when nothing is loaded, and takeIf gives null for any other
        // URI. The check fails only if channel 111's ts stream was loaded behind the PIN dialog.
        assertEquals(null, live.exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString()?.takeIf { it.endsWith("/111.ts") })
    }

    /**
     * Returns v followed by all its descendants in preorder, so v itself can match.
     */
    private fun descendants(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { descendants(v.getChildAt(it)) } else emptyList()

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    fun aNewParentalPinTypedOnTheParentalPadByRemoteReachesTheBackend() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        PassedRegistration.write()
        // Stubs.reset runs after write, so the backend starts fresh while the registration state
        // stays in place.
        Stubs.reset()
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        // The Downs are sent only once list position 2, "Parental control", is bound.
        assertTrue(TestHost.until { settings.rvSettings.findViewHolderForAdapterPosition(2) != null })
        // Down to "Parental control", Right onto the pad's key 1.
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)

        // A confirmation that differs is refused before any server call; the current PIN stays typed.
        typeOnPad(settings, "1111" + "4321" + "4322" + "K")
        assertEquals("PINs do not match", settings.findViewById<TextView>(R.id.txt_parental_msg).text.toString())
        assertEquals("1111", Stubs.device(AppConfig.getDeviceId())["parentalPin"])
        typeOnPad(settings, "4321" + "4321" + "K")

        // The page text and all stub requests make up the failure message, for tracing where the
        // PIN stopped.
        assertTrue(TestHost.texts(settings.container) + Stubs.requests(),
            TestHost.until { Stubs.device(AppConfig.getDeviceId())["parentalPin"] == "4321" })
        assertTrue(TestHost.until {
            settings.getSharedPreferences("bt_parental", Context.MODE_PRIVATE).getString("serverPin", "") == "4321"
        })
        // The new PIN must also reach the profile's parental block, with lock left true.
        val profile = JSONObject(java.io.File(settings.filesDir, "profiles/data.json").readText())
            .getJSONObject("profiles").getJSONObject("0").getJSONObject("parental")
        assertEquals("4321", profile.getString("pin"))
        assertTrue(profile.getBoolean("lock"))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    fun aCategoryUntickedByRemoteIsSavedAsHidden() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val ctx = PassedRegistration.write()
        AppConfig.apiUrl = Stubs.panelApiUrl()
        val controller = Robolectric.buildActivity(Settings::class.java).setup()
        val settings = controller.get()
        // The keys are sent only once position 5, "Manage categories", is bound.
        assertTrue(TestHost.until { settings.rvSettings.findViewHolderForAdapterPosition(5) != null })
        // Down to "Manage categories", Right onto Live TV; OK opens its list with Save in focus.
        repeat(5) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN) }
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_RIGHT)
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_CENTER)
        // OK must leave focus on Save before the test moves into the list.
        assertTrue(TestHost.until { settings.window.currentFocus?.id == R.id.btn_categories_save })

        // Left into the list (News), OK unticks it, Right reaches Save again.
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(R.id.btn_categories_save, settings.window.currentFocus?.id)
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_CENTER)
        val hidden = JSONObject(java.io.File(ctx.filesDir, "profiles/data.json").readText())
            .getJSONObject("profiles").getJSONObject("0").getJSONObject("1").getJSONArray("hiddenLiveCategories")
        // Exactly one hidden category, News, must be saved to profile "0", playlist "1".
        assertEquals(1, hidden.length())
        assertEquals("News", hidden.getJSONObject(0).getString("category_name"))
        controller.pause().stop().destroy()
    }

    @Test
    fun clearSeriesFavoritesEmptiesTheSeriesList() {
        val ctx = PassedRegistration.write()
        val file = java.io.File(ctx.filesDir, "profiles/data.json")
        // One series favorite is seeded into mylistS before the page opens, so clearing has
        // something to remove.
        file.writeText(JSONObject(file.readText()).also {
            it.getJSONObject("profiles").getJSONObject("0").getJSONObject("1")
                .put("mylistS", org.json.JSONArray().put(JSONObject().put("series_id", "301").put("name", "Dark Harbor")))
        }.toString())
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        repeat(4) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN) } // to Manage favorites
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_RIGHT) // into the page, on its first button
        // Advancing the clock 100 ms lets the page settle before the Downs to its third button.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(TestHost.until { ShadowToast.getTextOfLatestToast() == "Series favorites cleared" })
        val session = JSONObject(file.readText()).getJSONObject("profiles").getJSONObject("0").getJSONObject("1")
        // mylistS must still exist as an empty array, not be removed.
        assertEquals(0, session.getJSONArray("mylistS").length())
    }

    /** The security page's pad, laid out as the parental one. */
    private val securityPad = listOf(
        R.id.btn_security_1, R.id.btn_security_2, R.id.btn_security_3, R.id.btn_security_4, R.id.btn_security_5,
        R.id.btn_security_6, R.id.btn_security_7, R.id.btn_security_8, R.id.btn_security_9,
        R.id.btn_security_del, R.id.btn_security_0, R.id.btn_security_ok,
    )

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    fun aPinChangedOnTheSecurityPadByRemoteReachesTheBackendAndStays() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        PassedRegistration.write()
        Stubs.reset()
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        assertTrue(TestHost.until { settings.rvSettings.findViewHolderForAdapterPosition(1) != null })
        // Down to "Security", Right onto Change PIN; OK opens the pad with key 1 in focus.
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(R.id.btn_security_1, settings.window.currentFocus?.id)
        assertTrue(TestHost.texts(settings.container).contains("Current PIN (default: 0000)"))
        // The keys typed are the default 0000, then 1357 twice, then OK.
        typeOnPad(settings, "0000" + "1357" + "1357" + "K", securityPad)
        assertTrue(TestHost.until { Stubs.device(AppConfig.getDeviceId())["adminPin"] == "1357" })
        assertTrue(TestHost.until { settings.window.currentFocus?.id == R.id.btn_change_pin })
        assertEquals("PIN updated", ShadowToast.getTextOfLatestToast())

        // Left to the list, Down and Up: the page comes back locked, the backend's PIN kept.
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(TestHost.until { settings.findViewById<Switch>(R.id.switch_mac_lock).isChecked })
        assertEquals("1357", Settings.getStoredPin(settings))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    fun theMacLockSwitchedOffByRemoteReachesTheBackend() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        PassedRegistration.write()
        Stubs.reset()
        // The stub device map is changed in place before Settings is built, so the page opens
        // showing adminPin 1357 and a lock.
        val device = Stubs.device(AppConfig.getDeviceId())
        device["adminPin"] = "1357"
        device["locked"] = true
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        assertTrue(TestHost.until { settings.rvSettings.findViewHolderForAdapterPosition(1) != null })
        // Down to "Security", Right onto Change PIN, once the page shows the backend's lock.
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)
        val switch = settings.findViewById<Switch>(R.id.switch_mac_lock)
        // The test waits for the page to show the backend's lock before moving Down to the switch.
        assertTrue(TestHost.until { switch.isChecked })
        // Down to the switch; OK unlocks.
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(R.id.switch_mac_lock, settings.window.currentFocus?.id)
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("  MAC address unlocked", settings.findViewById<TextView>(R.id.txt_mac_status).text.toString())
        // Unlocking must clear the lock and set the admin PIN back to "0000" on the backend.
        assertTrue(TestHost.until { device["locked"] == false && device["adminPin"] == "0000" })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    fun measureSpeedDownloadsAMovieOfThePlaylistFromThePanelAndShowsItsRate() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        LiveActivityTest.passedGate()
        // Loads the catalogue the way the menu would, so the speed test has a playlist movie to
        // download.
        runBlocking { app.tv.ContentLoader(1).load() } // the menu's catalogue load
        val settings = Robolectric.buildActivity(Settings::class.java).setup().get()
        repeat(10) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN) } // to "About"
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_RIGHT) // onto "Device"
        repeat(4) { TestHost.key(settings, KeyEvent.KEYCODE_DPAD_DOWN) } // to "Measure speed"
        val speed = settings.window.currentFocus!!
        Stubs.setMediaRate(20_000) // the 27 kB clip takes over a second, as a movie over a real link
        TestHost.key(settings, KeyEvent.KEYCODE_DPAD_CENTER)
        // The button's text must be exactly: title, "Download for 6 s", then a number in Mb/s and
        // more text, each line ending in a newline.
        val figure = Regex("Measure speed\nDownload for 6 s\n[0-9.]+ Mb/s · .+\n")
        // This wait's result is not checked. The assertTrue that follows repeats the match and
        // prints the text if it fails.
        TestHost.until { TestHost.texts(speed).matches(figure) }
        assertTrue(TestHost.texts(speed), TestHost.texts(speed).matches(figure))
        Stubs.setMediaRate(0)
        // The request log must show the movie with id 201 fetched from the panel.
        assertTrue(Stubs.requests("panel:media").contains("GET /movie/demo/demo123/201.mp4")) // Home's newest movie
    }
}

