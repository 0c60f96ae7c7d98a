package app.tv

import android.content.Context
import android.content.res.Resources
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import app.tv.ServerFallback.applyFallbacks
import app.tv.ServerFallback.probeFallbackHosts
import kotlin.text.Charsets

// The app's configuration and state holder, also read as IptvRepository, IptvClient, AppState and wk0.
// Its members live in the companion so that Java reads them as static fields of AppConfig.
open class AppConfig protected constructor() {

    // Kinds of search screens
    enum class SearchType { MOVIES, SERIES }

companion object {

    // Contexte de l'application, utilisé pour lire l'identifiant de l'appareil
    @JvmField
    var appContext: Context? = null

    // ==========================================
    // 1. LES VARIABLES "GRAND PUBLIC" (DE BASE)
    // ==========================================
    @JvmField
    var token = ""

    @JvmField
    var deviceId = ""
    @JvmField
    var baseUrl = ""
    @JvmField
    var username = ""
    @JvmField
    var password = ""
    @JvmField
    var epgSource = ""
    @JvmField
    var serverUrl = ""

    @JvmField
    var expiryDate = ""
    @JvmField
    var keycode = ""

    @JvmField
    var userAgent = ""
    @JvmField
    var sessionId = ""
    @JvmField
    var serverPath = ""
    @JvmField
    var streamFormat = ""
    @JvmField
    var serverHost = ""
    @JvmField
    var deviceKey = ""
    @JvmField
    var lastUpdate = ""
    @JvmField
    var cachedEpg = ""
    @JvmField
    var selectedDate = ""

    // ====================================================================
    // 2. LES VARIABLES "DÉVELOPPEUR" (TOUTES LES LISTES DU CODE ORIGINAL)
    // ====================================================================

    @JvmField
    var channelList: List<Map<String, Any?>> = ArrayList()
    @JvmField
    var categoryList: List<Any?> = ArrayList()
    @JvmField
    val streams = ArrayList<Map<String, Any?>>()
    @JvmField
    val vodList = ArrayList<Any>()
    @JvmField
    val seriesList = ArrayList<Map<String, Any?>>()
    @JvmField
    val favorites = ArrayList<Map<String, Any?>>()
    @JvmField
    val recentItems = ArrayList<Map<String, Any?>>()
    @JvmField
    val pendingItems = ArrayList<Map<String, Any?>>()

    @JvmField
    val downloads = ArrayList<Map<String, Any?>>()
    @JvmField
    val history = ArrayList<Map<String, Any?>>()
    @JvmField
    var tvChannels = ArrayList<Any?>()
    @JvmField
    val radioChannels = ArrayList<List<Any?>>()

    @JvmField
    var groups = ArrayList<Map<String, Any?>>()
    @JvmField
    var channelGroups: List<Any?> = ArrayList()
    @JvmField
    val movies = ArrayList<List<Map<String, Any?>>>()
    @JvmField
    var series = ArrayList<Map<String, Any?>>()
    @JvmField
    val liveItems = ArrayList<Map<String, Any?>>()

    @JvmField
    val defaultCategories = listOf(
        mapOf("category_name" to "RECENTLY ADDED MOVIES"),
        mapOf("category_name" to "RECENTLY ADDED SERIES"),
        mapOf("category_name" to "TOP 10 MOVIES"),
        mapOf("category_name" to "TOP 10 SERIES")
    )

    @JvmField
    val searchResults = ArrayList<Map<String, Any?>>()
    @JvmField
    val cachedStreams = ArrayList<Map<String, Any?>>()
    @JvmField
    val archive = ArrayList<Map<String, Any?>>()
    @JvmField
    val sortedItems = ArrayList<Map<String, Any?>>()
    @JvmField
    val filteredItems = ArrayList<Map<String, Any?>>()
    @JvmField
    val pendingDownloads = ArrayList<Map<String, Any?>>()

    @JvmField
    val epgDurations = ArrayList<List<Double>>()
    @JvmField
    val epgListings = ArrayList<List<Map<String, Any?>>>()
    @JvmField
    val httpClient = OkHttpClient()

    @JvmField
    val gson: Gson = createGson()

    @JvmField
    val categoryCache = mutableMapOf<String, Any>()

    // Playlists renvoyées lors de l'enregistrement de l'appareil
    @JvmField
    val playlistItems = mutableListOf<JSONObject>()

    // Remplit la grille EPG d'une chaîne avec 24 créneaux d'une heure sans programme
    @JvmStatic
    fun fillDefaultEpg(index: Int, dateStr: String) {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
        val calendar = java.util.Calendar.getInstance()

        val baseDate = if (dateStr.isNotEmpty()) sdf.parse(dateStr) ?: java.util.Date() else java.util.Date()
        calendar.time = baseDate
        
        // Initialisation à minuit
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        
        val emptyEpgList = ArrayList<Map<String, Any?>>()
        val emptyDurationList = ArrayList<Double>()

        // Largeur d'un créneau d'une heure : 600 dp convertis en pixels
        val displayWidthPx = 600 * Resources.getSystem().displayMetrics.density

        // The placeholder title and description are stored Base64-encoded. NO_WRAP keeps a
        // trailing newline out of the encoded text.
        val titleBase64 = Base64.encodeToString("No Program Information".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val descBase64 = Base64.encodeToString("".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        // Boucle sur les 24 heures de la journée
        for (hour in 0..23) {
            // Each hour is set on a clone, so every slot is offset from the same midnight and the
            // base calendar is never changed.
            val cal = calendar.clone() as java.util.Calendar
            cal.set(java.util.Calendar.HOUR_OF_DAY, hour)
            
            val startSec = cal.timeInMillis / 1000.0
            val endSec = startSec + 3600.0 // +1 heure
            
            emptyEpgList.add(mapOf(
                "title" to titleBase64,
                "description" to descBase64,
                "start" to formatTimestamp(startSec),
                "end" to formatTimestamp(endSec),
                "start_timestamp" to startSec,
                "stop_timestamp" to endSec
            ))
            
            emptyDurationList.add(displayWidthPx.toDouble())
        }
        
        // Both epgListings and epgDurations must already hold an entry at index, because set() on
        // an ArrayList throws IndexOutOfBoundsException otherwise.
        epgListings[index] = emptyEpgList
        epgDurations[index] = emptyDurationList
    }

    @JvmStatic
    fun createGson(): Gson {
        return GsonBuilder()
            .setObjectToNumberStrategy(EpgNumberStrategy())
            .registerTypeAdapter(StreamMap::class.java, EpgEntryAdapter)
            .create()
    }

    // Ajoute l'URL m3u_plus aux playlists "/m3ux/" protégées par mot de passe
    @JvmStatic
    fun JSONObject.addM3uUrl() {
        // Any exception, for example from a malformed URI, leaves the object without an "m3u" key.
        try {
            // Only playlists whose "isExtrem" is exactly "false" are handled. A missing key gives
            // "" and returns here.
            if (optString("isExtrem") != "false") return

            // The trailing slash is trimmed so the path joins "/get.php" without a double slash.
            val rawUrl = optString("url").trim().trimEnd('/')
            val rawPassword = optString("password").trim()

            if ("/m3ux/" !in rawUrl || rawPassword.isEmpty()) return

            val uri = URI(rawUrl)
            val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80
            // Utilise le nom d'utilisateur existant ou "m3u" par défaut
            val extractedUser = optString("username").trim().ifEmpty { "m3u" }

            this.put("m3u", "${uri.scheme}://${uri.host}:${port}${uri.path}/get.php?username=${java.net.URLEncoder.encode(extractedUser, "UTF-8")}&password=${java.net.URLEncoder.encode(rawPassword, "UTF-8")}&type=m3u_plus")
        } catch (_: Exception) { }
    }

    // Racine "/m3ux/" du chemin, sans "/get.php" ni barre finale
    @JvmStatic
    fun extractM3uxRoot(uri: URI): String {
        val urlPath = uri.path
        if (urlPath == null || "/m3ux/" !in urlPath) return ""
        // For example, "/m3ux/abc/get.php" gives "/m3ux/abc". A path without "/m3ux/" gives "".
        val validRoot = urlPath.substringBefore("/get.php")
        return validRoot.trimEnd('/')
    }

    @JvmStatic
    fun decodeBase64(str: String): String {
        return try {
            // Input that Base64.decode rejects is returned unchanged.
            String(Base64.decode(str, Base64.DEFAULT), Charsets.UTF_8)
        } catch (_: Exception) { str }
    }

    // Formats timestamps
    @JvmStatic
    fun formatTimestamp(timestamp: Double): String {
        return try {
            // Expects seconds and formats in the device time zone, unlike the UTC day grouping
            // below.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date((timestamp * 1000).toLong()))
        } catch (_: Exception) { "" }
    }

    @JvmStatic
    fun formatTime(timestamp: Double?): String {
        if (timestamp == null) return ""
        return try {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date((timestamp * 1000).toLong()))
        } catch (_: Exception) { "" }
    }

    // Regroupe par jour (UTC) les programmes qui commencent le jour demandé
    @JvmStatic
    fun filterEpgByDate(selectedDate: String, list: ArrayList<Map<String, Any?>>): ArrayList<Map<String, Any?>> {
        // Day keys are computed in UTC, so selectedDate must be a UTC "yyyy-MM-dd" day. The result
        // holds at most one entry.
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        dayFormat.timeZone = TimeZone.getTimeZone("UTC")
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        dateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val grouped = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
        for (item in list) {
            val rawStart = item["start_timestamp"]
            val rawStop = item["stop_timestamp"]
            if (rawStart == null || rawStop == null) continue
            // A non-numeric timestamp becomes 0.0, which is the epoch, so it is grouped under
            // "1970-01-01".
            var start = rawStart.toString().toDoubleOrNull() ?: 0.0
            var stop = rawStop.toString().toDoubleOrNull() ?: 0.0
            // Horodatages en millisecondes ramenés en secondes
            if (start > 1E12) start /= 1000.0
            if (stop > 1E12) stop /= 1000.0
            val startDate = Date((start * 1000).toLong())
            val stopDate = Date((stop * 1000).toLong())
            val day = dayFormat.format(startDate)
            if (day == selectedDate) {
                // The input maps are copied, not modified. "start" and "end" are rewritten in UTC.
                val copy = item.toMutableMap()
                copy["start"] = dateTimeFormat.format(startDate)
                copy["end"] = dateTimeFormat.format(stopDate)
                if (grouped[day] == null) grouped[day] = ArrayList()
                grouped[day]?.add(copy)
            }
        }
        val result = ArrayList<Map<String, Any?>>()
        for (day in grouped.keys.toList()) {
            // Each result element has the form {"date": day, day: programmes of that day}.
            result.add(mapOf("date" to day, day to (grouped[day] ?: ArrayList<Map<String, Any?>>())))
        }
        return result
    }

    // Regroupe par jour (UTC) les programmes qui commencent aujourd'hui ou plus tard
    @JvmStatic
    fun groupEpgFromToday(list: ArrayList<Map<String, Any?>>): ArrayList<Map<String, Any?>> {
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        dayFormat.timeZone = TimeZone.getTimeZone("UTC")
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        dateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Formatting and parsing the current time in UTC gives today's UTC midnight.
        val today = dayFormat.parse(dayFormat.format(Date()))
        val todayStart = (today?.time ?: 0L) / 1000.0
        val grouped = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
        for (item in list) {
            val rawStart = item["start_timestamp"]
            val rawStop = item["stop_timestamp"]
            if (rawStart == null || rawStop == null) continue
            var start = rawStart.toString().toDoubleOrNull() ?: 0.0
            var stop = rawStop.toString().toDoubleOrNull() ?: 0.0
            // Horodatages en millisecondes ramenés en secondes
            if (start > 1E12) start /= 1000.0
            if (stop > 1E12) stop /= 1000.0
            // A programme that started before today's UTC midnight is dropped, even if it is still
            // running.
            if (start < todayStart) continue
            val startDate = Date((start * 1000).toLong())
            val stopDate = Date((stop * 1000).toLong())
            val day = dayFormat.format(startDate)
            val copy = item.toMutableMap()
            copy["start"] = dateTimeFormat.format(startDate)
            copy["end"] = dateTimeFormat.format(stopDate)
            if (grouped[day] == null) grouped[day] = ArrayList()
            grouped[day]?.add(copy)
        }
        val result = ArrayList<Map<String, Any?>>()
        for (day in grouped.keys.toList()) {
            result.add(mapOf("date" to day, day to (grouped[day] ?: ArrayList<Map<String, Any?>>())))
        }
        return result
    }

    // Regroupe tous les programmes par jour (UTC)
    @JvmStatic
    fun groupEpgByDate(list: ArrayList<Map<String, Any?>>): ArrayList<Map<String, Any?>> {
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        dayFormat.timeZone = TimeZone.getTimeZone("UTC")
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        dateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val grouped = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
        for (item in list) {
            val rawStart = item["start_timestamp"]
            val rawStop = item["stop_timestamp"]
            if (rawStart == null || rawStop == null) continue
            var start = rawStart.toString().toDoubleOrNull() ?: 0.0
            var stop = rawStop.toString().toDoubleOrNull() ?: 0.0
            // Horodatages en millisecondes ramenés en secondes
            if (start > 1E12) start /= 1000.0
            if (stop > 1E12) stop /= 1000.0
            val startDate = Date((start * 1000).toLong())
            val stopDate = Date((stop * 1000).toLong())
            val day = dayFormat.format(startDate)
            val copy = item.toMutableMap()
            copy["start"] = dateTimeFormat.format(startDate)
            copy["end"] = dateTimeFormat.format(stopDate)
            if (grouped[day] == null) grouped[day] = ArrayList()
            grouped[day]?.add(copy)
        }
        // Days keep the order in which they first appear in the input. They are not sorted.
        val days = grouped.keys.toList()
        val result = ArrayList<Map<String, Any?>>()
        for (day in days) {
            result.add(mapOf("date" to day, day to (grouped[day] ?: ArrayList<Map<String, Any?>>())))
        }
        return result
    }

    // Recherche un groupe de chaînes par nom normalisé
    @JvmStatic
    fun findCategory(searchQuery: String): Map<String, Any?>? {
        val target = normalizeChannelName(searchQuery).trim()
        if (target.isEmpty()) return null
        // Null groups are skipped. Names are compared case-insensitively after normalization, and
        // the first match wins.
        return channelGroups.filterIsInstance<Map<String, Any?>>().firstOrNull { category ->
            val catName = normalizeChannelName(category["name"]?.toString() ?: "").trim()
            catName.equals(target, ignoreCase = true)
        }
    }

    @JvmStatic
    fun getDeviceId(): String {
        // The id is cached once it is non-blank. While appContext is null or the lookup fails, it
        // is retried on every call.
        if (deviceId.isBlank()) {
            val context = appContext
            if (context != null) {
                deviceId = try { context.androidId() } catch (_: Exception) { "" }
            }
        }
        return deviceId
    }

    // Charge les données détaillées (EPG) d'une chaîne à une position donnée
    @JvmStatic
    suspend fun loadEpgForStream(index: Int) {
        if (index < 0) return

        try {
            if (index >= streams.size) return
            // the rows load in parallel: one of them sizes the lists, the others wait for it
            synchronized(epgListings) { while (epgListings.size < streams.size) { epgListings.add(emptyList()); epgDurations.add(emptyList()) } }
            val streamItem = streams[index]

            val streamId = streamItem["stream_id"]?.toString() ?: return
            if (streamId.isEmpty()) return

            // baseUrl must already contain a query string, since the parameters are appended with
            // "&".
            val epgUrl = "$baseUrl&action=get_simple_data_table&stream_id=$streamId"

            // Bornes de la journée sélectionnée (aujourd'hui par défaut)
            val basisDateStr = selectedDate.ifEmpty {
                java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
            }
            
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
            val calendar = java.util.Calendar.getInstance()
            // The day bounds are local midnight plus a fixed 86400 s.
            val baseDate = sdf.parse(basisDateStr) ?: java.util.Date()
            calendar.time = baseDate
            calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
            calendar.set(java.util.Calendar.MINUTE, 0)
            calendar.set(java.util.Calendar.SECOND, 0)
            calendar.set(java.util.Calendar.MILLISECOND, 0)
            
            val startOfDay = calendar.timeInMillis / 1000.0
            val endOfDay = startOfDay + 86400.0

            val responseBody = withContext(Dispatchers.IO) { fetchUrlSync(epgUrl) }

            // A null or empty response gives the placeholder grid for the selected day.
            if (responseBody.isNullOrEmpty()) {
                fillDefaultEpg(index, basisDateStr)
                return
            }

            val json = JSONObject(responseBody)
            val rawArray = if (json.has("epg_listings")) json.getJSONArray("epg_listings") else JSONArray()
            val tempList = ArrayList<Map<String, Any?>>()

            // Ne garde que les programmes qui recoupent la journée, bornés à celle-ci
            for (j in 0 until rawArray.length()) {
                val item = rawArray.getJSONObject(j)
                // Entries whose timestamps are missing or non-numeric are skipped.
                val startSec = item.opt("start_timestamp")?.toString()?.toDoubleOrNull() ?: continue
                val endSec = item.opt("stop_timestamp")?.toString()?.toDoubleOrNull() ?: continue
                
                if (startSec <= 0 || endSec <= 0) continue
                if (endSec <= startOfDay || startSec >= endOfDay) continue
                // After the check above, this drops only entries whose stop is not after their
                // start.
                if (minOf(endSec, endOfDay) <= maxOf(startSec, startOfDay)) continue

                val maps = LinkedHashMap<String, Any?>()
                val keys = item.keys()
                while (keys.hasNext()) { keys.next().let { k -> maps[k] = item.get(k) } }

                // Programmes are clipped to the day. For example, 23:30 to 01:00 on the selected
                // day keeps 23:30 to 24:00.
                maps["start_timestamp"] = maxOf(startSec, startOfDay)
                maps["stop_timestamp"] = minOf(endSec, endOfDay)
                maps["start"] = formatTimestamp(maxOf(startSec, startOfDay))
                maps["end"] = formatTimestamp(minOf(endSec, endOfDay))
                
                tempList.add(maps)
            }

            if (tempList.isEmpty()) {
                fillDefaultEpg(index, basisDateStr)
                return
            }

            // The timestamps are Doubles here because maxOf and minOf produced them above.
            val sortedList = tempList.sortedWith(compareBy<Map<String, Any?>> { it["start_timestamp"] as? Double })

            // Comble le vide entre minuit et la première émission
            val finalDataList = ArrayList<Map<String, Any?>>()
            val firstStart = sortedList.first()["start_timestamp"]?.toString()?.toDoubleOrNull() ?: startOfDay

            // Only the gap before the first programme gets a filler entry. Gaps between programmes
            // get none.
            if (firstStart > startOfDay) {
                finalDataList.add(mapOf(
                    "title" to Base64.encodeToString("No Program Information".toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
                    "description" to "",
                    "start" to formatTimestamp(startOfDay),
                    "end" to formatTimestamp(firstStart),
                    "start_timestamp" to startOfDay,
                    "stop_timestamp" to firstStart
                ))
            }

            finalDataList.addAll(sortedList)

            epgListings[index] = finalDataList

            // 600 dp par heure
            val displayWidthPx = 600 * Resources.getSystem().displayMetrics.density
            // At density 2.0 this is 20 px per minute, so a 45-minute programme is 900 px wide.
            val pxParMinute = displayWidthPx / 60.0

            val durations = ArrayList<Double>()
            for (prog in finalDataList) {
                val s = prog["start_timestamp"]?.toString()?.toDoubleOrNull() ?: 0.0
                val e = prog["stop_timestamp"]?.toString()?.toDoubleOrNull() ?: 0.0
                val durationMinutes = (e - s) / 60.0
                val durationPx = durationMinutes * pxParMinute
                
                // Durées négatives ramenées à zéro
                durations.add(if (durationPx > 0) durationPx else 0.0)
            }
            
            epgDurations[index] = durations

        } catch (e: Exception) {
            Log.e("EPG_CONVERT", "Erreur EPG index $index: ${e.message}")
            // Any failure, including malformed JSON, replaces the grid with placeholders for
            // today.
            fillDefaultEpg(index, "")
        }
    }

    @JvmStatic
    suspend fun fetchStreamsAsync() = withContext(Dispatchers.IO) { }

    @JvmStatic
    suspend fun fetchVodAsync() {
        withContext(Dispatchers.IO) { }
    }

    @JvmStatic
    suspend fun fetchSeriesAsync() {
        // get_series_categories into AppConfig.groups (getScategories)
        withContext(Dispatchers.IO) { FetchSeriesCategories(2, null).invokeSuspend(Unit) }
    }

    // Création des groupes pour les replays
    @JvmStatic
    fun groupArchivedByTitle(items: ArrayList<Map<String, Any?>>): ArrayList<Map<String, Any?>> {
        val groupsMap = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
        for (item in items) {
            val hasArchive = item["has_archive"]
            // has_archive is accepted as Int 1 or as any value whose string form is "1".
            if (hasArchive != 1 && hasArchive.toString() != "1") continue
            val base64 = item["title"]?.toString() ?: ""
            if (base64.isEmpty()) continue

            // Titre décodé s'il est en Base64 et non vide, sinon tel quel
            val decoded = try { String(Base64.decode(base64, Base64.DEFAULT), Charsets.UTF_8) } catch (e: Exception) { null }
            val title = if (!decoded.isNullOrEmpty()) decoded else base64
            
            // Groups keep the order in which each title is first seen.
            if (!groupsMap.containsKey(title)) groupsMap[title] = mutableListOf()
            groupsMap[title]?.add(item)
        }

        val result = ArrayList<Map<String, Any?>>()
        for (entry in groupsMap.entries) {
            result.add(mapOf("name" to entry.key, "items" to entry.value))
        }
        return result
    }

    // Récupère le jeton d'accès (Token)
    @JvmStatic
    suspend fun fetchToken(): String = withContext(Dispatchers.IO) { CoroutineTask(2, 4, null).invokeSuspend(kotlin.Unit) as? String ?: "" }

    // Met en majuscules et retire les préfixes de langue et les suffixes de version
    @JvmStatic
    fun normalizeChannelName(str: String): String {
        if (str.isEmpty()) return ""
        var result = str.uppercase()
        val prefixes = listOf(
            "|PT| ", "|FR| ", "|IT| ", "|EN| ", "|ES| ",
            " (VOST)", "(VOST)", " (MULTI)", "(MULTI)", " (UHD)", "(UHD)"
        )
        // Tags are removed anywhere in the name, not only at its start. " (VOST)" comes before
        // "(VOST)" so its leading space goes too. For example, "|FR| TF1 (UHD)" becomes "TF1".
        for (prefix in prefixes) { result = result.replace(prefix.uppercase(), "") }
        return result.trim()
    }

    // Enregistre l'appareil auprès du serveur et renvoie le statut reçu (-1 en cas d'échec)
    @JvmStatic
    suspend fun registreDevice(): Int {
        try {
            val tokenValue = fetchToken()
            // An empty token returns -1 before any request is sent.
            if (tokenValue.isEmpty()) {
                Log.e("REGISTRE", "Token vide")
                return -1
            }
            token = tokenValue

            val url = "https://cms.example/addMac/$token/${getDeviceId()}/${getDeviceId()}${signature(getDeviceId(), token)}"
            
            val response = withContext(Dispatchers.IO) { fetchUrlSync(url) }
            // A null response makes JSONObject("") throw, and the catch returns -1.
            val jsonObj = JSONObject(response ?: "")

            val dataObj = jsonObj.optJSONObject("data")
            saveAccount(getDeviceId(), dataObj)
            val status = dataObj?.optInt("status", -1) ?: -1
            dataObj?.optString("message", "Unknown")
            // registrationStatus changes only for a positive status. Otherwise the previous value
            // is kept.
            if (status > 0) {
                registrationStatus = status
            }

            // Assignation de la clé
            keycode = dataObj?.optString("keycode", "") ?: ""

            // Calcul de la date d'expiration
            val daysLeft = dataObj?.optInt("remains", 0) ?: 0
            remainingDays = daysLeft
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, daysLeft)
            val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            expiryDate = format.format(calendar.time)

            // Extraction des playlists internes
            val playliste = dataObj?.optJSONArray("playliste")
            jsonObj.toString()
            playliste.toString()

            // The list is cleared first so repeated registration does not duplicate entries.
            // Non-object array items are skipped.
            playlistItems.clear()
            if (playliste != null) {
                for (i in 0 until playliste.length()) {
                    val item = playliste.optJSONObject(i)
                    val safeItem = item ?: continue
                    // The "m3u" URL is added before applyFallbacks and probeFallbackHosts see the
                    // items.
                    safeItem.addM3uUrl()
                    playlistItems.add(safeItem)
                }
            }

            applyFallbacks(playlistItems)
            probeFallbackHosts(playlistItems)

            playlistItems.toString()
            playlistItems.size
            return status

        } catch (e: Exception) {
            Log.e("REGISTRE", "Erreur registreDevice", e)
            return -1
        }
    }

    // ==========================================
    // Members the callers use (added for the join)
    // ==========================================

    // Log tag of the holder
    @JvmField
    val tag = "IptvRepository"

    // Langue du profil actif ("fr", "en"...); vide tant qu'aucun profil n'est choisi
    @JvmField
    var language = ""

    // Parts of the panel URL of the current playlist, set by BackgroundWorker from currentPlaylistUrl
    @JvmField
    var scheme = ""
    @JvmField
    var host = ""
    @JvmField
    var port = ""
    @JvmField
    var basePath = ""

    // URL of the playlist in use ("m3u" or "url" of the selected playlist)
    @JvmField
    var currentPlaylistUrl = ""

    // Status and days left from the last addMac answer (the status is the one the screens read as UiUtils.deviceStatus)
    var registrationStatus: Int
        get() = UiUtils.deviceStatus
        set(value) { UiUtils.deviceStatus = value }
    @JvmField
    var remainingDays = 0

    // Home rows: 0 recent movies, 1 recent series, 2 top 10 movies, 3 top 10 series (titles in defaultCategories)
    @JvmField
    val rows: ArrayList<Any?> = arrayListOf(emptyList<Any?>(), emptyList<Any?>(), emptyList<Any?>(), emptyList<Any?>())

    // Movie favourites ("myList" of the playlist session)
    @JvmField
    val cachedMovies = ArrayList<Map<String, Any?>>()

    // Series being watched ("watchingEpisodes" of the playlist session)
    @JvmField
    val watchingEpisodes = ArrayList<Map<String, Any?>>()

    // Timeshift screen: categories, and the channels with their archive groups
    @JvmField
    val shiftCategories = ArrayList<Any?>()
    @JvmField
    val channels = ArrayList<Map<String, Any?>>()
    @JvmField
    val channelInfos = ArrayList<Any?>()

    // Live data kept by the live screen, cleared with streams on reload
    @JvmField
    val liveCache = HashMap<String, Any?>()

    // ---- Other names of the values above ----
    // One value, read under several names: the profile id and the playlist (session) id
    var currentProfileId: String
        get() = serverUrl
        set(value) { serverUrl = value }
    val accountKey: String get() = serverUrl
    var currentPlaylistId: String
        get() = sessionId
        set(value) { sessionId = value }
    val profileKey: String get() = sessionId

    // The player_api.php URL of the current playlist ("...?username=&password=")
    var apiUrl: String
        get() = baseUrl
        set(value) { baseUrl = value }
    val playerApiUrl: String get() = baseUrl
    val BASE_XTM: String get() = baseUrl
    val r: String get() = baseUrl

    val protocol: String get() = scheme
    val livePath: String get() = basePath
    val e: String get() = language

    var currentToken: String
        get() = token
        set(value) { token = value }
    var keyCode: String
        get() = keycode
        set(value) { keycode = value }

    // Playlists received at registration
    val playlists: MutableList<JSONObject> get() = playlistItems
    // Home: row titles and row items, read in parallel by index
    val N: List<Map<String, Any?>> get() = defaultCategories
    val O: ArrayList<Any?> get() = rows
    // Live categories
    val categories: List<Any?> get() = categoryList
    // Movie favourites under the name MovieInfoActivity uses: the list the movies screen's FAVORITES
    // row reads (cachedStreams, filled from "myList" by ProfileLoader2.loadCategories and the sync)
    val myList: ArrayList<Map<String, Any?>> get() = cachedStreams
    // The series catalogue (get_series), loaded by SeriesFetcher
    val seriesCache: ArrayList<Any?> get() = tvChannels

    // The profile's language is set from the profile's "lang" under this name
    @JvmStatic
    fun setSelectedDate(lang: String) {
        language = lang
    }

    @JvmStatic
    fun deviceId(): String = getDeviceId()

    @JvmStatic
    fun macAddress(): String = getDeviceId()

    // Title shown for a stream name, without its language/quality tags
    @JvmStatic
    fun cleanName(name: String): String = TitleCleaner.cleanTitle(name).name

    @JvmStatic
    fun formatName(name: String): String = cleanName(name)

    @JvmStatic
    fun r(name: String): String = cleanName(name)

    @JvmStatic
    fun normalizePlaylist(playlist: JSONObject) {
        playlist.addM3uUrl()
    }

    @JvmStatic
    fun uriPath(uri: URI): String = extractM3uxRoot(uri)

    @JvmStatic
    fun groupUpcomingEpg(list: ArrayList<Map<String, Any?>>): ArrayList<Map<String, Any?>> = groupEpgFromToday(list)

    @JvmStatic
    fun groupEpgByDay(list: ArrayList<Map<String, Any?>>): ArrayList<Map<String, Any?>> = groupEpgByDate(list)

    @JvmStatic
    suspend fun registerDevice(): Int = registreDevice()

    // Signature appended to the addMac URL
    @JvmStatic
    fun signature(deviceId: String, token: String): String = ApiHelper.signature(deviceId, token)

    // Saves the account data of the addMac answer
    @JvmStatic
    fun saveAccount(deviceId: String, data: JSONObject?) {
        ApiHelper.storeAccountData(deviceId, data)
    }

    // GET of a URL with httpClient; null on any failure or non-success status
    @JvmStatic
    fun fetchUrlSync(url: String): String? {
        return try {
            httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else null
            }
        } catch (_: Exception) { null }
    }

    // First movie of the catalogue with this name (exact, then ignoring case)
    @JvmStatic
    fun findMovie(name: String): Map<String, Any?>? {
        val all = channelGroups.filterIsInstance<Map<String, Any?>>()
        return all.firstOrNull { it["name"]?.toString() == name }
            ?: all.firstOrNull { it["name"]?.toString().equals(name, ignoreCase = true) }
    }

    // Series of one category, from the series catalogue
    @JvmStatic
    suspend fun getRadioChannels(categoryId: String): List<Any?> {
        if (tvChannels.isEmpty()) SeriesFetcher().fetchAll()
        return tvChannels.filter { (it as? Map<*, *>)?.get("category_id")?.toString() == categoryId }
    }

    // Loads the movie catalogue (get_vod_streams) when it is not in memory yet
    @JvmStatic
    suspend fun ensureCatalogLoaded() {
        if (channelGroups.isEmpty()) withContext(Dispatchers.IO) { MovieLoader().load() }
    }

    // Fills the row of movie category `index` (of categories, the list as shown: series, or the part
    // of it that a language tab leaves); movies holds the favourites and last-watching rows ahead
    // of the category rows.
    @JvmStatic
    suspend fun loadContentForCategory(index: Int, categories: List<Map<String, Any?>> = series,
                                       leadingRows: Int = (if (cachedStreams.isNotEmpty()) 1 else 0) + (if (sortedItems.isNotEmpty()) 1 else 0)) {
        if (index < 0 || index >= categories.size) return
        val categoryId = categories[index]["category_id"]?.toString() ?: ""
        ensureCatalogLoaded()
        var items: List<Map<String, Any?>> = channelGroups.filterIsInstance<Map<String, Any?>>().filter { it["category_id"]?.toString() == categoryId }
        if (items.isEmpty()) {
            val body = withContext(Dispatchers.IO) { fetchUrlSync("$baseUrl&action=get_vod_streams&category_id=$categoryId") }
            if (!body.isNullOrEmpty()) {
                items = try { StreamListParser.parse(java.io.StringReader(body)).filterIsInstance<Map<String, Any?>>() } catch (_: Exception) { emptyList() }
            }
        }
        // leadingRows are the FAVORITES and LAST WATCHING rows shown ahead of the categories
        // (MovieFragment.selectCategory passes the ones it shows); the category rows are added here
        // when the loader listed only the names (ProfileLoader2.loadCategories).
        val row = leadingRows + index
        while (movies.size <= row) movies.add(emptyList())
        movies[row] = items
    }

}
}

// ANDROID_ID of the device ("" when unavailable)
private fun Context.androidId(): String =
    android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
