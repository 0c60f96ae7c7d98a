/*
 * Draws timed subtitle cues and a hint label for the focused player control on top of the
 * activity's root FrameLayout, and restyles the audio and subtitle track menu. The constructor
 * adds both overlay TextViews and starts a 200 ms main-thread loop that calls refreshSubtitles
 * until the activity is destroyed. Each tick places the focus label, sends a search request when
 * the played item's key changes, and shows the cue that covers the player position. The fields
 * requestKey, tracks, cues, selectedLang and cueIndex are shared between that loop, the request
 * helpers and populateTrackMenu, which reads tracks and selectedLang to mark the rows.
 */
package app.tv

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

import com.Baydeck.Baytv.R

import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

/**
 * Renders online subtitle cues over the player, shows a label next to the
 * focused player control and fills the audio / subtitle track menu.
 */
class SubtitleOverlay(
    @JvmField val activity: BaseActivity,
    @JvmField val playerProvider: () -> ExoPlayer?,
    @JvmField val isSeries: Boolean,
    private val detailsProvider: () -> JSONObject?,
)
{
    // ---- state -------------------------------------------------------
    var enabled = true
    /**
     * Online subtitle options; each becomes an extra row in the subtitle menu, and the list is
     * emptied whenever requestKey changes.
     */
    @JvmField var tracks: List<TrackOption> = emptyList()
    /**
     * Cues of the chosen online track; the forward scan in refreshSubtitles relies on them being
     * in time order.
     */
    @JvmField var cues: List<SubtitleCue> = emptyList()
    /**
     * Language of the chosen online track; empty means no online subtitle is active, and cues are
     * then never drawn.
     */
    @JvmField var selectedLang = ""
    /**
     * Cached position in cues so each tick resumes the scan where the last one stopped instead of
     * starting from zero.
     */
    @JvmField var cueIndex = 0
    /**
     * Makes sure the player listener is added only once, even though refreshSubtitles runs every
     * 200 ms.
     */
    private var listenerAttached = false
    @JvmField var menuLayout: LinearLayout? = null
    /**
     * Identity of the item the subtitle list was requested for, "s:<episode id>" for series and
     * "m:<stream_id>" for movies; a new value triggers a new request.
     */
    @JvmField var requestKey = ""

    /**
     * Only set when the first child of the content view is a FrameLayout; when it is null no
     * overlay views are added and the update loop never starts.
     */
    @JvmField val rootLayout: FrameLayout? =
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? FrameLayout

    /**
     * Main-looper handler, so the update loop and every view change in it run on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    // Font for the player UI labels
    @JvmField val font: Typeface = FontLoader.getFont(activity, R.font.rubik_semibold)

    // ---- overlay view ------------------------------------------------
    private val focusLabel = TextView(activity)
    /**
     * Bottom-anchored view that shows the text of the current cue.
     */
    private val subtitleView = TextView(activity)

    // Button focus labels
    private val labels = mapOf(
        R.id.btnBack to UiUtils.localized("Quitter", "Exit"),
        R.id.btnReplay to UiUtils.localized("Depuis le début", "Start over"),
        R.id.btnPlaynext to UiUtils.localized("Épisode suivant", "Next episode"),
        R.id.btnSeekBack to "− 30 s",
        R.id.btnPlayPause to UiUtils.localized("Lecture / Pause", "Play / Pause"),
        R.id.btnSeekForward to "+ 30 s",
        R.id.btnFullscreen to UiUtils.localized("Format de l'image", "Picture format"),
        R.id.btnSettings to UiUtils.localized("Réglages des sous-titres", "Subtitle settings"),
        R.id.btnCc to UiUtils.localized("Audio / Sous-titres", "Audio / Subtitles"),
    )

    // ---- setup -------------------------------------------------------

    init {
        // Reposts itself every 200 ms and stops once the activity reports it is destroyed.
        val overlayUpdater = object : Runnable {
            override fun run() {
                if (activity.isDestroyed) return
                refreshSubtitles()
                mainHandler.postDelayed(this, 200)
            }
        }

        if (rootLayout != null) {
            val btnOption = activity.findViewById<View>(R.id.txtOption)
            btnOption?.alpha = 0f

            // 1. Focus label
            focusLabel.apply {
                typeface = font
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(Color.WHITE)
                maxLines = 1
                setShadowLayer(6f, 0f, 1f, 0xCC000000.toInt())
                visibility = View.GONE
            }
            // Added last, so it draws above every existing child; it is moved with translationX/Y,
            // not with layout gravity.
            rootLayout.addView(focusLabel, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))

            // 2. Subtitle view, inserted right above the first child of the root
            subtitleView.apply {
                typeface = font
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setShadowLayer(5f, 0f, 2f, Color.BLACK)
                visibility = View.GONE
            }

            val subParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            ).apply {
                leftMargin = UiUtils.dpToPx(activity, 90f)
                rightMargin = UiUtils.dpToPx(activity, 90f)
                bottomMargin = UiUtils.dpToPx(activity, 58f)
            }

            // Index 1 puts the view just after the first child, so it draws above it but below the
            // rest; with an empty root, minOf gives 0.
            rootLayout.addView(subtitleView, minOf(1, rootLayout.childCount), subParams)

            // 3. Gradient behind the overlay controls
            val overlayControls = activity.findViewById<View>(R.id.overlayControls)
            overlayControls?.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0xD9000000.toInt(), 0x73000000, 0x59000000, 0x59000000, 0x59000000)
            )

            // 4. Bottom bar gradient and extra top padding
            val bottomBar = activity.findViewById<View>(R.id.bottomBar)
            bottomBar?.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(0xF2000000.toInt(), 0xB3000000.toInt(), 0x00000000)
            )
            // Rounds 54 dp to pixels, e.g. density 2.0 gives (108 + 0.5).toInt() = 108 extra
            // pixels of top padding.
            bottomBar?.setPadding(bottomBar.paddingLeft, bottomBar.paddingTop + (54 * activity.resources.displayMetrics.density + 0.5f).toInt(), bottomBar.paddingRight, bottomBar.paddingBottom)

            // The first tick runs 200 ms after construction; no loop starts without a root layout.
            mainHandler.postDelayed(overlayUpdater, 200)
        }
    }

    /**
     * Matches a cue timing line such as "00:01:02,500 --> 00:01:04.000": hours are optional, the
     * separator before milliseconds may be a comma or a dot, and groups 1 and 2 capture the start
     * and end stamps.
     */
    @JvmField val timeRegex = RegexPattern("((?:[0-9]+:)?[0-9]{1,2}:[0-9]{2}[.,][0-9]{1,3})\\s*-->\\s*((?:[0-9]+:)?[0-9]{1,2}:[0-9]{2}[.,][0-9]{1,3})")
    /**
     * Matches markup tags like <i> and brace blocks like {\an8} so they can be removed from cue
     * text.
     */
    @JvmField val tagRegex = RegexPattern("<[^>]*>|\\{[^}]*\\}")

    // ---- update ------------------------------------------------------
    fun refreshSubtitles() {
        // Runs once per tick on the main thread. It first places or hides the focus label, which
        // works even without a player. It then returns if there is no player. Otherwise it resets
        // the shared state and sends a search when the item key changes, and finally shows or
        // hides the cue for the current playback position.
        val subtitleView = this.subtitleView
        val activity = this.activity
        val player = playerProvider()

        if (player != null && !listenerAttached) {
            listenerAttached = true
            player.addListener(object : Player.Listener {
                override fun onTracksChanged(tracks: Tracks) {
                }
            })
        }

        // Controller focus label
        run {
            val fLabel = focusLabel
            val root = rootLayout ?: return@run

            val focus = activity.currentFocus
            val label = if (focus != null && focus.isShown && activity.window.isActive) {
                // Known button ids come from the labels map; a view tagged "bt_versions" gets a
                // language-dependent label, and any other focused view gets none.
                labels[focus.id] ?: if (focus.tag == "bt_versions") {
                    IptvRepository.language.ifBlank { Locale.getDefault().language }
                        .lowercase(Locale.ROOT)
                        .let { if (it.startsWith("fr")) "Langue / Qualité" else "Language / Quality" }
                } else {
                    null
                }
            } else {
                null
            }

            // Combined alpha of the focused view and its parents
            var alphaMult = 1.0f
            // Multiplies alphas up to the root, e.g. a control at 1.0 inside a bar fading at 0.4
            // gives 0.4, so the label stays hidden while the controls are faded out.
            var curView: View? = focus
            while (curView != null && curView != root) {
                alphaMult *= curView.alpha
                val parent = curView.parent
                curView = if (parent is View) parent else null
            }

            if (focus != null && label != null && alphaMult >= 0.5f) {
                if (fLabel.text != label) fLabel.text = label
                fLabel.visibility = View.VISIBLE
                fLabel.measure(0, 0)
                val width = fLabel.measuredWidth
                val height = fLabel.measuredHeight

                val focusLoc = IntArray(2).also { focus.getLocationInWindow(it) }
                val rootLoc = IntArray(2).also { root.getLocationInWindow(it) }

                // Centres the label on the button horizontally, in the root's coordinates.
                var x = focusLoc[0] - rootLoc[0] + (focus.width - width) / 2
                val localY = focusLoc[1] - rootLoc[1]
                // If the button is in the lower 30% of screen, place label ABOVE; else BELOW
                val labelY = if (localY > root.height * 0.7f) {
                    // Example: with a root 1080 px high, a button at y 900 is past 756 (70%), so
                    // the label sits its own height plus 5 dp above the button.
                    localY - height - (5 * activity.resources.displayMetrics.density + 0.5f).toInt()
                } else {
                    localY + focus.height + (5 * activity.resources.displayMetrics.density + 0.5f).toInt()
                }

                // Keep on screen
                val minX = UiUtils.dpToPx(activity, 8f)
                val maxX = root.width - width - UiUtils.dpToPx(activity, 8f)
                // If the label is wider than the root allows, maxX falls below 8 dp and the upper
                // bound is lifted to 8 dp, so x ends up pinned at 8 dp.
                x = x.coerceIn(minX, maxX.coerceAtLeast(UiUtils.dpToPx(activity, 8f)))

                fLabel.translationX = x.toFloat()
                fLabel.translationY = labelY.toFloat()
            } else {
                fLabel.visibility = View.GONE
            }
        }

        if (player == null) return

        // Subtitle rendering (timed cues)
        val now = player.currentPosition

        // Request the subtitle list when the played item changes
        if (isSeries) {
            val ep = detailsProvider()
            ep?.let {
                // The request key is stored before the episode number is checked, so an episode
                // with no number is not requested again until the key changes.
                val id = it.optString("id") ?: return@let
                val key = "s:$id"
                if (key != requestKey) {
                    requestKey = key
                    this.cues = emptyList()
                    this.tracks = emptyList()
                    this.selectedLang = ""
                    subtitleView.visibility = View.GONE

                    // The user's language comes first and duplicates are dropped, e.g. language
                    // "FR" gives "fr,en,ar,es,…"; a blank language adds nothing.
                    val all = (listOf(IptvRepository.language.lowercase(Locale.ROOT).take(2)) +
                        listOf("fr", "en", "ar", "es", "de", "it", "pt-pt", "pt-br", "tr", "nl", "ru", "ro", "pl"))
                        .filter { lang -> !lang.isBlank() }.distinct().joinToString(",")

                    val params = HashMap<String, String>()
                    params["e"] = "search"
                    params["l"] = all

                    // Grab TMDB ID if present
                    val tmdb = (activity.intent.getStringExtra("tmdb_id") ?: "").trim()
                        .takeIf { t -> t.isNotEmpty() && t != "null" && t != "0" }

                    if (tmdb != null) {
                        params["ptmdb"] = tmdb
                    } else {
                        val seriesName = activity.intent.getStringExtra("series_name")
                        params["q"] = MovieVersions.normalizeTitle(seriesName ?: "")
                    }

                    // Season defaults to 1; without an episode number no request is made
                    val seasonNum = it.optString("season")?.takeIf { s -> !s.isBlank() } ?: "1"
                    val episodeNum = it.optString("episode_num")?.takeIf { e -> !e.isBlank() } ?: return@let
                    params["s"] = seasonNum
                    params["ep"] = episodeNum
                    // The request is sent when q is absent, because a TMDB id was used, or when q
                    // is non-blank; a blank title sends nothing.
                    if (params["q"]?.isBlank() != true) {
                        sendRequest(params, CallbackAction(key, this, all, 1))
                    }
                }
            }
        } else {
            // Movies are keyed by the intent's stream_id, so the search runs once per stream for
            // this overlay.
            val intentStreamId = activity.intent.getStringExtra("stream_id") ?: ""
            val key = "m:$intentStreamId"
            if (key != requestKey) {
                requestKey = key
                this.cues = emptyList()
                this.tracks = emptyList()
                this.selectedLang = ""
                subtitleView.visibility = View.GONE

                val all = (listOf(IptvRepository.language.lowercase(Locale.ROOT).take(2)) +
                    listOf("fr", "en", "ar", "es", "de", "it", "pt-pt", "pt-br", "tr", "nl", "ru", "ro", "pl"))
                    .filter { !it.isBlank() }.distinct().joinToString(",")

                val tmdb = (activity.intent.getStringExtra("tmdb_id") ?: "").trim()
                    .takeIf { it.isNotEmpty() && it != "null" && it != "0" }

                val params = HashMap<String, String>()
                params["e"] = "search"
                params["l"] = all
                if (tmdb != null) {
                    params["tmdb"] = tmdb
                } else {
                    val movieName = activity.intent.getStringExtra("movie_name")
                    params["q"] = MovieVersions.normalizeTitle(movieName ?: "")
                    // Takes the first 19xx or 20xx year in the release string, e.g. "2014-05-02"
                    // gives "2014".
                    val year = Regex("(19|20)[0-9]{2}").find(activity.intent.getStringExtra("movie_release") ?: "")
                    if (year != null) params["y"] = year.value
                }

                if (params["q"]?.isBlank() != true) {
                    sendRequest(params, CallbackAction(key, this, all, 1))
                }
            }
        }
        // Show the cue at the current position
        if (selectedLang.isEmpty() || cues.isEmpty()) {
            if (subtitleView.visibility != View.GONE) subtitleView.visibility = View.GONE
            return
        }
        // Resets the scan after a backward seek, or when the cached index is out of range after
        // the cue list was replaced.
        if (cueIndex >= cues.size || cues[cueIndex].startTime > now) cueIndex = 0
        // Advances past cues that have ended, stopping at the last cue. Example: with cues 0–1000
        // and 2000–3000 and now = 1500, the index moves to 1, and the view hides because 1500 is
        // before 2000.
        while (cueIndex < cues.size - 1 && cues[cueIndex].endTime < now) cueIndex++
        val cue = cues[cueIndex]

        // Positioning: shift up above the bottom bar when the controls are visible
        val bottomBar = activity.findViewById<View>(R.id.bottomBar)
        val y = -(62 * activity.resources.displayMetrics.density + 0.5f).toInt().toFloat()
        // Raises the text by 62 dp only while the bottom bar is shown and more than half opaque,
        // so the cue does not sit under the controls.
        subtitleView.translationY = if (bottomBar?.isShown == true && bottomBar.alpha > 0.5f) y else 0f

        // Apply to UI
        if (now in cue.startTime..cue.endTime) {
            // Text and styling are applied only when the cue text changes, so a style change in
            // the preview shows from the next cue on.
            if (subtitleView.text.toString() != cue.text) {
                subtitleView.text = cue.text
                // Match styling with the preview textview in settings
                activity.findViewById<TextView>(R.id.txtSubtitlePreview)?.let { pv ->
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pv.textSize)
                    subtitleView.setTextColor(pv.currentTextColor)
                    subtitleView.typeface = pv.typeface

                    // Copy background styling
                    val bgColor = (pv.background as? ColorDrawable)?.color ?: 0

                    val text = subtitleView.text
                    // A preview background that is a ColorDrawable with visible alpha becomes a
                    // span behind the whole text, and the shadow is removed; otherwise the default
                    // shadow is restored.
                    if (Color.alpha(bgColor) > 0) {
                        if (text.isNotEmpty()) {
                            val spannable = SpannableString(text.toString())
                            spannable.setSpan(
                                BackgroundColorSpan(bgColor),
                                0, spannable.length,
                                0
                            )
                            subtitleView.text = spannable
                            subtitleView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
                        } else {
                            subtitleView.setShadowLayer(5f, 0f, 2f, Color.BLACK)
                        }
                    } else {
                        subtitleView.setShadowLayer(5f, 0f, 2f, Color.BLACK)
                    }
                }
            }
            subtitleView.visibility = View.VISIBLE
        } else {
            subtitleView.visibility = View.GONE
        }
        }

    /**
     * Passes the key that is current now along with the chosen track to the callback.
     */
    fun fetchTrack(track: TrackOption) {
        val key = this.requestKey
        sendRequest(
            mapOf("e" to "get", "f" to track.value),
            CallbackAction(key, this, track, 2)
        )
    }

    /**
     * Without a device id or keycode the callback gets null at once, on the calling thread;
     * otherwise the request runs on a new background thread.
     */
    fun sendRequest(map: Map<String, String>, callback: Callback2) {
        val deviceId = IptvRepository.getDeviceId()
        val keycode = IptvRepository.keycode
        if (deviceId.isBlank() || keycode.isBlank()) {
            callback(null)
            return
        }
        Thread(SubtitleRequestTask(deviceId, keycode, map, this, callback, 0)).start()
    }

    // ---- helpers -----------------------------------------------------

    fun clearSubtitles() {
        // Does nothing when no online track is active; otherwise it hides the cue view and removes
        // the stored "pref" and "scope" entries from the "bt_subs" preferences.
        if (selectedLang.isEmpty()) return
        selectedLang = ""
        cues = emptyList()
        subtitleView.visibility = View.GONE
        activity.getSharedPreferences("bt_subs", Context.MODE_PRIVATE).edit()
            .remove("pref").remove("scope").apply()
    }

    companion object {
        /**
         * Matching ignores case; "pt" and "pt-pt" share one name, and unknown codes are shown in
         * upper case, e.g. "sv" becomes "SV".
         */
        fun languageName(code: String): String = when (code.lowercase(Locale.ROOT)) {
            "en" -> "English"
            "fr" -> "Français"
            "ar" -> "العربية"
            "es" -> "Español"
            "de" -> "Deutsch"
            "it" -> "Italiano"
            "pt" -> "Português"
            "pt-br" -> "Português (BR)"
            "pt-pt" -> "Português"
            "tr" -> "Türkçe"
            "ru" -> "Русский"
            "nl" -> "Nederlands"
            "pl" -> "Polski"
            "ro" -> "Română"
            else -> code.uppercase(Locale.ROOT)
        }

        // Parses "[h:]mm:ss.mmm" (comma or dot before the milliseconds) into milliseconds
        @JvmStatic fun parseTimestamp(s: String): Long {
            // Example: "01:02:03,500" becomes parts 1, 2 and 3.5, giving 1 → 62 → 3723.5 s, or
            // 3723500 ms. A part that is not a number counts as 0.
            var total = 0.0
            for (part in s.replace(',', '.').split(":")) {
                total = total * 60 + (part.toDoubleOrNull() ?: 0.0)
            }
            return (total * 1000).toLong()
        }
}

