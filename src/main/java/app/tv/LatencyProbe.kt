/*
 * Measures the round-trip time to AppConfig.baseUrl over three requests and rates the average with
 * a French or English label. The resulting text is handed to the host on the main thread. As a
 * coroutine block, invoke only forwards to run.
 */
package app.tv

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class LatencyProbe(private val host: TextSetter) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /** RefreshAction's coroutine-block form (host, completion): launched, it runs the probe. */
    constructor(host: TextSetter, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(host)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        val samples = 3
        var totalMs = 0L
        var successCount = 0

        // Only successful responses add time and count. A failed or throwing request is skipped,
        // so the average covers successes only.
        repeat(samples) {
            val start = System.currentTimeMillis()
            try {
                AppConfig.httpClient.newCall(
                    Request.Builder().url(AppConfig.baseUrl).build()
                ).execute().use { resp ->
                    if (resp.isSuccessful) {
                        // The body is read fully, so the timing includes the download and not just
                        // the headers.
                        resp.body?.string()
                        successCount++
                        totalMs += System.currentTimeMillis() - start
                    }
                }
            } catch (_: Exception) {}
        }

        // A blank configured language falls back to the device locale. Any code starting with "fr"
        // selects French.
        val rawLang = AppConfig.language.ifBlank { Locale.getDefault().language }
        val isFr = rawLang.lowercase().startsWith("fr")

        val result = if (successCount == 0) {
            if (isFr) "Injoignable" else "Unreachable"
        } else {
            // Integer average. For example, 300, 500 and 700 ms give 1500 / 3 = 500, shown as
            // "Good · 500 ms".
            val avg = totalMs / successCount
            val label = when {
                avg < 400  -> if (isFr) "Excellente" else "Excellent"
                avg < 1000 -> if (isFr) "Bonne"      else "Good"
                avg < 2500 -> if (isFr) "Lente"      else "Slow"
                else       -> if (isFr) "Très lente" else "Very slow"
            }
            "$label · $avg ms"
        }

        // The result is delivered on Dispatchers.Main, whichever dispatcher ran the requests.
        withContext(Dispatchers.Main) { host.invoke(result) }
    }
}
