/*
 * Supplies up to five (img, title) pairs of popular movies. A value cached in shared preferences
 * is returned while it is younger than twelve hours. Otherwise the server list is fetched, its
 * first eight objects are looked up concurrently through TmdbInfoHelper, and the non-null results
 * are stored with a timestamp.
 */
package app.tv

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object PopularMovies {

    private const val URL = "http://media.example:8080/popularmovies"
    private const val CACHE_PREFS = "bt_cache"
    private const val CACHE_KEY = "btWhoFilms"
    /**
     * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000.
     */
    private const val CACHE_TTL = 12L * 60 * 60 * 1000

    /** Récupère le JSON brut du serveur (appel synchrone). */
    @JvmStatic
    fun fetchPopularJson(): String? =
        try {
            AppConfig.httpClient
                .newCall(Request.Builder().url(URL).build()).execute()
                .use { if (it.isSuccessful) it.body?.string() else null }
        } catch (_: Exception) { null }

    /**
     * Retourne au plus 5 couples (img, title) issus des 8 premières entrées du serveur,
     * avec un cache de 12 h.
     */
    suspend fun loadCachedPopular(context: Context): List<Pair<String, String>> {
        // ── Vérifier le cache ─────────────────────────────────────────────
        val prefs = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE)
        try {
            val cached = JSONObject(prefs.getString(CACHE_KEY, "") ?: "")
            val ts = cached.optLong("t")
            val arr = cached.optJSONArray("list")
            // A missing timestamp reads as 0, so such an entry counts as expired; any parse error
            // falls through to the fetch.
            if (arr != null && arr.length() > 0 && System.currentTimeMillis() - ts < CACHE_TTL) {
                return (0 until arr.length()).map {
                    arr.getJSONObject(it).run { optString("img") to optString("title") }
                }
            }
        } catch (_: Exception) {}

        // ── Cache absent / expiré → récupération depuis le serveur ────────
        val raw = fetchPopularJson()
        // A failed request or a malformed body gives an empty array and so an empty result.
        val arr = try { JSONArray(raw ?: "[]") } catch (_: Exception) { JSONArray() }

        val count = minOf(arr.length(), 8)
        val entries = (0 until count).mapNotNull { arr.optJSONObject(it) }
        if (entries.isEmpty()) return emptyList()

        // awaitAll keeps the input order, so take(5) keeps the first five successful lookups in
        // server order; a lookup that throws fails the whole scope.
        val results = coroutineScope {
            entries.map { obj ->
                async {
                    com.bridatia.tv.myandroidtv.TmdbInfoHelper.fetch(
                        context      = null,
                        typePath     = "movie",
                        title        = obj.optString("n"),
                        iptvTitle    = null,
                        genres       = obj.optString("genres"),
                        language     = "fr",
                        allowRefresh = obj.optBoolean("rf"),
                    )
                }
            }.awaitAll()
        }.filterNotNull()

        val valid = results.take(5)

        // ── Mettre en cache 12 h ──────────────────────────────────────────
        if (valid.isNotEmpty()) {
            val cacheArr = JSONArray().apply {
                valid.forEach { put(JSONObject().put("img", it.first).put("title", it.second)) }
            }
            prefs.edit().putString(CACHE_KEY,
                JSONObject().put("t", System.currentTimeMillis()).put("list", cacheArr).toString()
            ).apply()
        }

        return valid
    }
}
