/*
 * Keeps one TV profile's watch progress, favourites, live favourite groups and recent channels in
 * step with a remote sync service. runSync reads the profile document from data.json and turns it
 * into a map of SyncEntry values keyed "kind|key". It pushes entries whose MD5 differs from a
 * stored snapshot, pulls remote items page by page and applies them to the document and the recent
 * list through the sync helpers. It then pushes first-run or conflicting entries and saves the new
 * snapshot. Catalogue matching goes through cached StreamIndex objects. Shared state lives in the
 * bay_sync preferences, in bay_sync.json (snap, remote, pend, rev) and in the index cache.
 */
package app.tv

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.JsonReader
import android.util.JsonToken
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.text.Charsets

object ProfileSyncManager {
    /**
     * Preferred context; prefs() falls back to AppConfig.appContext, but runSync returns at once
     * while this is null.
     */
    var appContext: Context? = null
    /**
     * A single-thread executor runs the tasks submitted to it one after another, in the order they
     * were submitted.
     */
    val syncExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val syncRunning = AtomicBoolean(false)
    /**
     * Set once a state call gets an answer; runSync passes !stateChecked as force, so the first
     * run in a process ignores the six-hour cache.
     */
    @Volatile var stateChecked = false
    @Volatile var lastRunMillis = 0L
    /**
     * Main-looper handler used to replace UI lists and reload the home screen from whatever thread
     * runs the sync.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Has no storage of its own; reads and writes go straight through to ScreenSyncManager.
     */
    var currentScreen: String get() = ScreenSyncManager.currentScreen; set(value) { ScreenSyncManager.currentScreen = value }

    /**
     * While currentScreen is one of these, pulled changes are not applied but kept as pending keys
     * for a later run.
     */
    val livePlayerNames = setOf("EPlayer", "ESPlayer", "LiveActivity", "TimeShifPlayer", "LiveAndEpgActivity")

    @JvmStatic
    fun prefs() = (appContext ?: AppConfig.appContext)?.getSharedPreferences("bay_sync", Context.MODE_PRIVATE)

    /**
     * Gets the subscription state, cached in prefs for six hours (21,600,000 ms). For example,
     * with stateAt two hours old and force false, the stored "active" flag is returned without any
     * network call.
     */
    fun refreshState(force: Boolean): Boolean {
        val sync = prefs() ?: return false
        // A missing stateAt reads as 0, so the age is huge and the first call always asks the
        // service.
        val age = System.currentTimeMillis() - sync.getLong("stateAt", 0L)
        if (!force && age < 6 * 3_600_000L) return sync.getBoolean("active", false)
        // When the call fails, the cached flag is returned and stateAt is left unchanged, so the
        // next call tries the network again.
        val data = callSyncApi("state") ?: return sync.getBoolean("active", false)
        stateChecked = true
        // Active only when the answer has status 200 and a true pack flag; "multi" records whether
        // every profile may sync.
        val nowActive = data.optInt("status") == 200 && data.optBoolean("pack")
        sync.edit()
            .putBoolean("active", nowActive)
            .putBoolean("multi", data.optString("profiles") == "multi")
            .putLong("stateAt", System.currentTimeMillis())
            .apply()
        return nowActive
    }

    @JvmStatic
    fun listProfiles(): List<String> {
        // Profile names are the categoryCache keys in sorted order, so the first name is stable
        // from run to run.
        val profiles = AppConfig.categoryCache.keys.sorted()
        val multi = prefs()?.getBoolean("multi", false) ?: false
        val active = prefs()?.getBoolean("active", false) ?: false
        // Active but not multi limits the list to one name, e.g. keys "b","a" give ["a"]; when
        // inactive, every name is returned.
        return if (active && !multi) profiles.take(1) else profiles
    }

    /**
     * Runs one full sync cycle in this order: push local changes, pull remote items, apply them,
     * push first-run or conflict entries, save the snapshot. Any early return leaves bay_sync.json
     * untouched.
     */
    fun runSync() {
        val context = appContext ?: return
        // Stops unless the service reports an active pack.
        if (!refreshState(!stateChecked)) return
        val profileName = listProfiles().firstOrNull() ?: return
        // Syncs only when the first listed profile equals AppConfig.serverUrl and a session id
        // exists. The session id then names the sub-object inside the profile and the per-device
        // sections of bay_sync.json.
        if (AppConfig.serverUrl != profileName || AppConfig.sessionId.isBlank()) return
        val macProfileId = AppConfig.sessionId

        val syncFile = File(context.filesDir, "profiles/bay_sync.json")
        // A missing or unreadable bay_sync.json starts from an empty root, which leaves previous
        // null and so triggers first-run behaviour.
        val root = try { JSONObject(syncFile.readText()) } catch (e: Exception) { JSONObject() }
        // snap maps each session id to an object of key → MD5 of the entry data as last synced.
        val snapshots = root.optJSONObject("snap") ?: JSONObject().also { root.put("snap", it) }
        // remote keeps the last server copy of every key as d (data), ts and x (1 when deleted).
        val remote = root.optJSONObject("remote") ?: JSONObject().also { root.put("remote", it) }
        // pend maps each session id to the keys that could not be applied yet.
        val pending = root.optJSONObject("pend") ?: JSONObject().also { root.put("pend", it) }

        val previous = snapshots.optJSONObject(macProfileId)
        // Groups compared this run: p always, m and s only when their catalogue index loads, l
        // only when channelList has items. Keys of other groups are neither reported as deleted
        // nor applied, so a catalogue that is not yet loaded is not taken for deleted items.
        val kinds = linkedSetOf("p")
        if (loadIndex(false) != null) kinds.add("m")
        if (loadIndex(true) != null) kinds.add("s")
        if (AppConfig.channelList.isNotEmpty()) kinds.add("l")
        // Null when data.json or the profile entry is missing; nothing is pushed or saved then.
        val current = buildLocalState(context, profileName, macProfileId, kinds) ?: return

        // Local changes can only be found against an earlier snapshot; on a first run the local
        // state is pushed after the pull instead.
        if (previous != null) {
            val changes = JSONArray()
            // An entry is sent when its data hash differs from the snapshot's stored hash, which
            // also covers keys the snapshot has never seen.
            for ((key, value) in current) if (previous.optString(key) != hashJson(value.data)) changes.put(toJson(value, false))
            val iterator = previous.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Snapshot keys that are gone locally, limited to compared groups, are sent as
                // deletions stamped with the current time.
                if (key !in current && kindOf(key) in kinds) {
                    val kind = key.substringBefore('|')
                    // substringAfter with a missing '|' returns the whole key, matching how kindOf
                    // splits keys.
                    val entryKey = key.substringAfter('|', key)
                    changes.put(JSONObject().put("kind", kind).put("key", entryKey)
                        .put("ts", System.currentTimeMillis()).put("deleted", true))
                }
            }
            // Any failed batch ends the run before pulling or saving, so the old snapshot stays
            // and the same diff is retried next time.
            if (!pushChanges(changes)) return
        }

