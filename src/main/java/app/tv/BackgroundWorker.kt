/*
 * Dispatches a background job chosen by an integer kind, and runs it against an untyped target
 * that each branch casts to the type it needs. A kind paired with the wrong target fails with a
 * ClassCastException. The jobs read and write the shared AppConfig settings (playlist URL parsing,
 * category filtering and ordering), drive a StreamSession under its lock, detach a SessionHolder's
 * request, or fetch a backdrop image over HTTP. The coroutine entry calls run directly, so every
 * job, with its network calls and its sleep, blocks whichever thread invokes it.
 */
package app.tv

import android.util.Log
import com.bridatia.tv.myandroidtv.LiveActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import okhttp3.Request
import org.json.JSONObject

/**
 * Runs one of several background jobs: [kind] selects the job and [target] is the object it works on.
 */
class BackgroundWorker(
    private val kind: Int,
    private val target: Any,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    // The coroutine form callers build as BackgroundWorker(target, null, kind) and run on IO
    constructor(target: Any, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(kind, target)
    /**
     * The scope is ignored, so the job runs on whatever dispatcher launched this block.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = run()

    /**
     * Kinds 0 to 3 map to fixed jobs, and any other value, negative included, disposes a
     * SessionHolder request. The result is a KeyValuePair or null for kind 0, a Boolean for kind
     * 3, and Unit otherwise.
     */
    fun run(): Any? = when (kind) {
        0 -> runTmdbImageLookup()
        1 -> runTranscodingLoop(target as StreamSession)
        2 -> runCategoriesLoad()
        3 -> runPlaylistParse()
        else -> disposeSessionRequest(target as SessionHolder)
    }

    /** Cancels the session's current request and detaches it from its lifecycle. */
    private fun disposeSessionRequest(session: SessionHolder) {
        val req = session.request
        if (req != null) {
            // The lifecycle is captured first. The job is cancelled, and then the target (only
            // when it is a LifecycleTarget) and the request itself are removed as observers.
            val lifecycle = req.lifecycle
            req.job.cancel()
            val target = req.target
            if (target is LifecycleTarget) {
                lifecycle.removeObserver(target)
            }
            lifecycle.removeObserver(req)
        }
        // This runs even when no request was set, so disposing twice does nothing more.
        session.request = null
    }

    /**
     * Runs the session's reconnect step, then flushes its buffer once it holds 2000 or more.
     */
    private fun runTranscodingLoop(session: StreamSession) {
        // Locking on the session keeps this step from interleaving with other code that
        // synchronizes on the same object.
        synchronized(session) {
            // A session that is not open, or is already closed, is left untouched.
            if (!session.isOpen || session.isClosed) return
            // A failed reconnect only sets a flag, and the flush below is still attempted.
            try { session.reconnect() } catch (e: IOException) { session.hasIoError = true }
            // For example, 1999 buffered bytes skips the flush and 2000 triggers it. A flush
            // IOException marks the timeout and replaces the error sink with a NullSink.
            try { if (session.bufferedBytes >= 2000) session.flushBuffer() } catch (e: IOException) { session.hasTimeout = true; session.error = NullSink() }
        }
    }

    /**
     * Drops the categories hidden in the stored profile, then refreshes the category list.
     */
    private fun runCategoriesLoad() {
        val activity = target as LiveActivity

        // The outer catch covers ordering and UI updates. The inner one lets a missing or
        // malformed profile file fall through, so the unfiltered list still gets ordered.
        try {
            try {
                val file = File(activity.filesDir, "profiles/data.json")
                if (file.exists()) {
                    val content = FileUtils.readFile(file)
                    val json = JSONObject(content)
                    val profiles = json.optJSONObject("profiles")
                    // Profiles are keyed by server URL and then by session id. A missing level at
                    // any point yields null and skips filtering.
                    val profile = profiles?.optJSONObject(AppConfig.serverUrl)
                    val session = profile?.optJSONObject(AppConfig.sessionId)
                    val hiddenArray = session?.optJSONArray("hiddenLiveCategories")

                    if (hiddenArray != null) {
                        val hiddenSet = LinkedHashSet<String>()
                        for (i in 0 until hiddenArray.length()) {
                            val hiddenObj = hiddenArray.optJSONObject(i)
                            // Ids are trimmed and blanks are dropped, so an entry with category_id
                            // " 12 " adds "12".
                            val catId = hiddenObj?.optString("category_id", "")?.trim() ?: ""
                            if (catId.isNotEmpty()) {
                                hiddenSet.add(catId)
                            }
                        }

                        // A category that is not a map, or that lacks an id, gets "", which is
                        // never in the set, so it is kept.
                        val filteredList = AppConfig.categoryList.filter { category ->
                            val catMap = category as? Map<*, *>
                            val catId = catMap?.get("category_id")?.toString()?.trim() ?: ""
                            !hiddenSet.contains(catId)
                        }

                        AppConfig.categoryList = filteredList.toList()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Ordering runs whether or not filtering happened.
            AppConfig.categoryList = LiveCategoryOrder.orderCategories(activity, AppConfig.categoryList)

            activity.categoryAdapter.items = AppConfig.categoryList

            activity.categoryAdapter.notifyDataSetChanged()

            // When categories exist, the first becomes current, its trimmed name goes to the
            // header, and its content is loaded. An empty list leaves the previous selection
            // unchanged.
            if (AppConfig.categoryList.isNotEmpty()) {
                val firstCategory = AppConfig.categoryList[0] as Map<String, Any>
                activity.currentCategoryId = firstCategory["category_id"].toString()
                activity.txtHeaderTitle.text = firstCategory["category_name"].toString().trim()

                activity.loadCategory(activity.currentCategoryId)
            }
        } catch (e: Exception) {
            Log.e("IPTV", "Error: ${e.message}", e)
        }
    }

    /**
     * Splits the playlist URL into the server settings, then reports whether the playlist is active.
     */
    private fun runPlaylistParse(): Boolean {
        val urlToLoad = AppConfig.currentPlaylistUrl
        try {
            // ServerFallback may rewrite the scheme before parsing. A parse failure is only
            // logged, and any fields not yet assigned keep their previous values.
            val url = URI(ServerFallback.useFallbackScheme(urlToLoad))

            AppConfig.scheme = url.scheme ?: "http"
            AppConfig.host = url.host ?: ""
            // Without an explicit port, the scheme's default is used: https gives 443 and anything
            // else gives 80.
            AppConfig.port = if (url.port != -1) {
                url.port.toString()
            } else {
                if (AppConfig.scheme == "https") "443" else "80"
            }
            AppConfig.basePath = AppConfig.extractM3uxRoot(url)

            // rawQuery keeps percent-encoding, so values are stored as written. For example,
            // username=a&password=b=c gives username a and password b=c. A key without = maps to
            // "", and a repeated key keeps its last value.
            val queryParams = url.rawQuery?.split("&")?.associate {
                val parts = it.split("=", limit = 2)
                parts[0] to parts.getOrElse(1) { "" }
            } ?: emptyMap()

            AppConfig.username = queryParams["username"] ?: ""
            AppConfig.password = queryParams["password"] ?: ""

            // The credentials are inserted exactly as parsed, without re-encoding.
            AppConfig.apiUrl = "${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/player_api.php?username=${AppConfig.username}&password=${AppConfig.password}"
        } catch (e: Exception) {
            Log.e("Http_requests", "Invalid URL: ${e.javaClass.simpleName}")
        }

        // One more check after a short wait if the playlist is not active yet.
        var ok = true
        // This blocks the calling thread for 1.5 seconds and checks once more. The result depends
        // only on this check, not on whether parsing succeeded.
        if (!MenuActivity.isPlaylistActive()) {
            Thread.sleep(1500)
            ok = MenuActivity.isPlaylistActive()
        }
        return ok
    }

    /**
     * Looks up a larger backdrop image for the item's title; returns the image URL and the title.
     */
    private fun runTmdbImageLookup(): KeyValuePair? {
        val item = target as JSONObject
        // If title is blank, original_title is used instead.
        val title = item.optString("title").takeIf { !it.isNullOrBlank() } ?: item.optString("original_title")
        if (!title.isNullOrBlank()) {
            // URLEncoder writes spaces as +, so they are rewritten to %20 for the path; "Le Film"
            // becomes Le%20Film.
            val encodedName = URLEncoder.encode(title, "UTF-8").replace("+", "%20")
            val url = "http://metadata.example:8080/movie/$encodedName"
            // Any network error or non-2xx status leaves content null, which leads to a null
            // result.
            val content = try { AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response -> if (response.isSuccessful) response.body?.string() else null } } catch (e: Exception) { null }
            if (content != null) {
                try {
                    val root = JSONObject(content)
                    val info = root.optJSONObject("info")
                    val backdrops = info?.optJSONArray("backdrop_path")
                    // Only the first backdrop is used. A missing array or entry gives a blank
                    // string and a null result.
                    val rawBackgroundUrl = backdrops?.optString(0) ?: ""
                    if (rawBackgroundUrl.isNotBlank()) {
                        // The /w780/ size segment becomes /w1280/, and URLs without that segment
                        // are returned unchanged.
                        val highQualityUrl = rawBackgroundUrl.replace("/w780/", "/w1280/")
                        return KeyValuePair(highQualityUrl, title)
                    }
                } catch (e: Exception) {}
            }
        }
        return null
    }
}
