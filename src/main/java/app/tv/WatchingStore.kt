package app.tv

import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Resume points of the players in profiles/data.json: profiles > server url > session id >
 * watchingMovies / watchingSeries / watchingEpisodes, the rows ProfileSyncManager and the info
 * screens read.
 */
object WatchingStore {

    /** Runs [change] on the current profile's data and writes the file back; no profile, no write. */
    @JvmStatic
    fun update(context: Context, change: (JSONObject) -> Unit) {
        try {
            val file = File(context.filesDir, "profiles/data.json")
            if (!file.exists()) return
            val root = JSONObject(file.readText())
            val server = root.optJSONObject("profiles")?.optJSONObject(IptvRepository.serverUrl) ?: return
            // The session id names the playlist's block; the profile's playlist_id is the fallback.
            val profile = server.optJSONObject(IptvRepository.sessionId)
                ?: server.optJSONObject(server.optInt("playlist_id", -1).toString()) ?: return
            change(profile)
            file.writeText(root.toString())
        } catch (e: Exception) {
            Log.e("WATCHING", "resume point not saved", e)
        }
    }

    /** Drops the rows of [name] for which [matches] holds. */
    @JvmStatic
    fun remove(profile: JSONObject, name: String, matches: (JSONObject) -> Boolean) {
        val rows = profile.optJSONArray(name) ?: return
        val kept = JSONArray()
        for (i in 0 until rows.length()) {
            val row = rows.opt(i)
            if (row is JSONObject && matches(row)) continue
            kept.put(row)
        }
        profile.put(name, kept)
    }

    /** Puts [row] first in [name] (most recent first). */
    @JvmStatic
    fun putFirst(profile: JSONObject, name: String, row: JSONObject) {
        val rows = profile.optJSONArray(name) ?: JSONArray()
        val result = JSONArray().put(row)
        for (i in 0 until rows.length()) result.put(rows.get(i))
        profile.put(name, result)
    }

    /** An id compared up to its first dot, so "12.mkv" and "12" are the same. */
    @JvmStatic
    fun idKey(id: String?): String = (id ?: "").substringBefore(".").trim()
}
