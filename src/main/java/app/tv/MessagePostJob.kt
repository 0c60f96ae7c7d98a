package app.tv

import kotlinx.coroutines.CoroutineScope
import okhttp3.FormBody
import okhttp3.Request

/**
 * The coroutine body MessageCenter.postRequest launches: posts the form (m = device id, k = keycode,
 * then the fields) to the np endpoint and tells onResult whether it was answered with a 2xx code.
 */
fun MessagePostJob(
    deviceId: String,
    keycode: String,
    fields: Map<String, String>,
    onResult: (Boolean) -> Unit
): suspend CoroutineScope.() -> Unit = {
    val ok = MessageCenter.postForm(deviceId, keycode, fields) != null
    onResult(ok)
}

/** Same post, handing on the answer text ("" for 204, null on any failure). */
fun MessageFetchJob(
    deviceId: String,
    keycode: String,
    fields: Map<String, String>,
    onBody: (String?) -> Any?
): suspend CoroutineScope.() -> Unit = {
    val body = MessageCenter.postForm(deviceId, keycode, fields)
    MessageCenter.mainHandler.post { onBody(body) }
}

internal fun buildNpRequest(deviceId: String, keycode: String, fields: Map<String, String>): Request {
    val form = FormBody.Builder().add("m", deviceId).add("k", keycode)
    for ((key, value) in fields) form.add(key, value)
    return Request.Builder().url("https://service.example/np").post(form.build()).build()
}
