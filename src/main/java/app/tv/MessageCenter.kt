package app.tv

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

/** Centre de messages : en memoire (parsing) + persistance SharedPreferences. */
object MessageCenter {
    /**
     * callTimeout bounds the whole call, connection and body included, to 10 s.
     */
    @JvmField
    val httpClient = OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build()
    /**
     * SupervisorJob keeps one failed post from cancelling the other running posts.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var appContext: Context? = null
    @JvmField
    var messages: List<NotificationItem> = emptyList()

    @JvmField
    val readIds = mutableSetOf<String>()       // lu dans l'app
    @JvmField
    val deletedIds = mutableSetOf<String>()    // supprime de l'app
    @JvmField
    val shownIds = mutableSetOf<String>()      // deja affiche

    @JvmField
    var onChangedCallback: (() -> Unit)? = null
    @JvmField
    var initialized = false

    var playlistTitle = ""
    var streamTitle = ""
    var episodeId = ""
    @JvmField
    var lastPlayedKey = ""

    // Envoi differe du statut de lecture (et nouvelle tentative)
    val playStatusRunnable = Runnable { sendPlayStatus(false) }

    // --- Persistance ---

    @JvmStatic
    fun saveMessages() {
        val ctx = appContext ?: return
        try {
            val arr = JSONArray()
            for (m in messages) {
                // Short keys; the hidden flag is stored as 1 or 0 so that parseMessages can read
                // it back.
                arr.put(JSONObject().put("id", m.id).put("k", m.kind).put("t", m.title)
                    .put("b", m.body).put("d", m.date).put("r", if (m.hidden) 1 else 0))
            }
            val obj = JSONObject().put("list", arr)
                .put("read", JSONArray(readIds.toList()))
                .put("del", JSONArray(deletedIds.toList()))
                .put("shown", JSONArray(shownIds.toList()))
            // apply() writes in the background; any error while building or saving is swallowed
            // and the previous saved copy stays.
            ctx.getSharedPreferences("bt_cache", Context.MODE_PRIVATE)
                .edit().putString("btMsgs", obj.toString()).apply()
        } catch (_: Exception) {}
    }

    /** Ajoute a target les ids de la liste JSON obj[key]. */
    @JvmStatic
    fun loadIdSet(obj: JSONObject, key: String, target: MutableSet<String>) {
        // A missing key leaves target unchanged; ids are added, never cleared first.
        val arr = obj.optJSONArray(key) ?: return
        for (i in 0 until arr.length()) {
            target.add(arr.optString(i))
        }
    }

    // --- Parsing ---

    @JvmStatic
    fun parseMessages(body: String?) {
        // Null means no answer, so the current list is kept; a blank body is a valid empty list
        // and clears everything.
        if (body == null) return
        val parsed = mutableListOf<NotificationItem>()
        try {
            val arr = if (body.isBlank()) JSONArray()
            else (JSONObject(body).optJSONArray("m") ?: JSONArray())
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val msgId = o.optString("id")
                // Messages without an id are skipped because the read, deleted and shown sets are
                // keyed on it.
                if (msgId.isBlank()) continue
                val kind = o.optString("k")
                val title = o.optString("t")
                val msgBody = o.optString("b")
                val date = o.optLong("d")

                // The hidden flag is accepted either as the number 1 or as the boolean true.
                val hidden = o.optInt("r", 0) == 1 || o.optBoolean("r", false)
                parsed.add(NotificationItem(msgId, kind, title, msgBody, date, hidden))
            }
        } catch (_: Exception) { return } // reponse invalide : on conserve les messages precedents

        // Ids the server no longer sends are dropped from the three sets so they do not grow
        // forever; an empty list empties them all.
        val serverIds = parsed.map { it.id }.toSet()
        readIds.retainAll(serverIds)
        deletedIds.retainAll(serverIds)
        shownIds.retainAll(serverIds)

