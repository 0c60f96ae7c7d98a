/*
 * Fills the playlist setup screen: the platform token is fetched on IO and, if non-empty, turned
 * into a QR bitmap on IO before being shown, then the device id and keycode texts are set on the
 * calling context. updatePlaylistId rewrites the current profile in data.json and mirrors it into
 * categoryCache. The PlaylistSetupCoroutine object wraps the setup as a coroutine block.
 */
package app.tv

import android.graphics.Bitmap
import android.util.Log

import com.bridatia.tv.myandroidtv.PlaylistsActivity

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

// ============ COROUTINE : QR + INFOS ============

// Charger QR code + MAC + keycode
suspend fun PlaylistsActivity.playlistSetupCoroutine() {
    val platform = withContext(Dispatchers.IO) {
        fetchPlatformCode()
    } as String

    // QR code link
    if (platform.isNotEmpty()) {
        // An empty platform skips the QR step and leaves the image as it was, but the text fields
        // below are still set.
        val url = "https://cms.provider.example/tv10/$platform/${IptvRepository.getDeviceId()}"

        val qrBitmap = withContext(Dispatchers.IO) {
            generateQrCode(url)
        } as Bitmap

        qrImage.setImageBitmap(qrBitmap)
    }

    // MAC address
    txtMacAddress.text = "MAC : ${IptvRepository.getDeviceId()}"
    // Key code
    txtKeyCode.text = "Key code : ${IptvRepository.keycode}"
}

// Met à jour playlist_id du profil courant dans files/profiles/data.json
suspend fun PlaylistsActivity.updatePlaylistId(id: Int) {
    // Any exception, such as malformed JSON or a failed write, is logged and swallowed, leaving
    // the file unchanged or partly written.
    try {
        val profilesDir = File(filesDir, "profiles")
        val dataJson   = java.io.File(profilesDir, "data.json")
        if (!dataJson.exists()) return
        val root = JSONObject(dataJson.readText())
        // Without a profiles object or an entry for serverUrl the function returns and nothing is
        // written.
        val profiles = root.optJSONObject("profiles") ?: return
        val profile    = profiles.optJSONObject(IptvRepository.serverUrl) ?: return
        val idKey      = id.toString()
        // The id is stored as a number but also keys its own block as text, so id 7 gives
        // "playlist_id": 7 plus a block under "7".
        profile.put("playlist_id", id)
        // A default block is added only when the key is absent or not an object, so existing
        // per-playlist data is kept.
        if (!profile.has(idKey) || profile.optJSONObject(idKey) == null) {
            profile.put(idKey, JSONObject().apply {
                put("favorites",       JSONObject().put("Favorites", JSONArray()))
                put("favoritesOrder",  JSONArray().put("Favorites"))
                put("lockedChannels",  JSONArray())
                put("recentChannels",  JSONArray())
                put("channelsPosition", JSONArray())
                put("watchList",       JSONArray())
                put("watchingSeries",  JSONArray())
                put("watchingEpisodes", JSONArray())
                put("watchingMovies",  JSONArray())
                put("myList",          JSONArray())
                put("mylistS",         JSONArray())
                put("hiddenLiveCategories",   JSONArray())
                put("hiddenVodCategories",    JSONArray())
                put("hiddenSeriesCategories", JSONArray())
            })
        }
        profiles.put(IptvRepository.serverUrl, profile)
        root.put("profiles", profiles)
        val output = root.toString(4)
        dataJson.writeText(output)
        // The cache receives the same profile object that was just written to the file.
        IptvRepository.categoryCache[IptvRepository.serverUrl] = profile
    } catch (e: Exception) {
        Log.e("PROFILE_UPDATE", "Erreur update playlist_id", e)
    }
}

// The platform code of the playlist QR link (tv10/{platform}/{deviceId}): the CMS token, as on Welcome
suspend fun PlaylistsActivity.fetchPlatformCode(): String = AppConfig.fetchToken()

// The coroutine block OverlayUpdater (19) launches as PlaylistSetupCoroutine(activity, null)
object PlaylistSetupCoroutine {
    // Calling invoke does not run the setup; only running the returned block does.
    operator fun invoke(activity: PlaylistsActivity, completion: kotlin.coroutines.Continuation<*>?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
        activity.playlistSetupCoroutine()
    }
}