        val changedKeys = arrayListOf<String>()
        // The cursor is the server revision reached so far; each pull asks only for items after
        // it.
        var cursor = root.optLong("rev", 0L)
        // At most ten pages per run; whatever remains is fetched on a later run from the saved
        // cursor.
        for (page in 0 until 10) {
            val response = callSyncApi("pull", null, "&since=$cursor") ?: return
            if (response.optInt("status") != 200) {
                // A 403 clears the local active flag, so refreshState keeps returning false until
                // its cache expires or a forced check runs.
                if (response.optInt("status") == 403) prefs()?.edit()?.putBoolean("active", false)?.apply()
                return
            }
            val items = response.optJSONArray("items") ?: JSONArray()
            for (index in 0 until items.length()) {
                val item = items.optJSONObject(index) ?: continue
                val key = item.optString("kind") + "|" + item.optString("key")
                // Later pages overwrite earlier copies of the same key, so remote ends up holding
                // the newest server version.
                remote.put(key, JSONObject().put("d", item.opt("data") ?: JSONObject.NULL)
                    .put("ts", item.optLong("ts")).put("x", if (item.optBoolean("deleted")) 1 else 0))
                changedKeys.add(key)
            }
            // maxOf keeps the cursor from moving backwards if a page reports a lower revision.
            cursor = maxOf(cursor, response.optLong("rev"))
            if (!response.optBoolean("more")) break
        }
        // The cursor is only stored on disk when root is written at the end of the run.
        root.put("rev", cursor)

        // Keys held back on earlier runs for this session id, read back as strings.
        val backlog = pending.optJSONArray(macProfileId)?.let { buildList { for (i in 0 until it.length()) add(it.optString(i)) } } ?: arrayListOf()
        // A first run considers every remote key; later runs consider only keys pulled now plus
        // the backlog, without duplicates.
        val workKeys = if (previous == null) remote.keys().asSequence().toList() else (changedKeys + backlog).distinct()
        val notApplied = mutableListOf<String>()
        val conflicts = mutableListOf<String>()
        // Applying is skipped while a live player is on screen; every work key is then kept as
        // pending.
        if (currentScreen !in livePlayerNames && workKeys.isNotEmpty()) {
            val dataFile = File(context.filesDir, "profiles/data.json")
            val document = readProfiles(context)
            var changedData = false
            if (document != null) {
                val profile = document.optJSONObject("profiles")?.optJSONObject(profileName)
                val active = profile?.optJSONObject(macProfileId)
                if (profile != null && active != null) {
                    val recent = loadRecent(context, profileName, macProfileId).toMutableList()
                    var changedRecent = false
                    for (key in workKeys) {
                        // A key with no stored remote copy is dropped here and does not go back
                        // into the backlog.
                        val item = remote.optJSONObject(key) ?: continue
                        val kind = kindOf(key)
                        // Keys whose group could not be compared this run, such as movies without
                        // an index, are deferred.
                        if (kind !in kinds) { notApplied.add(key); continue }
                        val kind2 = key.substringBefore('|')
                        val entryKey = key.substringAfter('|', key)
                        val deleted = item.optInt("x") == 1
                        val itemData = item.optJSONObject("d") ?: JSONObject()
                        if (!deleted) {
                            val already = current[key]
                            // Remote data identical to the local entry needs no write.
                            if (already != null && hashJson(already.data) == hashJson(itemData)) continue
                        }
                        // The local copy wins when its change time is later than the remote one.
                        // Such keys are pushed after applying. Entries with ts 0 (profile,
                        // favourites, recent) never win.
                        val localNewer = current[key]?.let { it.ts > item.optLong("ts") } == true
                        if (localNewer) { conflicts.add(key); continue }
                        try {
                            // Each branch returns whether the item was applied. Kinds or prefixes
                            // not listed here count as handled and are dropped.
                            val handled = when {
                                kind2 == "profile" -> {
                                    if (!deleted) {
                                        // The remote name is cut to 60 characters; a blank name is
                                        // ignored. The cached category entry is renamed too.
                                        val name = itemData.optString("n").take(60)
                                        if (name.isNotBlank() && profile.optString("profile_name") != name) {
                                            profile.put("profile_name", name)
                                            (AppConfig.categoryCache[profileName] as? JSONObject)?.put("profile_name", name)
                                        }
                                    }
                                    true
                                }
                                kind2 == "resume" && entryKey.startsWith("m:") -> syncWatchingMovie(active, entryKey.substring(2), itemData, item.optLong("ts"), deleted)
                                kind2 == "resume" && entryKey.startsWith("s:") -> syncWatchingSeries(active, entryKey.substring(2), itemData, item.optLong("ts"), deleted)
                                kind2 == "fav" && entryKey.startsWith("m:") -> syncMyList(active, false, entryKey.substring(2), itemData, deleted)
                                kind2 == "fav" && entryKey.startsWith("s:") -> syncMyList(active, true, entryKey.substring(2), itemData, deleted)
                                // The group name comes from the data's "l" value, falling back to
                                // the normalized id inside the key.
                                kind2 == "fav" && entryKey.startsWith("L:") -> { syncFavoriteGroup(active, itemData.optString("l").ifEmpty { entryKey.substring(2) }, deleted); true }
                                kind2 == "fav" && entryKey.startsWith("l:") -> syncFavoriteLive(active, entryKey.substring(2), itemData, deleted)
                                // Recent changes only mark the separate recent list as dirty; the
                                // key counts as handled either way.
                                kind2 == "recent" -> { val ok = syncRecent(recent, entryKey, itemData, deleted); changedRecent = changedRecent || ok; true }
                                else -> true
                            }
                            // false usually means no catalogue or channel match; the key is
                            // deferred so a later run can try again.
                            if (handled) changedData = true else notApplied.add(key)
                        } catch (e: Exception) {
                            // One failing item is logged and deferred without stopping the rest.
                            Log.w("ProfileSync", "apply $key: ${e.message}")
                            notApplied.add(key)
                        }
                    }
                    // The recent list is saved newest first by "sec" and capped at 50 entries.
                    if (changedRecent) context.getSharedPreferences("bt_recent", Context.MODE_PRIVATE).edit()
                        .putString("${profileName}_$macProfileId", JSONArray(recent.sortedByDescending { it.optLong("sec") }.take(50)).toString()).apply()
                }
                // data.json is rewritten, indented by four spaces, only when a profile value
                // changed.
                if (changedData) dataFile.writeText(document.toString(4))
            }
            if (changedData) {
                // Reads the saved file back and copies the updated rows into the AppConfig lists.
                // The home reload is posted to the main thread after those updates.
                val freshDoc = readProfiles(context)
                val freshActive = freshDoc?.optJSONObject("profiles")?.optJSONObject(profileName)?.optJSONObject(macProfileId)
                if (freshActive != null) {
                    deliverRows(freshActive, AppConfig.sortedItems, "watchingMovies")
                    deliverRows(freshActive, AppConfig.filteredItems, "watchingSeries")
                    deliverRows(freshActive, AppConfig.pendingDownloads, "watchingEpisodes")
                    deliverRows(freshActive, AppConfig.cachedStreams, "myList")
                    deliverRows(freshActive, AppConfig.archive, "mylistS")
                }
                mainHandler.post { HomeLoader.loadHome() }
            }
        } else {
            // Nothing was attempted, so every work key stays pending.
            notApplied.addAll(workKeys)
        }
        // The pending list is stored without duplicates and capped at 3000 keys.
        pending.put(macProfileId, JSONArray(notApplied.distinct().take(3000)))

