/*
 * Shows the playlists held in AppConfig.playlists and fills labels for the selected one: user
 * name, status, expiry, max sessions, and live, movie and series counts. The companion refreshes
 * that shared list from a remote registry, turns its Map or JSONObject entries into maps for the
 * ButtonCallbacks adapter, and builds a player_api.php URL from an m3u link. onCreate wires the
 * views and listeners, runs a TaskRunner once and calls selectCurrentPlaylist.
 * selectCurrentPlaylist picks an entry and hands it to loadPlaylist, which starts a
 * PlaylistUserInfoLoader in lifecycleScope. Labels are built by formatInfoLine in French or
 * English, from AppConfig.language or else the device locale.
 */
package com.bridatia.tv.myandroidtv

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tv.ActionFunction
import app.tv.ApiHelper
import app.AppConfig
import app.tv.BackPressDispatcher
import app.tv.BaseActivity
import app.tv.ButtonCallbacks
import app.ClickHandler
import app.tv.KeyHandler
import app.tv.PlaylistFocusListener
import app.PlaylistFocusTask
import app.PlaylistItemAction
import app.tv.PlaylistMenuListener
import app.tv.PlaylistUserInfoLoader
import app.tv.ServerFallback
import app.tv.TaskRunner
import app.tv.TextFocusColorListener
import com.Baydeck.Baytv.R
import java.net.URI
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

class PlaylistsActivity : BaseActivity() {