/**
 * Restyles the menu rows that already exist so they match the player's current track state, then
 * appends one row per online track. It returns early if the player or any of the menu containers
 * is missing.
 */
fun populateTrackMenu() {
    val player = playerProvider() ?: return
    val menuBox = activity.findViewById<LinearLayout>(R.id.trackMenuBox) ?: return
    val audioContainer = activity.findViewById<LinearLayout>(R.id.audioContainer) ?: return
    val subtitleContainer = activity.findViewById<LinearLayout>(R.id.subtitleContainer) ?: return

    menuBox.setBackgroundResource(R.drawable.bt_modal)
    
    var titleIdx = 0
    for (i in 0 until menuBox.childCount) {
        val child = menuBox.getChildAt(i) as? LinearLayout ?: continue
        val titleTv = child.getChildAt(0) as? TextView ?: continue
        // The first LinearLayout child that has a TextView title is labelled AUDIO, and every
        // later one gets the subtitle title.
        if (titleIdx++ == 0) {
            titleTv.text = "AUDIO"
        } else {
            val lang = IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT)
            titleTv.text = if (lang.startsWith("fr")) "SOUS-TITRES" else "SUBTITLES"
        }
        titleTv.typeface = font
        titleTv.setTextColor(0xFFFEEE5C.toInt())
        titleTv.textSize = 12f
        titleTv.letterSpacing = 0.16f
    }

    // --- Audio Tracks ---
    var audioCount = 0
    player.currentTracks.groups.forEach { group ->
        if (group.type == C.TRACK_TYPE_AUDIO) {
            for (i in 0 until group.length) {
                // Audio tracks are matched to rows by overall position across groups; when the
                // rows run out, the rest of that group is skipped.
                val tv = audioContainer.getChildAt(audioCount++) as? TextView ?: break
                // The existing row text is reused, with the check mark removed first, so repeated
                // calls do not stack marks.
                styleTrackItem(tv, group.isTrackSelected(i), tv.text.toString().removeSuffix("  ✓").uppercase(Locale.ROOT))
            }
        }
    }

    // --- Subtitle Tracks ---
    var subCount = 0
    var hasSubtitleRows = false
    val subsDisabled = player.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
    val hasPreviouslySelected = player.currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected }

    // An embedded text track is active only when text is enabled and no online track is chosen
    val anySelected = !subsDisabled && hasPreviouslySelected && selectedLang.isEmpty()

    player.currentTracks.groups.forEach { group ->
        if (group.type == C.TRACK_TYPE_TEXT) {
            for (i in 0 until group.length) {
                // Offset by one because child 0 of the subtitle container is the Off row.
                val tv = subtitleContainer.getChildAt(1 + subCount++) as? TextView ?: break
                val lang = tv.text.toString().removeSuffix("  ✓")
                // Labels of up to five characters are taken as language codes, e.g. "en" shows as
                // English; longer labels are kept as they are.
                styleTrackItem(tv, anySelected && group.isTrackSelected(i), if (lang.length <= 5) languageName(lang) else lang)
                hasSubtitleRows = true
            }
        }
    }

    // Update "Off" toggle state
    (subtitleContainer.getChildAt(0) as? TextView)?.let { off ->
        if (!hasSubtitleRows && tracks.isEmpty()) {
            // With no embedded rows and no online tracks, the Off row shows a "no subtitles" label
            // and is never checked.
            styleTrackItem(off, false, if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "Aucun sous-titre" else "No subtitles")
        } else {
            // Checked only when neither an embedded track nor an online track is active.
            styleTrackItem(off, (!anySelected && selectedLang.isEmpty()), if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "Désactivés" else "Off")
        }
    }

    // Online tracks
    tracks.forEach { track ->
        val row = LayoutInflater.from(activity).inflate(R.layout.item_track_option, subtitleContainer, false) as TextView
        val selected = selectedLang == track.language
        // Marked when its language matches the active online language, so tracks sharing a
        // language are all checked together.
        styleTrackItem(row, selected, languageName(track.language) + "  ·  " + if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "EN LIGNE" else "ONLINE")
        row.setOnClickListener { fetchTrack(track) }
        row.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                val index = subtitleContainer.indexOfChild(row)
                // Pressing up on any online row always moves focus into the audio list: to its
                // last row when the online row is past index 1, otherwise to its first row.
                if (index > 1) audioContainer.getChildAt(audioContainer.childCount - 1).requestFocus()
                else audioContainer.getChildAt(0).requestFocus()
                true
            } else false
        }
        subtitleContainer.addView(row)
    }

}

/**
 * The check mark is the two-space "  ✓" suffix that the menu code strips before relabelling.
 * Focused rows use black text and other rows yellow or light grey, and each call replaces the
 * row's focus listener so the colour follows focus.
 */
fun styleTrackItem(tv: TextView, on: Boolean, label: String) {
    tv.text = if (on) "$label  ✓" else label
    tv.typeface = font
    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    val activeTextColor = 0xFFFEEE5C.toInt()
    val inactiveTextColor = 0xFFEDEDED.toInt()
    val baseTextColor = if (on) activeTextColor else inactiveTextColor
    tv.setTextColor(if (tv.hasFocus()) Color.BLACK else baseTextColor)
    tv.setOnFocusChangeListener { v, hasFocus ->
        (v as TextView).setTextColor(if (hasFocus) Color.BLACK else baseTextColor)
    }
}
}