        // Rebuilt after applying, so the snapshot includes the remote data just written and does
        // not push it back next run.
        val next = buildLocalState(context, profileName, macProfileId, kinds) ?: return
        // A first run pushes local entries the server does not hold; conflicts push the local
        // version of each disputed key.
        if (previous == null || conflicts.isNotEmpty()) {
            val changes = JSONArray()
            for ((key, value) in next) {
                // On a first run, entries without their own time are sent with ts 1 rather than
                // now.
                if ((previous == null && !remote.has(key)) || key in conflicts) changes.put(toJson(value, previous == null))
            }
            // A failed push leaves the snapshot, cursor and pending list unsaved for this run.
            if (!pushChanges(changes)) return
        }

        // Only keys of compared groups are replaced; other groups keep their old hashes, so they
        // are not reported as deleted later.
        val snapshot = previous ?: JSONObject()
        for (key in snapshot.keys().asSequence().toList()) if (kindOf(key) in kinds) snapshot.remove(key)
        for ((key, value) in next) snapshot.put(key, hashJson(value.data))
        snapshots.put(macProfileId, snapshot)
        // The whole root is written back compactly, including the updated remote copies and
        // cursor.
        syncFile.writeText(root.toString())
    }

    /**
     * Sends changes in batches of 250; for example, 600 changes make three calls of 250, 250 and
     * 100. It stops at the first failed or non-200 answer, and an empty array returns true without
     * any call.
     */
    fun pushChanges(changes: JSONArray): Boolean {
        var offset = 0
        while (offset < changes.length()) {
            val batch = JSONArray()
            while (offset < changes.length() && batch.length() < 250) batch.put(changes.get(offset++))
            val response = callSyncApi("push", JSONObject().put("items", batch).toString())
            if (response?.optInt("status") != 200) return false
        }
        return true
    }

    /**
     * Turns an array field into maps of plain field values; elements that are not objects are
     * skipped, and a missing field gives an empty list.
     */
    fun jsonArrayToMaps(key: String, source: JSONObject): List<Map<String, Any?>> {
        val array = source.optJSONArray(key) ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { item ->
            mutableMapOf<String, Any?>().apply {
                for (name in item.keys().asSequence().toList()) put(name, item.opt(name))
            }
        }
    }

    fun onlyMaps(values: List<*>): List<Map<*, *>> = values.filterIsInstance<Map<*, *>>()

    /**
     * Returns the trimmed text of a field, or "" when the item or field is missing. An integral
     * value written with ".0" loses it: "123.0" gives "123", while "1.5.0" stays as it is.
     */
    fun getField(name: String, item: Map<*, *>?): String {
        val value = item?.get(name)?.toString()?.trim() ?: return ""
        return if (value.endsWith(".0")) value.dropLast(2).let { if (it.all { ch -> ch.isDigit() }) it else value } else value
    }

    /**
     * Checks "tmdb" and then "tmdb_id" and takes the first all-digit value other than "0". For
     * example, tmdb "" and tmdb_id 550.0 give "550"; no usable value gives "".
     */
    fun getTmdbId(item: Map<*, *>?): String {
        for (name in listOf("tmdb", "tmdb_id")) {
            val value = getField(name, item)
            if (value.isNotEmpty() && value.all { it.isDigit() } && value != "0") return value
        }
        return ""
    }

    /**
     * Folds accented Latin letters, modifier small-capital letters and superscript digits to plain
     * ASCII after lowercasing, so spelling variants compare equal.
     */
    val foldMap = mapOf(
        'à' to "a", 'á' to "a", 'â' to "a", 'ã' to "a", 'ä' to "a", 'å' to "a", 'ç' to "c",
        'è' to "e", 'é' to "e", 'ê' to "e", 'ë' to "e", 'ì' to "i", 'í' to "i", 'î' to "i",
        'ï' to "i", 'ñ' to "n", 'ò' to "o", 'ó' to "o", 'ô' to "o", 'õ' to "o", 'ö' to "o",
        'ù' to "u", 'ú' to "u", 'û' to "u", 'ü' to "u", 'ý' to "y", 'ÿ' to "y", 'œ' to "oe",
        'æ' to "ae", 'ß' to "ss", 'ᴬ' to "a", 'ᴮ' to "b", 'ᴰ' to "d", 'ᴱ' to "e", 'ᴳ' to "g",
        'ᴴ' to "h", 'ᴵ' to "i", 'ᴶ' to "j", 'ᴷ' to "k", 'ᴸ' to "l", 'ᴹ' to "m", 'ᴺ' to "n",
        'ᴼ' to "o", 'ᴾ' to "p", 'ᴿ' to "r", 'ᵀ' to "t", 'ᵁ' to "u", 'ⱽ' to "v", 'ᵂ' to "w",
        '⁰' to "0", '¹' to "1", '²' to "2", '³' to "3", '⁴' to "4", '⁵' to "5", '⁶' to "6",
        '⁷' to "7", '⁸' to "8", '⁹' to "9"
    )
    /**
     * Tokens dropped from names because they describe stream quality or source rather than the
     * title.
     */
    val qualityTags = setOf("uhd", "fhd", "hd", "sd", "hq", "lq", "4k", "8k", "hevc", "h264", "h265", "1080p", "720p", "2160p", "1080", "720", "50fps", "60fps", "backup", "vip", "raw")
    /**
     * Strips one leading two- or three-letter tag such as "uk:", "[fr]" or "en|" from the start of
     * the lowercased name.
     */
    val leadingTagRegex = Regex("^\\s*[\\[(|]?\\s*[a-z]{2,3}\\s*[\\])|:]\\s*")
    /**
     * Bracketed text, e.g. "(2019)" or "[fhd]", is replaced by a space.
     */
    val bracketRegex = Regex("[\\[(][^\\])]*[\\])]")
    val nonAlnumRegex = Regex("[^\\p{L}\\p{N}]+")
    /**
     * Matches four-digit years 1900–2099, which are dropped only for media names.
     */
    val yearRegex = Regex("^(19|20)\\d\\d$")

    /**
     * Builds the name key shared by catalogue matching and sync keys. For example, "Le Film 2019
     * HD" gives "lefilm" for media and "lefilm2019" otherwise. If every token is stripped, as with
     * "HD", the folded name without separators ("hd") is used. Results are capped at 120
     * characters.
     */
    fun normalizeName(rawName: String, forMedia: Boolean): String {
        val folded = buildString {
            for (ch in rawName.lowercase()) append(foldMap[ch] ?: ch.toString())
        }
        val core = folded.replace(leadingTagRegex, "").replace(bracketRegex, " ")
            .split(nonAlnumRegex).filter {
                it.isNotEmpty() && it !in qualityTags && !(forMedia && yearRegex.matches(it))
            }.joinToString("")
        return if (core.isNotEmpty()) core.take(120) else folded.replace(nonAlnumRegex, "").take(120)
    }

    /**
     * Normalized group id: trimmed, lowercased and cut to 40 characters.
     */
    fun normalizeId(value: String): String = value.trim().lowercase().take(40)
    /**
     * Hex MD5 of the object's JSON text; the text follows the object's key order, so the same
     * values in another order can hash differently.
     */
    fun hashJson(value: JSONObject): String = "" + MessageDigest.getInstance("MD5").digest(("$value").toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Prefers a TMDB key ("t550") and otherwise uses the normalized media name ("n" + name), so
     * items match across panels with different stream ids.
     */
    fun buildKey(name: String, item: Map<*, *>?): String {
        val identifier = getTmdbId(item)
        return if (identifier.isNotEmpty()) "t$identifier" else "n${normalizeName(name, true)}"
    }

    /**
     * Slot 0 holds movies and slot 1 series; indexFetchedAt records when the last failed network
     * fetch happened for each slot.
     */
    val indexCache = arrayOfNulls<StreamIndex>(2)
    val indexFetchedAt = longArrayOf(0, 0)
    /**
     * Only these fields are kept while streaming the catalogue, which keeps memory low on large
     * panels.
     */
    val indexFieldNames = setOf("stream_id", "series_id", "name", "stream_icon", "cover", "container_extension", "category_id", "tmdb", "tmdb_id")

    /**
     * The series and movie variants differ only in which id and icon fields they read.
     */
    fun buildItem(source: Map<*, *>?, series: Boolean): StreamItem = StreamItem(
        getField(if (series) "series_id" else "stream_id", source), getField("name", source),
        getField(if (series) "cover" else "stream_icon", source), getField("container_extension", source),
        getField("category_id", source), getTmdbId(source), normalizeName(getField("name", source), true)
    )

    /**
     * Returns the catalogue index, preferring the lists already in memory (channelGroups for
     * movies, tvChannels for series). The index is rebuilt when the panel URL or list size
     * changes, and a cached index for the same URL is reused. Otherwise the catalogue is fetched
     * over the network, with a ten-minute pause after a failed fetch.
     */
    fun loadIndex(series: Boolean): StreamIndex? {
        val slot = if (series) 1 else 0
        val memory = onlyMaps((if (series) AppConfig.tvChannels else AppConfig.channelGroups).toList())
        val cached = indexCache[slot]
        if (memory.isNotEmpty()) {
            // A fetched index carries count -1, which never equals a list size, so in-memory lists
            // replace it once they load.
            if (cached == null || cached.url != AppConfig.baseUrl || cached.count != memory.size) {
                indexCache[slot] = StreamIndex(AppConfig.baseUrl, memory.size, memory.map { buildItem(it, series) })
            }
            return indexCache[slot]
        }
        if (cached != null && cached.url == AppConfig.baseUrl) return cached
        // Null without a panel URL, or within ten minutes of a failed fetch.
        if (AppConfig.baseUrl.isBlank() || System.currentTimeMillis() - indexFetchedAt[slot] < 10 * 60_000L) return null

        return try {
            // The action is appended with "&", so AppConfig.baseUrl is expected to already carry a
            // query string.
            val connection = URL(AppConfig.baseUrl + "&action=" + if (series) "get_series" else "get_vod_streams")
                .openConnection() as HttpURLConnection
            val result = arrayListOf<StreamItem>()
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 60_000
                JsonReader(connection.inputStream.bufferedReader()).use { reader ->
                    reader.beginArray()
                    while (reader.hasNext()) {
                        val map = mutableMapOf<String, String>()
                        reader.beginObject()
                        while (reader.hasNext()) {
                            val name = reader.nextName()
                            // Only scalar values of known fields are read as strings; arrays,
                            // objects and nulls are skipped.
                            if (name in indexFieldNames && reader.peek() != JsonToken.BEGIN_ARRAY &&
                                reader.peek() != JsonToken.BEGIN_OBJECT && reader.peek() != JsonToken.NULL
                            ) map[name] = reader.nextString() else reader.skipValue()
                        }
                        reader.endObject()
                        result.add(buildItem(map, series))
                    }
                    reader.endArray()
                }
            } finally {
                connection.disconnect()
            }
            // The fetched index is kept until the URL changes or in-memory lists appear.
            val index = StreamIndex(AppConfig.baseUrl, -1, result)
            indexCache[slot] = index
            index
        } catch (e: Exception) {
            // Partial results are discarded and the failure time starts the retry pause.
            indexFetchedAt[slot] = System.currentTimeMillis()
            Log.w("ProfileSync", "index: ${e.message}")
            null
        }
    }

    /**
     * A "t" key is looked up by TMDB id first; on a miss, or for other keys, matching falls back
     * to the name key. For example, key "t550" missing from the index falls back to the normalized
     * name passed in.
     */
    fun findItem(key: String, name: String, series: Boolean): StreamItem? {
        val index = loadIndex(series) ?: return null
        when {
            key.startsWith("t") -> index.byTmdb[key.substring(1)]?.let { return it }
        }
        val nameKey = if (key.startsWith("n")) key.substring(1) else normalizeName(name, true)
        return index.byName[nameKey]
    }

    /**
     * Gives the catalogue name and TMDB id for a stream or series id, or null when the index or id
     * is missing.
     */
    fun lookupInfo(id: String, series: Boolean): Map<String, String>? {
        val item = loadIndex(series)?.byId?.get(id) ?: return null
        return mapOf("name" to item.name, "tmdb" to item.tmdb)
    }

    /**
     * Returns the first live channel whose non-media normalized name equals the key.
     */
    fun findByName(key: String): Map<*, *>? = onlyMaps(AppConfig.channelList.toList()).firstOrNull { normalizeName(getField("name", it), false) == key }

    /**
     * Null when data.json is missing or is not valid JSON.
     */
    fun readProfiles(context: Context): JSONObject? = try {
        JSONObject(File(context.filesDir, "profiles/data.json").readText())
    } catch (e: Exception) { null }

    /**
     * Builds the local state as a map from "kind|key" to entry. Returns null without the document
     * or profile, and an empty map when the session's sub-object is missing. Positions and
     * durations are stored in seconds; change times come from last_modified.
     */
    fun buildLocalState(context: Context, profileName: String, macProfileId: String, kinds: Set<String>): MutableMap<String, SyncEntry>? {
        val document = readProfiles(context) ?: return null
        val profile = document.optJSONObject("profiles")?.optJSONObject(profileName) ?: return null
        val active = profile.optJSONObject(macProfileId) ?: return mutableMapOf()
        val result = mutableMapOf<String, SyncEntry>()
        // The profile name entry always exists, carries no change time and is cut to 60
        // characters.
        result["profile|main"] = SyncEntry("profile", "main", JSONObject().put("n", profile.optString("profile_name").take(60)), 0)

        if ("m" in kinds) {
            for (row in jsonArrayToMaps("watchingMovies", active)) {
                val id = getField("stream_id", row)
                if (id.isEmpty()) continue
                val info = lookupInfo(id, false)
                val name = getField("name", row).ifEmpty { getField("name", info) }
                // The row's own TMDB id wins; otherwise the catalogue entry found by stream id
                // supplies it, and failing both the name is used.
                val key = "m:" + buildKey(name, if (getTmdbId(row).isNotEmpty()) row else info)
                val duration = row["duration"]?.toString()?.toDoubleOrNull() ?: 0.0
                val position = row["position"]?.toString()?.toDoubleOrNull() ?: 0.0
                // Stored values are milliseconds and are sent as whole seconds, e.g. position
                // 95,500 becomes 95.
                result["resume|$key"] = SyncEntry("resume", key, JSONObject().put("n", name.take(120)).put("i", getField("stream_icon", row).take(400)).put("pos", (position / 1000).toLong()).put("dur", (duration / 1000).toLong()), row["last_modified"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0)
            }
            for (row in jsonArrayToMaps("myList", active)) {
                val info = lookupInfo(getField("stream_id", row), false)
                val name = getField("name", row).ifEmpty { getField("name", info) }
                val key = "m:" + buildKey(name, if (getTmdbId(row).isNotEmpty()) row else info)
                result["fav|$key"] = SyncEntry("fav", key, JSONObject().put("n", name.take(120)).put("i", getField("stream_icon", row).take(400)), 0)
            }
        }

        if ("s" in kinds) {
            val episodes = jsonArrayToMaps("watchingEpisodes", active)
            for (row in jsonArrayToMaps("watchingSeries", active)) {
                val id = getField("series_id", row)
                if (id.isEmpty()) continue
                val info = lookupInfo(id, true)
                // A series counts as resumable only with an episode row for the same series id;
                // without one it is left out.
                val episode = episodes.firstOrNull { getField("series_id", it) == id } ?: continue
                val name = getField("name", row).ifEmpty { getField("name", info) }
                // Series keys take the TMDB id only from the catalogue entry, not from the row.
                val key = "s:" + buildKey(name, info)
                result["resume|$key"] = SyncEntry("resume", key, JSONObject().put("n", name.take(120)).put("i", getField("cover", row).take(400)).put("pos", ((episode["position"]?.toString()?.toDoubleOrNull() ?: 0.0) / 1000).toLong()).put("dur", ((episode["duration"]?.toString()?.toDoubleOrNull() ?: 0.0) / 1000).toLong()).put("se", getField("season", episode)).put("ep", getField("episode_num", episode)).put("et", getField("title", episode).take(160)), episode["last_modified"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0)
            }
            for (row in jsonArrayToMaps("mylistS", active)) {
                val info = lookupInfo(getField("series_id", row), true)
                val name = getField("name", row).ifEmpty { getField("name", info) }
                val key = "s:" + buildKey(name, info)
                // The icon falls back to stream_icon when the row has no cover.
                result["fav|$key"] = SyncEntry("fav", key, JSONObject().put("n", name.take(120)).put("i", getField("cover", row).ifEmpty { getField("stream_icon", row) }.take(400)), 0)
            }
        }

        if ("l" in kinds) {
            val groups = active.optJSONObject("favorites")
            if (groups != null) {
                val groupIterator = groups.keys()
                while (groupIterator.hasNext()) {
                    val groupName = groupIterator.next()
                    // Each group gets its own entry so empty groups sync too; ids are normalized
                    // so case and spacing differences match.
                    result["fav|L:${normalizeId(groupName)}"] = SyncEntry("fav", "L:${normalizeId(groupName)}", JSONObject().put("l", groupName.take(40)), 0)
                    val channels = groups.optJSONArray(groupName) ?: continue
                    for (index in 0 until channels.length()) {
                        val channel = channels.optJSONObject(index) ?: continue
                        val name = channel.optString("name")
                        val normalizedName = normalizeName(name, false)
                        // Channel keys combine the group id and the channel name key, e.g.
                        // "l:sport:bbcone".
                        if (normalizedName.isNotEmpty()) result["fav|l:${normalizeId(groupName)}:$normalizedName"] = SyncEntry("fav", "l:${normalizeId(groupName)}:$normalizedName", JSONObject().put("l", groupName.take(40)).put("n", name.take(120)).put("i", channel.optString("stream_icon").take(400)), 0)
                    }
                }
            }
            for (entry in loadRecent(context, profileName, macProfileId)) {
                val channel = entry.optJSONObject("ch") ?: continue
                val normalizedName = normalizeName(channel.optString("name"), false)
                if (normalizedName.isEmpty()) continue
                // Recent channels are keyed only by normalized name; "sec" carries the entry's
                // stored time value.
                result["recent|$normalizedName"] = SyncEntry("recent", normalizedName, JSONObject().put("n", channel.optString("name").take(120)).put("i", channel.optString("stream_icon").take(400)).put("sec", entry.optLong("sec")), 0)
            }
        }
        return result
    }

    /**
     * Reads the recent list for this profile and session from bt_recent; a missing or unreadable
     * value gives an empty list.
     */
    fun loadRecent(context: Context, profileName: String, macProfileId: String): List<JSONObject> {
        return try {
            val text = context.getSharedPreferences("bt_recent", Context.MODE_PRIVATE).getString("${profileName}_$macProfileId", "[]")
            val source = JSONArray(text)
            (0 until source.length()).mapNotNull { source.optJSONObject(it) }
        } catch (e: Exception) { emptyList() }
    }

    /**
     * Uses the entry's own time when set; otherwise 1 on a first push and the current time for a
     * normal change.
     */
    fun toJson(entry: SyncEntry, initial: Boolean): JSONObject = JSONObject()
        .put("kind", entry.kind).put("key", entry.key).put("data", entry.data)
        .put("ts", if (entry.ts > 0) entry.ts else if (initial) 1L else System.currentTimeMillis())

    // Maps a sync key to its data group: p profile, m movies, s series, l live channels
    fun kindOf(ruleKey: String): String {
        // For example, "recent|bbcone" gives l, "fav|m:t550" gives m, and "fav|L:sport" gives l.
        val kind = ruleKey.substringBefore('|')
        val entry = ruleKey.substringAfter('|', ruleKey)
        return when { kind == "profile" -> "p"; kind == "recent" -> "l"; entry.startsWith("m:") -> "m"; entry.startsWith("s:") -> "s"; else -> "l" }
    }

    /**
     * Applies a movie resume item. A deletion removes every row whose recomputed key matches.
     * Otherwise the catalogue entry is found, seconds are clamped to 0..86400 and turned into
     * milliseconds, and the row replaces any row with the same stream id at the end of the array.
     * Returns false when no catalogue match exists.
     */
    fun syncWatchingMovie(active: JSONObject, key: String, data: JSONObject, remoteTs: Long, deleted: Boolean): Boolean {
        if (deleted) { removeMatching(active, "watchingMovies") { keyOf(it, false) == key }; return true }
        val source = findItem(key, data.optString("n"), false) ?: return false
        val title = source.name
        val id = source.id
        val duration = data.optLong("dur").coerceIn(0, 86400) * 1000
        val position = data.optLong("pos").coerceIn(0, 86400) * 1000
        val row = JSONObject().put("stream_id", id).put("container_extension", source.extension.ifEmpty { "mp4" })
            .put("category_id", source.categoryId).put("stream_icon", source.icon).put("position", position)
            .put("duration", duration).put("progress", if (duration > 0) position.toDouble() / duration else 0.0)
            .put("last_modified", remoteTs).put("name", title).put("title", title).put("durationText", "")
        // A TMDB key also restores tmdb_id on the row, so keyOf rebuilds the same key later.
        if (key.startsWith("t")) row.put("tmdb_id", key.substring(1))
        removeMatching(active, "watchingMovies") { it.optString("stream_id") == id }
        (active.optJSONArray("watchingMovies") ?: JSONArray().also { active.put("watchingMovies", it) }).put(row)
        return true
    }

    /**
     * Applies a series resume item. It fetches the series info from the panel, finds the wanted
     * episode of the season by number, and puts fresh episode and series rows at the front of
     * their arrays. Returns false when the catalogue match, the fetch, the season or the episode
     * is missing.
     */
    fun syncWatchingSeries(active: JSONObject, key: String, data: JSONObject, remoteTs: Long, deleted: Boolean): Boolean {
        if (deleted) {
            // A deletion first collects the series ids whose key matches, then removes their
            // series and episode rows.
            val seriesIds = linkedSetOf<String>()
            active.optJSONArray("watchingSeries")?.let { array ->
                for (index in 0 until array.length()) array.optJSONObject(index)?.let { if (keyOf(it, true) == key) seriesIds.add(it.optString("series_id").substringBefore(".")) }
            }
            removeMatching(active, "watchingSeries") { it.optString("series_id") in seriesIds }
            removeMatching(active, "watchingEpisodes") { it.optString("series_id") in seriesIds }
            return true
        }
        val source = findItem(key, data.optString("n"), true) ?: return false
        val cover = source.icon
        val id = source.id
        val season = data.optString("se").take(4)
        val episodeWanted = data.optString("ep").take(5)
        // This request runs on the calling thread; any read or parse error counts as not applied.
        val info = try { JSONObject(URL("${AppConfig.baseUrl}&action=get_series_info&series_id=$id").readText()) } catch (e: Exception) { return false }
        val episodes = info.optJSONObject("episodes")?.optJSONArray(season) ?: return false
        var match: JSONObject? = null
        var matchIndex = 0
        for (index in 0 until episodes.length()) {
            val episode = episodes.optJSONObject(index) ?: continue
            // Episode numbers are compared before any ".", so "3.0" matches "3".
            if (episode.optString("episode_num").substringBefore(".") == episodeWanted) { match = episode; matchIndex = index; break }
        }
        val episode = match ?: return false
        val episodeId = episode.optString("id").substringBefore(".")
        val duration = data.optLong("dur").coerceIn(0, 86400) * 1000
        val position = data.optLong("pos").coerceIn(0, 86400) * 1000
        // Starts from a copy of the panel's episode object and overrides the progress fields; only
        // one episode row per series is kept.
        val row = JSONObject(episode.toString()).put("episode_id", episodeId).put("id", episodeId)
            .put("series_id", id).put("season", season).put("position", position).put("current_position", position)
            .put("duration", duration).put("percent", if (duration > 0) position.toDouble() / duration else 0.0).put("last_modified", remoteTs)
        removeMatching(active, "watchingEpisodes") { it.optString("series_id") == id }
        val episodeRows = active.optJSONArray("watchingEpisodes") ?: JSONArray().also { active.put("watchingEpisodes", it) }
        // The new row goes first, ahead of the previous episode rows.
        active.put("watchingEpisodes", JSONArray().put(row).apply { for (index in 0 until episodeRows.length()) put(episodeRows.get(index)) })
        val profile = info.optJSONObject("info") ?: JSONObject()
        val item = JSONObject().put("series_id", id).put("name", source.name)
            .put("cover", cover).put("stream_icon", cover).put("backdrop_path", profile.optJSONArray("backdrop_path")?.optString(0) ?: "")
            .put("logos", "").put("plot", profile.optString("plot")).put("genre", profile.optString("genre"))
            .put("releaseDate", profile.optString("releaseDate")).put("duration", "").put("episode_id", episodeId)
            .put("last_episode_id", episodeId).put("last_episode_index", matchIndex).put("last_modified", remoteTs)
        removeMatching(active, "watchingSeries") { it.optString("series_id") == id }
        val array = active.optJSONArray("watchingSeries") ?: JSONArray()
        // The series row also goes first, so the synced series shows as most recently watched.
        active.put("watchingSeries", JSONArray().put(item).apply { for (index in 0 until array.length()) put(array.get(index)) })
        return true
    }

    /**
     * Adds or removes a favourite movie or series. Adding does nothing when an item with the same
     * key exists, and returns false when the catalogue has no match.
     */
    fun syncMyList(active: JSONObject, series: Boolean, key: String, data: JSONObject, deleted: Boolean): Boolean {
        val arrayName = if (series) "mylistS" else "myList"
        if (deleted) { removeMatching(active, arrayName) { keyOf(it, series) == key }; return true }
        val array = active.optJSONArray(arrayName) ?: JSONArray().also { active.put(arrayName, it) }
        for (index in 0 until array.length()) if (keyOf(array.optJSONObject(index) ?: continue, series) == key) return true
        val source = findItem(key, data.optString("n"), series) ?: return false
        val tmdb = source.tmdb
        val cover = source.icon
        val item = JSONObject().put(if (series) "series_id" else "stream_id", source.id)
            .put("name", source.name).put("stream_icon", cover).put("category_id", source.categoryId)
        if (series) item.put("cover", cover) else item.put("container_extension", source.extension.ifEmpty { "mp4" })
        if (tmdb.isNotEmpty()) item.put("tmdb", tmdb)
        array.put(item)
        return true
    }

    /**
     * Updates the in-memory recent list and returns true only when it changed. A deletion of an
     * unknown key returns false. A new channel is added only when found in channelList, with its
     * fields copied as strings and ".0" removed from integral values.
     */
    fun syncRecent(entries: MutableList<JSONObject>, key: String, data: JSONObject, deleted: Boolean): Boolean {
        val index = entries.indexOfFirst { normalizeName(it.optJSONObject("ch")?.optString("name") ?: "", false) == key }
        if (deleted) { if (index >= 0) entries.removeAt(index) else return false; return true }
        // The time value is clamped to 0..315,360,000.
        val seconds = data.optLong("sec").coerceIn(0, 315_360_000)
        return if (index >= 0) { if (entries[index].optLong("sec") == seconds) false else { entries[index].put("sec", seconds); true } }
        else { val channel = findByName(key) ?: return false; entries.add(JSONObject().put("ch", JSONObject().also { row -> for ((fieldKey, fieldValue) in channel) if (fieldKey != null) row.put("$fieldKey", "${fieldValue ?: ""}".let { if (it.endsWith(".0") && it.dropLast(2).all { ch -> ch.isDigit() }) it.dropLast(2) else it }) }).put("sec", seconds)); true }
    }

    /**
     * Matches groups by normalized id. Deletion drops the group and its order entry, except for a
     * group whose id is "favorites". Creation adds an empty group to the end of the order.
     */
    fun syncFavoriteGroup(active: JSONObject, name: String, deleted: Boolean) {
        val limited = name.take(40)
        if (limited.isBlank()) return
        val favorites = active.optJSONObject("favorites") ?: JSONObject().also { active.put("favorites", it) }
        val order = active.optJSONArray("favoritesOrder") ?: JSONArray().also { active.put("favoritesOrder", it) }
        val keyName = favorites.keys().asSequence().firstOrNull { normalizeId(it) == normalizeId(limited) }
        if (deleted) {
            if (keyName == null || normalizeId(keyName) == "favorites") return
            favorites.remove(keyName)
            active.put("favoritesOrder", JSONArray().also { array -> for (index in 0 until order.length()) if (order.optString(index) != keyName) array.put(order.optString(index)) })
        } else if (keyName == null) { favorites.put(limited, JSONArray()); order.put(limited) }
    }

    /**
     * The rule key is "group:channel". A deletion filters the channel out of the matching group;
     * an add creates the group from the data's "l" name when needed. Returns false when the
     * channel or a usable group name is missing.
     */
    fun syncFavoriteLive(active: JSONObject, ruleKey: String, data: JSONObject, deleted: Boolean): Boolean {
        val groupId = ruleKey.substringBefore(':')
        val channelKey = ruleKey.substringAfter(':', ruleKey)
        val favorites = active.optJSONObject("favorites") ?: JSONObject().also { active.put("favorites", it) }
        val existingGroup = favorites.keys().asSequence().firstOrNull { normalizeId(it) == groupId }
        if (deleted) {
            if (existingGroup == null) return true
            val groupItems = favorites.optJSONArray(existingGroup) ?: return true
            // Deleting from a missing group counts as done, so the key is not kept pending.
            favorites.put(existingGroup, JSONArray().also { array -> for (index in 0 until groupItems.length()) groupItems.optJSONObject(index)?.let { if (normalizeName(it.optString("name"), false) != channelKey) array.put(it) } })
            return true
        }
        val channel = findByName(channelKey) ?: return false
        // A new group is also appended to favoritesOrder, creating that array when missing.
        val groupName = existingGroup ?: data.optString("l").take(40).also { if (it.isBlank()) return false; favorites.put(it, JSONArray()); active.optJSONArray("favoritesOrder")?.put(it) ?: active.put("favoritesOrder", JSONArray().put(it)) }
        val groupArray = favorites.optJSONArray(groupName) ?: JSONArray().also { favorites.put(groupName, it) }
        // A channel already in the group counts as applied.
        for (index in 0 until groupArray.length()) if (normalizeName(groupArray.optJSONObject(index)?.optString("name") ?: "", false) == channelKey) return true
        // Integral numbers below 1e15 are stored as digit strings, e.g. 42.0 becomes "42"; other
        // values are kept, with null replaced by "".
        groupArray.put(JSONObject().also { row -> for ((fieldKey, fieldValue) in channel) if (fieldKey != null) row.put(fieldKey.toString(), if (fieldValue is Number && fieldValue.toDouble() % 1.0 == 0.0 && abs(fieldValue.toDouble()) < 1e15) fieldValue.toLong().toString() else fieldValue ?: "") })
        return true
    }

    /**
     * Rebuilds the array without matching items; elements that are not objects are dropped as
     * well.
     */
    fun removeMatching(parent: JSONObject, field: String, predicate: (JSONObject) -> Boolean) {
        val array = parent.optJSONArray(field) ?: return
        parent.put(field, JSONArray().also { rebuilt -> for (index in 0 until array.length()) array.optJSONObject(index)?.let { if (!predicate(it)) rebuilt.put(it) } })
    }

    /**
     * Rebuilds an item's sync key: its own TMDB id wins, then the catalogue entry for its id; the
     * name comes from the item or, when empty, from the catalogue.
     */
    fun keyOf(item: JSONObject, series: Boolean): String {
        val source = mutableMapOf<String, Any?>().also { target -> for (field in item.keys().asSequence().toList()) target[field] = item.opt(field) }
        val loadedInfo = lookupInfo(getField(if (series) "series_id" else "stream_id", source), series)
        val itemInfo = if (getTmdbId(source).isNotEmpty()) source else loadedInfo
        val name = getField("name", source).ifEmpty { getField("name", loadedInfo) }
        return buildKey(name, itemInfo)
    }

    /**
     * Calls the sync service. It first asks for the client IP, then signs the request with an MD5
     * token and the device id, and returns the answer's "data" object. Returns null when the IP,
     * device id or signature is unavailable, or when the answer exceeds 4,000,000 characters.
     */
    fun callSyncApi(command: String, body: String? = null, query: String = ""): JSONObject? {
        val ip = with(URL("https://cms.sync-service.example/rest/tvmac/macinfo").openConnection() as HttpURLConnection) {
            connectTimeout = 10_000; readTimeout = 10_000
            // Any failure while reading the IP yields null, which leads to a blank token and a
            // null result.
            try { JSONObject(BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { it.readText() }).optString("ip", "") } catch (e: Exception) { null } finally { disconnect() }
        }
        val token = if (ip != null) {
            val time = System.currentTimeMillis()
            // The signing salt is kept masked across two arrays and unmasked here
            val salt = ByteArray(21) { index -> ((RequestSigner.saltData[index] - index % 5 * 37) xor (RequestSigner.saltMask[index] - 11)).toByte() }
            // The token is the hex MD5 of the IP, salt and millisecond time, followed by "/" and
            // the same time.
            val sign = MessageDigest.getInstance("MD5").digest("$ip${String(salt, Charsets.UTF_8)}$time".toByteArray()).joinToString("") { "%02x".format(it) }
            "$sign/$time"
        } else ""
        if (token.isBlank() || AppConfig.getDeviceId().isBlank()) return null
        val deviceId = AppConfig.getDeviceId()
        val signed = RequestSigner.sign(deviceId, token)
        // The signer's output must start with "?dp=" because it is appended as the query string.
        if (!signed.startsWith("?dp=")) return null
        return with(URL("https://cms.sync-service.example/sync/$token/$deviceId/$command$signed$query").openConnection() as HttpURLConnection) {
            connectTimeout = 15_000; readTimeout = 20_000
            try {
                // A body turns the request into a JSON POST; without one it stays a GET.
                if (body != null) { requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json"); outputStream.use { it.write(body.toByteArray()) } }
                val response = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { it.readText() }
                if (response.length > 4_000_000) null else JSONObject(response).optJSONObject("data")
            } finally { disconnect() }
        }
    }

    fun deliverRows(live: JSONObject, targetList: MutableList<Map<String, Any?>>, field: String) {
        // Null values become "" so list consumers need no null checks; the list swap runs on the
        // main thread.
        val rows = jsonArrayToMaps(field, live).map { row -> row.mapValues { it.value ?: "" } }
        mainHandler.post { targetList.clear(); targetList.addAll(rows) }
    }

    /** One catalogue entry as the sync matches it. */
    class StreamItem(
        val id: String, val name: String, val icon: String, val extension: String,
        val categoryId: String, val tmdb: String, val normalizedName: String
    )

    /** The movie or series catalogue of one panel URL, looked up by TMDB id, normalized name and stream id. */
    class StreamIndex(val url: String, val count: Int, items: List<StreamItem>) {
        /**
         * Duplicate TMDB ids keep the last item; items without an id are left out.
         */
        val byTmdb: Map<String, StreamItem> = items.filter { it.tmdb.isNotEmpty() }.associateBy { it.tmdb }
        /**
         * Items with the same normalized name collapse to the last one, so name matches pick that
         * entry.
         */
        val byName: Map<String, StreamItem> = items.filter { it.normalizedName.isNotEmpty() }.associateBy { it.normalizedName }
        /**
         * Indexed by stream or series id for lookupInfo.
         */
        val byId: Map<String, StreamItem> = items.filter { it.id.isNotEmpty() }.associateBy { it.id }
    }

    /** One synced value: kind (profile, resume, fav, recent), key, data and its change time (0 = unknown). */
    class SyncEntry(val kind: String, val key: String, val data: JSONObject, val ts: Long)
}
