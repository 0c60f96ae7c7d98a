package app.tv

import okhttp3.FormBody
import okhttp3.Request

/**
 * SubtitleOverlay.sendRequest's thread (kind 0): posts the form (m = device id, k = keycode, then
 * the fields: e = search | get ...) to the backend's subs endpoint and hands the answer text
 * (null on any failure) to the callback on the overlay's main handler.
 */
class SubtitleRequestTask(
    private val deviceId: String,
    private val keycode: String,
    private val fields: Map<String, String>,
    private val overlay: SubtitleOverlay,
    private val callback: Callback2,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val body: String? = try {
            val form = FormBody.Builder().add("m", deviceId).add("k", keycode)
            for ((key, value) in fields) form.add(key, value)
            val request = Request.Builder().url("https://service.example/subs").post(form.build()).build()
            MessageCenter.httpClient.newCall(request).execute().use { resp ->
                if (resp.isSuccessful) resp.body?.string() else null
            }
        } catch (_: Exception) { null }
        overlay.mainHandler.post { callback.invoke(body) }
    }
}
