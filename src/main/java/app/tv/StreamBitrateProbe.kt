/*
 * Estimates download throughput for the first stream in AppConfig.rows and turns it into a quality
 * label. run() starts from a localized "unavailable" label. probeStream builds the movie URL from
 * AppConfig's connection fields, reads up to 6 s or 60 MiB of the body, and overwrites the label
 * with the Mb/s and a quality tier. AsyncLoadTask then delivers the state to the host on the main
 * thread. Any failure leaves the default label.
 */
package app.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.util.Locale

/**
 * Mesure le débit du flux : télécharge le début du flux (≤ 6 s ou 60 Mo)
 * et en déduit un libellé de qualité.
 */
class StreamBitrateProbe(private val host: TextSetter) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /** RefreshAction's coroutine-block form (host, completion): launched, it runs the probe. */
    constructor(host: TextSetter, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(host)

    /**
     * Lets the probe run as a suspend block; the given scope is ignored.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    /** Lance la mesure puis transmet le libellé qualité sur le thread principal. */
    suspend fun run() {
        // The label is set before probing so that every early return still leaves readable text.
        val state = ProbeState().apply {
            label = if (isFrench()) "Indisponible" else "Unavailable"
        }
        probeStream(state)
        withContext(Dispatchers.Main, AsyncLoadTask(host, state, 1))
    }

    /** Télécharge un échantillon du flux et renseigne le Mb/s mesuré. */
    private fun probeStream(state: ProbeState) {
        try {
            val first = AppConfig.rows.getOrNull(0) as? List<*>
            val result = first?.firstOrNull() as? Map<*, *>
            // Keeps the part before the first dot, so "1234.0" becomes "1234"; the literal text
            // "null" counts as missing.
            val streamId = result?.get("stream_id")?.toString()?.split(".")?.first()?.trim().orEmpty()
                .let { if (it == "null") "" else it }
            var ext = result?.get("container_extension")?.toString().orEmpty()
            if (ext.isBlank()) ext = "mp4"
            // Without an id no request is made.
            if (streamId.isBlank()) return

            val url = "${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}" +
                "/movie/${AppConfig.username}/${AppConfig.password}/$streamId.$ext"
            val request = Request.Builder().url(url).build()
            AppConfig.httpClient.newCall(request).execute().use { response ->
                val input = response.body?.byteStream() ?: return
                // Leaving here still closes the response through use.
                if (!response.isSuccessful) return
                val buffer = ByteArray(64 * 1024)
                var totalBytes = 0L
                val start = System.currentTimeMillis()
                val maxMs = 6000L
                val maxBytes = 60L * 1024 * 1024 // 60 Mo
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    totalBytes += read
                    // The limits are checked after a chunk is counted, so the chunk that crosses a
                    // limit is included.
                    if (System.currentTimeMillis() - start > maxMs) break
                    if (totalBytes > maxBytes) break
                }
                val elapsed = (System.currentTimeMillis() - start) / 1000.0
                // Samples shorter than half a second, or empty ones, are too short to give a rate.
                if (elapsed <= 0.5 || totalBytes <= 0) return
                // For example, 30,000,000 bytes in 6.0 s gives 240 Mb / 6 = 40 Mb/s, which is the
                // 4K tier.
                val mbps = (totalBytes * 8.0 / 1_000_000.0) / elapsed
                val fr = isFrench()
                val quality = when {
                    mbps >= 25 -> if (fr) "Très bon / 4K" else "Very good / 4K"
                    mbps >= 10 -> if (fr) "Bon / FHD" else "Good / FHD"
                    mbps >= 5 -> if (fr) "Moyen / HD" else "Average / HD"
                    else -> if (fr) "Faible / SD" else "Low / SD"
                }
                // Locale.US keeps a dot as the decimal separator, for example "40.0 Mb/s · Very
                // good / 4K".
                state.label = String.format(Locale.US, "%.1f Mb/s · %s", mbps, quality)
            }
        } catch (_: Exception) {
            // échec de mesure : le libellé reste inchangé
        }
    }

    private fun isFrench(): Boolean {
        // A non-blank AppConfig.language takes precedence over the device locale; "fr", "FR" and
        // "fr-CA" all match.
        val lang = AppConfig.language.ifBlank { Locale.getDefault().language }
        return lang.lowercase(Locale.ROOT).startsWith("fr")
    }
}