    companion object {
        /** KeyHandler reads this marker; it carries no state. */
        const val stable = 0
        const val NO_FLAGS = 0

        /**
         * Keeps the scheme and host of the m3u link after ServerFallback.useFallbackScheme,
         * appends AppConfig.uriPath and /player_api.php, and copies only the username and password
         * query values. Any parse exception returns an empty string.
         */
        fun buildPlayerApiUrl(m3u: String): String {
            return try {
                val uri = URI(ServerFallback.useFallbackScheme(m3u))
                val protocol = uri.scheme ?: "http"
                val host = uri.host ?: ""
                // With no explicit port, "https" in any case gives 443, and any other scheme gives
                // 80. A link with no scheme counts as http, so it also gives 80.
                val port = if (uri.port != -1) uri.port.toString()
                else if (protocol.equals("https", ignoreCase = true)) "443" else "80"
                // Splits the raw, still-encoded query on "&" and then on the first "=" only, so
                // "password=a=b" keeps "a=b". Pairs without "=" are dropped, and a missing
                // username or password becomes an empty string.
                val params = uri.rawQuery?.split("&")
                    ?.mapNotNull { it.split("=", limit = 2).takeIf { p -> p.size == 2 }?.let { (k, v) -> k to v } }
                    ?.toMap() ?: emptyMap()
                "${protocol}://${host}:${port}${AppConfig.uriPath(uri)}/player_api.php?username=${params["username"].orEmpty()}&password=${params["password"].orEmpty()}"
            } catch (_: Exception) { "" }
        }

        /**
         * Récupère et enregistre les playlists du registre.
         * Retourne le code de réponse ou -1 si erreur.
         */
        suspend fun registerAndLoadPlaylists(activity: PlaylistsActivity): Int {
            return try {
                // The token is stored in AppConfig.currentToken before the URL is built, because
                // ApiHelper.signature on the next lines reads that stored value.
                val token: String = AppConfig.fetchToken()
                // An empty token returns -1 before any network request is made.
                if (token.isEmpty()) { Log.e("REGISTRE", "Token vide"); return -1 }
                AppConfig.currentToken = token

                val webS = "https://cms.iptv-service.example/addMac/" + token + "/" + AppConfig.macAddress() + "/" +
                    AppConfig.macAddress() + ApiHelper.signature(AppConfig.macAddress(), AppConfig.currentToken)
                // The blocking read runs on Dispatchers.IO, so the suspending caller may be on the
                // main thread.
                val response = withContext(Dispatchers.IO) { URL(webS).readText() }
                val resultdata = JSONObject(response).optJSONObject("data")

                ApiHelper.storeAccountData(AppConfig.macAddress(), resultdata)

                // Returns -1 when the response has no "data" object or when it has no "status".
                val status = resultdata?.optInt("status", -1) ?: -1
                AppConfig.keyCode = resultdata?.optString("keycode", "") ?: ""
                val arr = resultdata?.optJSONArray("playliste") as JSONArray?
                AppConfig.playlists.clear()
                if (arr != null) for (i in 0 until arr.length())
                    // Array elements that are not JSON objects are skipped. Each kept object goes
                    // through AppConfig.normalizePlaylist before it is added.
                    arr.optJSONObject(i)?.let {
                        AppConfig.normalizePlaylist(it); AppConfig.playlists.add(it)
                    }
                // The fallbacks are applied only after the whole list has been rebuilt.
                ServerFallback.applyFallbacks(AppConfig.playlists)
                ServerFallback.probeFallbackHosts(AppConfig.playlists)
                status
            } catch (e: Exception) { Log.e("REGISTRE", "Erreur updatearrplaylist", e); -1 }
        }

        /**
         * Replaces the adapter with a fresh one built from AppConfig.playlists and tries to keep
         * the previous selection. Ids are compared on the part before the first ".", so a previous
         * id of "12.0" matches a new "12". A toast is shown on every call.
         */
        fun reloadPlaylists(activity: PlaylistsActivity, forceReloadCurrent: Boolean) {
            val newPlaylists = toMapList()
            val previousId = activity.selectedPlaylist?.get("id")?.toString()?.substringBefore(".")
            // Focus is read before the adapter is replaced, because the swap discards the current
            // item views.
            val hadFocusInList = activity.rvPlaylists.hasFocus()

            activity.playlistsAdapter = ButtonCallbacks(
                newPlaylists,
                PlaylistItemAction(activity, 0),
                PlaylistItemAction(activity, 1),
            )
            activity.rvPlaylists.adapter = activity.playlistsAdapter

            val lang = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT)
            Toast.makeText(activity, if (lang.startsWith("fr")) "Liste des playlists mise à jour" else "Playlist list updated", Toast.LENGTH_SHORT).show()

            // An empty list clears the selection and resets every info label.
            if (newPlaylists.isEmpty()) {
                activity.selectedPlaylist = null; activity.resetInfoLabels(); return
            }

            val prevIndex = newPlaylists.indexOfFirst { (it["id"]?.toString()?.substringBefore(".")) == previousId }
            val index = if (forceReloadCurrent || prevIndex == -1) prevIndex else prevIndex
            // When forceReloadCurrent is set or the old id is gone, selectCurrentPlaylist chooses
            // again and reloads the info. Otherwise only selectedPlaylist is updated, and focus is
            // restored only if the list had focus before the swap.
            if (forceReloadCurrent || index == -1) { activity.selectCurrentPlaylist() }
            else {
                activity.selectedPlaylist = newPlaylists[index]
                if (hadFocusInList) activity.rvPlaylists.post(PlaylistFocusTask(activity, index, 0))
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun toMapList(): ArrayList<Map<String, Any?>> = ArrayList<Map<String, Any?>>(AppConfig.playlists.size).apply {
            AppConfig.playlists.forEach { item ->
                when (item) {
                    is Map<*, *>
                    -> add(item as Map<String, Any?>)

                    is JSONObject -> add(
                        item.keys().asSequence().associateWith { key ->
                            item.opt(key) ?: ""
                        }
                    )

                    else -> Unit
                }
            }
        }

        /**
         * For a JSONObject, each of the seven field names is passed to ActionFunction(9, item),
         * and the results are joined with "|" in this fixed order. Any other item uses toString,
         * so a null item gives "null".
         */
        fun describePlaylist(activity: PlaylistsActivity, item: Any?): String = when (item) {
            is JSONObject -> listOf("id", "titre", "m3u", "url", "username", "password", "isExtrem")
                .joinToString("|", transform = { ActionFunction(9, item).invoke(it) as CharSequence })
            else -> item.toString()
        }
    }

    lateinit var rvPlaylists: RecyclerView
    lateinit var txtUserName: TextView
    lateinit var txtStatus: TextView
    lateinit var txtExpiry: TextView
    lateinit var txtMaxSession: TextView
    lateinit var btnSelectPlaylist: TextView
    // The same button under the name the Java helpers read (KeyHandler 11, PlaylistFocusListener).
    @JvmField var selectPlaylistButton: TextView? = null
    lateinit var btnDeletePlaylist: ImageView
    lateinit var qrImage: ImageView
    lateinit var txtMacAddress: TextView
    lateinit var txtKeyCode: TextView
    /**
     * Set by reloadPlaylists and selectCurrentPlaylist, and null after a reload that finds no
     * playlists.
     */
    var selectedPlaylist: Map<String, Any?>? = null
    lateinit var playlistsAdapter: ButtonCallbacks
    var refreshRunnable: TaskRunner? = null
    val refreshIntervalMs = 10000L
    var serverUrl: String = ""
    /**
     * Cancelled before each new load and in onDestroy, so only the latest PlaylistUserInfoLoader
     * keeps running.
     */
    var loadJob: Job? = null
    var infoJob: Job? = null
    var liveCountView: TextView? = null
    var vodCountView: TextView? = null
    var seriesCountView: TextView? = null
    var reloadPending = false
    var lastRefreshTime = 0L
    /**
     * Each request may take up to 4 seconds to connect, read or write, and at most 6 seconds
     * overall.
     */
    val client = OkHttpClient.Builder()
        .connectTimeout(4, TimeUnit.SECONDS)
        .readTimeout(4, TimeUnit.SECONDS)
        .writeTimeout(4, TimeUnit.SECONDS)
        .callTimeout(6, TimeUnit.SECONDS)
        .build()
    /**
     * onCreate and onDestroy both remove refreshRunnable from this handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val startTimeMs = SystemClock.elapsedRealtime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawableResource(android.R.color.black)
        setContentView(R.layout.activity_playlists)

        serverUrl = AppConfig.serverUrl
        rvPlaylists = findViewById(R.id.rvPlaylists)
        txtUserName = findViewById(R.id.txtUserName)
        txtStatus = findViewById(R.id.txtStatus)
        txtExpiry = findViewById(R.id.txtExpiry)
        txtMaxSession = findViewById(R.id.txtMaxSession)
        btnSelectPlaylist = findViewById(R.id.btnSelectPlaylist)
        // Both fields must hold the same view, since the Java helpers read selectPlaylistButton.
        selectPlaylistButton = btnSelectPlaylist
        btnDeletePlaylist = findViewById(R.id.btnDeletePlaylist)
        qrImage = findViewById(R.id.imgQr)
        txtMacAddress = findViewById(R.id.txtMacAddress)
        txtKeyCode = findViewById(R.id.txtKeyCode)

        // Focusable in touch mode so the buttons can take focus from a remote while also being
        // clickable.
        btnSelectPlaylist.isFocusable = true
        btnSelectPlaylist.isFocusableInTouchMode = true
        btnSelectPlaylist.isClickable = true
        btnDeletePlaylist.isFocusable = true
        btnDeletePlaylist.isFocusableInTouchMode = true
        btnDeletePlaylist.isClickable = true
        btnSelectPlaylist.setOnFocusChangeListener(PlaylistFocusListener(this,0))
        btnDeletePlaylist.setOnFocusChangeListener(PlaylistFocusListener(this,1))


        btnSelectPlaylist.setOnClickListener(PlaylistMenuListener(this,0))
        btnDeletePlaylist.setOnClickListener(PlaylistMenuListener(this,1))
        liveCountView = findViewById(R.id.txtCountLive)
        vodCountView = findViewById(R.id.txtCountVod)
        seriesCountView = findViewById(R.id.txtCountSeries)
        infoJob?.cancel()
        // Starts the three count labels with the placeholder value "—".
        setCountLabels("", "", "")

        // The lookup is nullable, so a layout without a refresh button skips this whole block.
        findViewById<TextView?>(R.id.btnRefreshPlaylist)?.apply {
            val lang = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT)
            text = if (lang.startsWith("fr")) "Actualiser" else "Refresh"
            setOnFocusChangeListener(TextFocusColorListener(this, 9))
            setOnClickListener(ClickHandler(11, this@PlaylistsActivity, this))
        }

        rvPlaylists.setOnKeyListener(KeyHandler(11, this))
        val playlists = toMapList()
        playlistsAdapter = ButtonCallbacks(playlists,
            PlaylistItemAction(this, 2),
            PlaylistItemAction(this, 3),
        )
        rvPlaylists.layoutManager = LinearLayoutManager(this)
        rvPlaylists.adapter = playlistsAdapter
        rvPlaylists.itemAnimator = null
        // Lets the rows take focus before the RecyclerView itself does.
        rvPlaylists.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        txtMacAddress.text = "MAC : " + AppConfig.macAddress()
        txtKeyCode.text = "Key code : " + AppConfig.keyCode

        // Removes any runnable still queued from an earlier instance before replacing it.
        refreshRunnable?.let { mainHandler.removeCallbacks(it) }
        refreshRunnable = TaskRunner(19, this)
        refreshRunnable?.run()
        // Runs after the adapter is attached, so the posted focus task finds the list populated.
        selectCurrentPlaylist()

        onBackPressedDispatcher.addCallback(this, BackPressDispatcher(7, this))

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending callbacks so the refresh task cannot run on a destroyed activity.
        refreshRunnable?.let { mainHandler.removeCallbacks(it) }
        refreshRunnable = null
        loadJob?.cancel()
    }

    fun loadPlaylist(item: Map<String, Any?>) {
        // Cancelling first keeps a slow response for an earlier playlist from overwriting the
        // labels of this one.
        loadJob?.cancel()
        val m3u = item["m3u"]?.toString().orEmpty()

        // Clears the labels before loading, so stale values never sit beside the new selection.
        resetInfoLabels()

        loadJob = lifecycleScope.launch {
            PlaylistUserInfoLoader(this@PlaylistsActivity, m3u, item).load()
        }
    }

    fun setCountLabels(live: String, vod: String, series: String) {
        liveCountView?.text = formatInfoLine(if (language().startsWith("fr")) "Chaînes" else "Channels", live)
        vodCountView?.text = formatInfoLine(if (language().startsWith("fr")) "Films" else "Movies", vod)
        seriesCountView?.text = formatInfoLine(if (language().startsWith("fr")) "Séries" else "Series", series)
    }
    fun resetInfoLabels() {
        // Status is reset before expiry. formatInfoLine reads txtStatus for the expiry line, and
        // the reset status shows "—", so expiry shows "—" rather than "Unlimited".
        infoJob?.cancel()
        setCountLabels("", "", "")
        txtUserName.text = formatInfoLine("User Name :  ", "")
        txtStatus.text = formatInfoLine("Status :  ", "")
        txtExpiry.text = formatInfoLine("Expiry date :  ","")
        txtMaxSession.text = formatInfoLine("Max Session :  ", "")
    }

    private fun language() : String = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT)
    /**
     * Strips colons and spaces from the label, so "User Name :  " becomes "User Name", and then
     * picks a localized header in upper case. The result is "HEADER\nvalue": the header is 66%
     * size in translucent white, and the value after the newline is bold.
     */
    fun formatInfoLine(label: String, value: String): SpannableString {
        val key = label.replace(":", "").trim()
        val keyFr = when (key) {
            "User Name" -> if (language().startsWith("fr")) "Identifiant" else "User name"
            "Status" -> if (language().startsWith("fr")) "Statut" else "Status"
            "Expiry date" -> if (language().startsWith("fr")) "Expiration" else "Expiry"
            "Max Session" -> if (language().startsWith("fr")) "Connexions" else "Connections"
            else -> key
        }
        val keyUpper = keyFr.uppercase(Locale.ROOT)

        // An empty expiry date on an active account means the subscription does not expire
        val rawValue = if (key == "Expiry date" && value.isBlank() &&
            txtStatus.text.toString().contains("Active", ignoreCase = true)) {
            if (language().startsWith("fr")) "Illimitée" else "Unlimited"
        } else {
            // A "NOK" status shows as "Unreachable", or "Injoignable" in French. Any other blank
            // value shows as "—".
            if (key == "Status" && value == "NOK") {
                if (language().startsWith("fr")) "Injoignable" else "Unreachable"
            } else {
                if (value.isBlank()) "—" else value
            }
        }
        val clean = "$keyUpper\n$rawValue"
        val spannable = SpannableString(clean)

        val labelColor = "#8CFFFFFF".toColorInt()
        spannable.setSpan(ForegroundColorSpan(labelColor), 0, keyUpper.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(RelativeSizeSpan(0.66f), 0, keyUpper.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // These tests read the raw value. So "NOK" gives "STATUS\nUnreachable" in red, "Active" in
        // any case is yellow, and a blank status stays white.
        val isStatusError = key == "Status" && !value.equals("Active", ignoreCase = true) && !value.isBlank()
        val isStatusActive = key == "Status" && value.equals("Active", ignoreCase = true)

        val valueColor = when {
            isStatusError -> "#FF6B6B".toColorInt()
            isStatusActive -> "#FEEE5C".toColorInt()
            else -> Color.WHITE
        }
        // The span starts at keyUpper.length + 1, which skips the newline between header and
        // value.
        spannable.setSpan(ForegroundColorSpan(valueColor), keyUpper.length + 1, clean.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), keyUpper.length + 1, clean.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun selectCurrentPlaylist(){
        val playlists = PlaylistsActivity.toMapList()
        // Matches the trimmed id against AppConfig.currentPlaylistId exactly, with no cut at ".".
        // When nothing matches, index 0 is used.
        val selectedIndex = playlists.indexOfFirst {
            it["id"]?.toString()?.trim() == AppConfig.currentPlaylistId
        }.takeIf { it != -1 } ?: 0

        // With an empty list nothing is selected or loaded, but the focus task is still posted
        // with index 0.
        playlists.getOrNull(selectedIndex)?.let { map ->
            selectedPlaylist = map
            loadPlaylist(map)

        }
        // Posted, so it runs after the RecyclerView has laid out its rows.
        rvPlaylists.post(PlaylistFocusTask(this, selectedIndex, 1))
    }

}
