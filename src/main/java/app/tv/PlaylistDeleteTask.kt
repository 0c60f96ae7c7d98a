/*
 * Deletes a playlist on the backend and returns the body of the last response. With a token and a
 * non-blank keycode it calls the keyed endpoint. If either is missing, or that call returns 404,
 * it calls the device-only endpoint instead.
 */
package app.tv

import com.bridatia.tv.myandroidtv.PlaylistsActivity
import okhttp3.Request
import java.net.URLEncoder
import java.util.Objects

class PlaylistDeleteTask(
    private val playlistId: String,
    private val activity: PlaylistsActivity
) {
    suspend fun run(): String {
        val token = AppConfig.fetchToken()
        var result: KeyValuePair
        if (token.isEmpty() || StringUtils.isBlank(AppConfig.keycode)) {
            // A 404 result with an empty body routes straight to the device-only fallback.
            result = KeyValuePair(404, "")
        } else {
            // The keycode is trimmed and URL-encoded because it is placed in the path.
            val encodedKode = URLEncoder.encode(StringUtils.trim(AppConfig.keycode!!).toString(), "UTF-8")
            result = sendRequest(
                activity,
                "https://cms.tvbackend.example/deleteplylist/$token/${AppConfig.getDeviceId()}/$encodedKode/$playlistId"
            )
        }

        // Fall back to the device-only endpoint
        if (result.first == 404) {
            result = sendRequest(
                activity,
                "https://cms.tvbackend.example/deleteplylist/${AppConfig.getDeviceId()}/$playlistId"
            )
        }
        Objects.toString(result.first)
        return result.second as String
    }

    /**
     * execute is synchronous, and use closes the response. Network errors propagate to the caller
     * of run.
     */
    private fun sendRequest(activity: PlaylistsActivity, url: String): KeyValuePair {
        activity.client.newCall(Request.Builder().url(url).get().build()).execute().use {
            return KeyValuePair(it.code, it.body?.string() ?: "")
        }
    }
}