        messages = parsed
        saveMessages()
        onChangedCallback?.invoke()
    }

    // --- Etat du message visible (filtres : masquage, lecture, suppression, affichage) ---

    @JvmStatic
    fun isHidden(m: NotificationItem): Boolean = m.hidden || readIds.contains(m.id)

    /** Non lus et jamais affiches, recents d'abord. */
    @JvmStatic
    fun getUnreadMessages(): List<NotificationItem> =
        messages.filter { !deletedIds.contains(it.id) && !isHidden(it) && !shownIds.contains(it.id) }
            .sortedWith(Comparator { a, b -> when { a.date > b.date -> -1; a.date < b.date -> 1; else -> 0 } })

    /**
     * Unlike getUnreadMessages, this count ignores shownIds, so a message already shown but not
     * read still counts.
     */
    @JvmStatic
    fun getUnreadCount(): Int = messages.count { !deletedIds.contains(it.id) && !isHidden(it) }

    // --- Suppression de messages (app + serveur) ---

    /** Supprime des messages de l'app et du serveur (e=del, ids=a,b,c). */
    @JvmStatic
    fun deleteMessages(msgs: List<NotificationItem>) {
        // An empty list saves nothing, sends nothing and fires no callback.
        if (msgs.isEmpty()) return
        msgs.forEach { deletedIds.add(it.id) }
        saveMessages()
        // Ids are sent comma-joined, e.g. "a,b,c"; the local deletion stands whether or not the
        // request succeeds.
        postRequest(mapOf("e" to "del", "ids" to msgs.joinToString(",") { it.id })) {}
        onChangedCallback?.invoke()
    }

    // --- Ordre des chaines d'une categorie : e=ords ---

    /** order = ids des chaines, deja joints par des virgules. Envoi fire-and-forget. */
    @JvmStatic
    fun sendOrder(playlistId: String, categoryId: String, order: String) {
        postRequest(mapOf("e" to "ords", "p" to playlistId, "c" to categoryId, "o" to order)) {}
    }

    // --- Stats de lecture (fire-and-forget) ---

    /** Chaine jouee : le statut de lecture part apres 10 s. */
    @JvmStatic
    fun startPlay(currentPlaylistTitle: String, name: String) {
        val s = name.trim().take(200)
        // Replaying the same channel with no episode does not restart the 10 s timer.
        if (s.isEmpty() || (currentPlaylistTitle == playlistTitle && s == streamTitle && "" == episodeId)) return
        playlistTitle = currentPlaylistTitle; streamTitle = s; episodeId = ""
        // Only one status is ever pending: switching channels within 10 s reports only the last
        // one.
        mainHandler.removeCallbacks(playStatusRunnable)
        mainHandler.postDelayed(playStatusRunnable, 10_000)
    }

    @JvmStatic
    fun stopPlay() {
        playlistTitle = ""; streamTitle = ""; episodeId = ""
        mainHandler.removeCallbacks(playStatusRunnable)
        // "stop" is sent only if a play status was recorded since the last stop.
        if (lastPlayedKey.isNotEmpty()) { lastPlayedKey = ""; postRequest(mapOf("e" to "stop")) {} }
    }

    @JvmStatic
    fun playKey() = "$playlistTitle\u0001$streamTitle\u0001$episodeId"

    @JvmStatic
    fun sendPlayStatus(force: Boolean) {
        if (streamTitle.length == 0) return
        val key = playKey()
        // The same key is not resent unless force is set.
        if (!force && key == lastPlayedKey) return
        val sent = postRequest(mapOf("e" to "play", "t" to playlistTitle, "n" to streamTitle, "ep" to episodeId)) { ok ->
            // echec d'envoi : le prochain statut repartira
            if (!ok && lastPlayedKey == key) lastPlayedKey = ""
        }
        // true only means the post was launched, not that it arrived.
        if (sent) lastPlayedKey = key else { // identifiants absents : nouvelle tentative dans 15 s
            mainHandler.removeCallbacks(playStatusRunnable)
            mainHandler.postDelayed(playStatusRunnable, 15_000)
        }
    }

    // --- Transport commun : envoi asynchrone, false si un identifiant manque ---

    @JvmStatic
    fun postRequest(fields: Map<String, String>, onResult: (Boolean) -> Unit): Boolean {
        val id = AppConfig.getDeviceId(); val keycode = AppConfig.keycode
        // Without a device id or keycode nothing is sent and the caller gets false.
        if (id.isBlank() || keycode.isBlank()) return false
        scope.launch(block = MessagePostJob(id, keycode, fields, onResult))
        return true
    }

    // --- Formatage ---

    /** Categorie -> libelle : w -> Important | p -> Promo | toute autre valeur -> Info. */
    @JvmStatic
    fun categoryLabel(category: String): String = when (category) {
        "w" -> {
            var lang = AppConfig.language
            if (lang.isBlank()) lang = Locale.getDefault().language
            lang.lowercase(Locale.ROOT).startsWith("fr")
            "Important"
        }
        "p" -> "Promo"
        else -> "Info"
    }

    @JvmStatic
    fun formatTime(epochSeconds: Long): String {
        // Zero or negative times show as an empty string.
        if (epochSeconds <= 0) return ""
        // Seconds to milliseconds, e.g. 1_000 s gives 1_000_000 ms.
        val date = Date(epochSeconds * 1000)
        val fr = LocalizedText.isFrench()
        val locale = if (fr) Locale.FRENCH else Locale.ENGLISH
        val yyyyMmDd = SimpleDateFormat("yyyyMMdd", locale)

        val prefs = LifecycleScopes.preferences()
        // Without preferences the clock defaults to 24-hour.
        val is24 = prefs?.getBoolean("clock24", true) ?: true
        val time = SimpleDateFormat(if (is24) "HH:mm" else "h:mm a", locale).format(date)

        val today = yyyyMmDd.format(Date())
        val yesterday = yyyyMmDd.format(Date(System.currentTimeMillis() - 86_400_000L))
        val dayLabel = when (yyyyMmDd.format(date)) {
            today -> LocalizedText.pick("Aujourd'hui", "Today")
            yesterday -> LocalizedText.pick("Hier", "Yesterday")
            else -> SimpleDateFormat("d MMM", locale).format(date)
        }
        return "$dayLabel $time"
    }

    // --- Names the other screens use ---

    /** The same client under the name the Java screens read. */
    @JvmField
    val client: OkHttpClient = httpClient

    /**
     * The list MenuActivity loads from the bt_cache copy at start; the first request adopts it
     * while no server answer has filled messages yet.
     */
    @JvmField
    var notifications: List<NotificationItem> = emptyList()

    /** Ping loop (PeriodicTask kind 1), posted once by MenuActivity: every 5 min, 15 s after a failure. */
    @JvmField
    val lock: Runnable = PeriodicTask(1)

    /** A failed play report is sent again (posted 15 s later by RunnableTask kind 8). */
    @JvmField
    val stopRunnable: Runnable = playStatusRunnable

    /** Play report: false sends only a new key, true resends the current one (after a ping). */
    @JvmStatic
    fun model(force: Boolean) = sendPlayStatus(force)

    @JvmStatic
    fun unreadCount(): Int = getUnreadCount()

    /** Row subtitle of a message: its send time. */
    @JvmStatic
    fun formatSubtitle(epochSeconds: Long): String = formatTime(epochSeconds)

    @JvmStatic
    fun pushOrder(playlistId: String, categoryId: String, order: String) = sendOrder(playlistId, categoryId, order)

    /**
     * Posts the fields and hands the answer text to onBody on the main thread ("" for 204, null
     * on failure); false, with nothing sent, when the device id or keycode is missing.
     */
    @JvmStatic
    fun request(fields: Map<String, String>, onBody: (String?) -> Any?): Boolean {
        if (messages.isEmpty() && notifications.isNotEmpty()) messages = notifications
        val id = AppConfig.getDeviceId(); val keycode = AppConfig.keycode
        if (id.isBlank() || keycode.isBlank()) return false
        scope.launch(block = MessageFetchJob(id, keycode, fields, onBody))
        return true
    }

    /** The notifications screen's fetch of the list (e=msgs); the answer goes to onBody. */
    @JvmStatic
    fun markAllRead(fields: Map<String, String>, onBody: (String?) -> Any?): Boolean = request(fields, onBody)

    /** Blocking post to the np endpoint: the answer text, "" for 204, null for anything else. */
    fun postForm(deviceId: String, keycode: String, fields: Map<String, String>): String? = try {
        httpClient.newCall(buildNpRequest(deviceId, keycode, fields)).execute().use { resp ->
            when {
                resp.code == 204 -> ""
                resp.isSuccessful -> resp.body?.string()
                else -> null
            }
        }
    } catch (_: Exception) { null }
}
