/*
 * Dispatches a coroutine call to one of several jobs picked by an integer: pushing text into a
 * setter, registering a lifecycle observer, refreshing the live-TV row list, drawing a QR matrix
 * into a 500×500 bitmap, fetching playlist, VOD or series JSON with OkHttp, turning a stream's
 * archive listings into replay items or title groups, switching to a chosen playlist, and calling
 * an activation endpoint. The untyped owner and input slots are cast to whatever the chosen branch
 * expects, so a caller must pair the task number with matching argument types or the cast throws
 * ClassCastException. Network branches block the thread they run on. The OkHttp branches turn any
 * failure into null, while the HttpURLConnection and activation branches let exceptions reach the
 * caller. The result is Unit, a Bitmap, a JSONObject, a list or a String, depending on the branch.
 */
package app.tv

import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.zxing.EncodeHintType
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.Profile
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import com.bridatia.tv.myandroidtv.SeasonsActivity
import com.bridatia.tv.myandroidtv.TimeShiftActivity
import com.bridatia.tv.myandroidtv.WelcomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Coroutine body shared by several screens; [taskId] selects the job to run,
 * [owner] and [input] carry its arguments.
 */
class AsyncLoadTask(
    val owner: Any?,
    val input: Any?,
    val taskId: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Builds the lifecycle job: the observer travels as input with no owner, and task 2 reads its
     * player lifecycle.
     */
    constructor(observer: PlayerObserver) : this(null, observer, 2)

    /**
     * Builds the activation job. Note the swap: the code becomes input and the suffix becomes
     * owner, which is the order task 12 reads them in when it builds the URL path.
     */
    constructor(code: String, pathSuffix: String) : this(pathSuffix, code, 12)

    /** The coroutine-block form (owner, input, completion, task) some callers use; the completion is not kept. */
    constructor(owner: Any?, input: Any?, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?, taskId: Int) : this(owner, input, taskId)

    /**
     * Picks a branch by taskId. Nothing checks the argument types before each branch casts them,
     * so a wrong pairing of id and arguments fails at the cast. Any id outside 0 to 12, negatives
     * included, falls through to the last branch.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (taskId) {
            // Passes the string input straight to the setter held in owner; the Unit just lets the
            // when yield a value.
            0 -> {
                (owner as TextSetter).invoke(input as String)
                Unit
            }

            // Same as task 0, but the text comes from the value of a ProbeState.
            1 -> {
                (owner as TextSetter).invoke((input as ProbeState).value)
                Unit
            }

            2 -> {
                val observer = input as PlayerObserver
                val player = observer.player
                // Register only once the lifecycle has reached INITIALIZED, otherwise drop the job
                if (player.currentState.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    player.addObserver(observer)
                } else {
                    // Lifecycle.State ranks DESTROYED below INITIALIZED, so only a destroyed
                    // lifecycle lands here. Cancelling the context's Job stops the surrounding
                    // coroutine instead of attaching the observer to a finished lifecycle.
                    scope.coroutineContext.cancel()
                }
                Unit
            }

            // Replaces the whole adapter list and then calls notifyDataSetChanged, so every row is
            // rebound. The unchecked cast means the element type of the list is not verified here.
            3 -> {
                val activity = owner as LiveAndEpgActivity
                @Suppress("UNCHECKED_CAST")
                activity.liveRowAdapter.items = input as List<Nothing>
                activity.liveRowAdapter.notifyDataSetChanged()
                val layoutManager = activity.rvRows.layoutManager
                // Scrolling happens only with a LinearLayoutManager. With any other manager, or
                // none, the data still updates but the list keeps its position, and no logo load
                // or time scroll is triggered.
                var linearLayoutManager = if (layoutManager is LinearLayoutManager) layoutManager else null
                if (linearLayoutManager != null) {
                    // Puts row 0 at the top, pushed down by the pixel offset held in
                    // rowBinder.value, which must be a Number or the cast throws.
                    linearLayoutManager.scrollToPositionWithOffset(0, (activity.rowBinder.value as Number).toInt())
                    activity.loadFocusedLogo(0)
                    activity.scrollToNow()
                    // Posted rather than run inline, so the runnable executes on a later pass of
                    // the main looper, after the calls above have returned.
                    activity.rvRows.post(LiveRowRunnable(activity, linearLayoutManager, 1))
                }
                Unit
            }

            // Renders a QR code for the input text with no encoding hints, one matrix cell per
            // pixel over a fixed 500×500 area.
            4 -> {
                val qrText = input as String
                val matrix = encodeQr(qrText, null)
                val w = 500
                val h = 500
                val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
                // Reads matrix cells 0..499 on both axes, so the matrix from encodeQr has to be at
                // least that size. Set cells become opaque black (-16777216 is 0xFF000000) and
                // clear cells white (-1). Calling setPixel per pixel makes 250000 calls; the last
                // branch fills an int array instead.
                for (x in 0 until w) {
                    for (y in 0 until h) {
                        bitmap.setPixel(x, y, if (matrix.get(x, y)) -16777216 else -1)
                    }
                }
                // RGB_565 has no alpha channel, which loses nothing here because only opaque black
                // and white are written.
                bitmap
            }

            // Looks up server data for a playlist map. Its m3u value, or an empty string when the
            // key is missing, is turned into a player API URL by
            // PlaylistsActivity.buildPlayerApiUrl.
            5 -> {
                val activity = owner as PlaylistsActivity
                val playlist = input as Map<*, *>
                try {
                    val rawUrl = playlist["m3u"]?.toString() ?: ""
                    val apiUrl = PlaylistsActivity.buildPlayerApiUrl(rawUrl)
                    // A blank URL returns null from invoke itself, because this is a plain
                    // function return.
                    if (apiUrl.isBlank()) return null
                    val request = Request.Builder()
                        .url(apiUrl)
                        .get()
                        .build()
                    // use closes the response on every path. Because use is inline, the return
                    // inside it exits invoke with the parsed JSON, or with null for a non-2xx
                    // status or a blank body. A body that isn't JSON throws JSONException, which
                    // the catch maps to null, just as it does network errors.
                    activity.client.newCall(request).execute().use { response ->
                        val raw = response.body?.string() ?: ""
                        return if (!response.isSuccessful || raw.isBlank()) null else JSONObject(raw)
                    }
                } catch (ignored: Exception) {
                    null
                }
            }

            // Switches the app to the playlist whose id matches owner's playlist_id. Input is the
            // Profile activity, which shows the messages and starts the next screen.
            6 -> {
                val startActivity = input as Profile
                val jsonObject = owner as JSONObject
                // A missing or non-numeric playlist_id yields -1 and is reported as not found, so
                // a playlist whose id really is -1 can't be chosen.
                val id = jsonObject.optInt("playlist_id", -1)
                if (id == -1) {
                    // Message language comes from AppConfig.language, or from the device locale
                    // when that is blank. Any value starting with fr, such as fr-CA lowercased to
                    // fr-ca, gets the French text. Toast duration 0 is LENGTH_SHORT, and the same
                    // rule is repeated for the two messages below.
                    var language = AppConfig.language
                    if (language.isBlank()) {
                        language = Locale.getDefault().language
                    }
                    val message = if (language.lowercase(Locale.ROOT).startsWith("fr")) "Playlist introuvable" else "Playlist not found"
                    Toast.makeText(startActivity, message, 0).show()
                } else {
                    val list = AppConfig.playlists
                    var foundPlaylist: JSONObject? = null
                    // Scans AppConfig.playlists in order. Entries that aren't JSONObject are
                    // skipped, and the first entry whose id matches wins, so any later duplicate
                    // is ignored.
                    for (index in 0 until list.size) {
                        val candidate = list[index] as? JSONObject
                        if (candidate != null && candidate.optInt("id", -1) == id) {
                            foundPlaylist = candidate
                            break
                        }
                    }
                    // An entry without m3u yields the empty string, which the blank check below
                    // reports separately from a missing entry.
                    val url = foundPlaylist?.optString("m3u", "") ?: ""
                    if (foundPlaylist == null) {
                        var notFoundLanguage = AppConfig.language
                        if (notFoundLanguage.isBlank()) {
                            notFoundLanguage = Locale.getDefault().language
                        }
                        val notFoundMessage = if (notFoundLanguage.lowercase(Locale.ROOT).startsWith("fr")) "Playlist introuvable" else "Playlist not found"
                        Toast.makeText(startActivity, notFoundMessage, 0).show()
                    } else if (url.isBlank()) {
                        var emptyLanguage = AppConfig.language
                        if (emptyLanguage.isBlank()) {
                            emptyLanguage = Locale.getDefault().language
                        }
                        val emptyMessage = if (emptyLanguage.lowercase(Locale.ROOT).startsWith("fr")) "Adresse de playlist vide" else "Empty playlist address"
                        Toast.makeText(startActivity, emptyMessage, 0).show()
                    } else {
                        // Stores whatever ServerFallback.useFallbackScheme returns for the m3u
                        // value in shared config. It then opens MenuActivity and finishes the
                        // profile screen, which removes it from the back stack.
                        val playlistUrl = ServerFallback.useFallbackScheme(url)
                        AppConfig.currentPlaylistUrl = playlistUrl
                        startActivity.startActivity(Intent(startActivity, MenuActivity::class.java))
                        startActivity.finish()
                    }
                }
                Unit
            }

            // Fetches VOD details for the id in input. The id is URL-encoded so that characters
            // such as & or spaces can't split the query. The action parameter starts with &, so
            // AppConfig.baseUrl must already carry its own ? query.
            7 -> {
                val activity = owner as SearchActivity
                try {
                    val hUrl = AppConfig.baseUrl + "&action=get_vod_info&vod_id=" + URLEncoder.encode(input as String, "UTF-8")
                    val request = Request.Builder()
                        .url(hUrl)
                        .get()
                        .build()
                    // Same response handling as task 5: a non-2xx status, a blank body, a parse
                    // error or an I/O error all give null.
                    activity.httpClient.newCall(request).execute().use { response ->
                        val raw = response.body?.string() ?: ""
                        return if (!response.isSuccessful || raw.isBlank()) null else JSONObject(raw)
                    }
                } catch (ignored: Exception) {
                    null
                }
            }

            // Builds the replay list for one stream from the server's archive listings. The query
            // is assembled from AppConfig parts, with streamId appended as given.
            8 -> {
                val streamId = input as String
                val hUrlString =
                    AppConfig.scheme + "://" + AppConfig.host + ":" + AppConfig.port + AppConfig.basePath + "/player_api.php?username=" + AppConfig.username + "&password=" + AppConfig.password + "&action=get_simple_data_table&stream_id=" + streamId
                val httpURLConnection = URL(hUrlString).openConnection() as HttpURLConnection
                httpURLConnection.setRequestMethod("GET")
                // Both timeouts are 15 seconds, so a stalled server surfaces as a
                // SocketTimeoutException after at most that long for connecting and again for
                // reading.
                httpURLConnection.setConnectTimeout(15000)
                httpURLConnection.setReadTimeout(15000)
                httpURLConnection.setDoInput(true)
                val responseBodyText = try {
                    val responseCodeValue = httpURLConnection.getResponseCode()
                    // On a non-2xx status the error stream is read instead, so the server's error
                    // text ends up in the exception message, for example HTTP 404: followed by the
                    // body.
                    val inputStream: InputStream =
                        if (responseCodeValue in 200..299) httpURLConnection.getInputStream() else httpURLConnection.getErrorStream()
                    val text = BufferedReader(InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8), 8192).use { reader -> reader.readText() }
                    if (responseCodeValue !in 200..299) {
                        throw Exception("HTTP " + responseCodeValue + ": " + text)
                    }
                    text
                } catch (th: Throwable) {
                    httpURLConnection.disconnect()
                    throw th
                }
                httpURLConnection.disconnect()
                // A response without epg_listings counts as an empty array and gives an empty list
                // rather than an error. A body that isn't a JSON object still throws.
                val listings = JSONObject(responseBodyText).optJSONArray("epg_listings") ?: JSONArray()
                val items = ArrayList<ReplaySearchItem>()
                for (index in 0 until listings.length()) {
                    val listing = listings.optJSONObject(index)
                    if (listing != null) {
                        // A listing is kept if has_archive reads as either the string 1 or the int
                        // 1. A missing key passes both defaults, while a value of 0 fails both and
                        // drops the listing.
                        val hasArchiveText = listing.optString("has_archive", "1")
                        val hasArchiveFlag = listing.optInt("has_archive", 1)
                        if (hasArchiveText == "1" || hasArchiveFlag == 1) {
                            // Titles and descriptions go through
                            // SearchTimeshiftActivity.decodeBase64, and a blank title is replaced
                            // with a fixed placeholder.
                            var title = SearchTimeshiftActivity.decodeBase64(listing.optString("title"))
                            if (title.isBlank()) {
                                title = "TV guide is not available"
                            }
                            val description = SearchTimeshiftActivity.decodeBase64(listing.optString("description"))
                            // A listing whose start or end doesn't parse is skipped. Each parsed
                            // date is passed with its numeric timestamp to UiUtils.withTimestamp,
                            // and the dates that call returns are the ones formatted and measured.
                            val startDate = SearchTimeshiftActivity.parseDate(listing.optString("start"))
                            if (startDate != null) {
                                val start = UiUtils.withTimestamp(startDate, listing.optDouble("start_timestamp"))
                                val endDate = SearchTimeshiftActivity.parseDate(listing.optString("end"))
                                if (endDate != null) {
                                    val end = UiUtils.withTimestamp(endDate, listing.optDouble("stop_timestamp"))
                                    // Times are formatted as 24-hour HH:mm in the default time
                                    // zone; the FRANCE locale only fixes the format symbols.
                                    val startTime = SimpleDateFormat("HH:mm", Locale.FRANCE).format(start)
                                    val endTime = SimpleDateFormat("HH:mm", Locale.FRANCE).format(end)
                                    // Counts whole minutes, truncated, and an end before the start
                                    // clamps to 0.
                                    var minutes = (end.getTime() - start.getTime()) / 60000
                                    if (minutes < 0) {
                                        minutes = 0
                                    }
                                    val minutesPerHour = 60

                                    val hours = minutes / minutesPerHour
                                    val restMinutes = minutes % minutesPerHour
                                    // Worked values: 90 minutes gives 1h30, 65 gives 1h05 thanks
                                    // to padStart, 120 gives 2h, 45 gives 45 min and 0 gives 0
                                    // min.
                                    var duration = if (hours > 0 && restMinutes > 0) hours.toString() + "h" + restMinutes.toString().padStart(2, '0') else if (hours > 0) hours.toString() + "h" else restMinutes.toString() + " min"

                                    items.add(ReplaySearchItem(title, description, startTime, endTime, duration, start, end))
                                }
                            }
                        }
                    }
                }
                // Returns a new list sorted by EpgStartComparator; the unsorted ArrayList is
                // discarded.
                items.sortedWith(EpgStartComparator(17))
            }

            // Fetches series details for the id in input, with the same URL rule and the same
            // null-on-failure handling as task 7.
            9 -> {
                val activity = owner as SearchseriesActivity
                try {
                    val hUrl = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(input as String, "UTF-8")
                    val request = Request.Builder()
                        .url(hUrl)
                        .get()
                        .build()
                    activity.httpClient.newCall(request).execute().use { response ->
                        val raw = response.body?.string() ?: ""
                        return if (!response.isSuccessful || raw.isBlank()) null else JSONObject(raw)
                    }
                } catch (ignored: Exception) {
                    null
                }
            }

            10 -> {
                // Same series request as task 9, but the id is first cut at its first dot and
                // trimmed, so 123.mkv or " 123 .0" become 123. Input with nothing before the dot
                // returns null without making a request.
                val activity = owner as SeasonsActivity
                try {
                    val trimmed = (input as String).substringBefore(".").trim()
                    if (trimmed.isBlank()) {
                        return null
                    }
                    val hUrl = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(trimmed, "UTF-8")
                    val request = Request.Builder()
                        .url(hUrl)
                        .get()
                        .build()
                    activity.httpClient.newCall(request).execute().use { response ->
                        val raw = response.body?.string() ?: ""
                        return if (!response.isSuccessful || raw.isBlank()) null else JSONObject(raw)
                    }
                } catch (ignored: Exception) {
                    null
                }
            }

            // Builds day-labelled archive programs for one stream and groups them by title. The
            // request, its error handling and the has_archive filter match task 8.
            11 -> {
                val streamId = input as String
                val hUrlString =
                    AppConfig.scheme + "://" + AppConfig.host + ":" + AppConfig.port + AppConfig.basePath + "/player_api.php?username=" + AppConfig.username + "&password=" + AppConfig.password + "&action=get_simple_data_table&stream_id=" + streamId
                val httpURLConnection = URL(hUrlString).openConnection() as HttpURLConnection
                httpURLConnection.setRequestMethod("GET")
                httpURLConnection.setConnectTimeout(15000)
                httpURLConnection.setReadTimeout(15000)
                httpURLConnection.setDoInput(true)
                val responseBodyText = try {
                    val responseCodeValue = httpURLConnection.getResponseCode()
                    val inputStream: InputStream =
                        if (responseCodeValue in 200..299) httpURLConnection.getInputStream() else httpURLConnection.getErrorStream()
                    val text = BufferedReader(InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8), 8192).use { reader -> reader.readText() }
                    if (responseCodeValue !in 200..299) {
                        throw Exception("HTTP " + responseCodeValue + ": " + text)
                    }
                    text
                } catch (th: Throwable) {
                    httpURLConnection.disconnect()
                    throw th
                }
                httpURLConnection.disconnect()
                val listings = JSONObject(responseBodyText).optJSONArray("epg_listings") ?: JSONArray()
                // An empty listing array returns early with an empty list of groups.
                if (listings.length() == 0) {
                    emptyList<EpgGroup>()
                } else {
                    val programs = ArrayList<EpgProgram>()
                    for (index in 0 until listings.length()) {
                        val listing = listings.optJSONObject(index)
                        if (listing != null) {
                            val hasArchiveText = listing.optString("has_archive", "1")
                            val hasArchiveFlag = listing.optInt("has_archive", 1)
                            if (hasArchiveText == "1" || hasArchiveFlag == 1) {
                                // Same decode, placeholder, date-parse and timestamp steps as task
                                // 8, using the TimeShiftActivity helpers.
                                var title = TimeShiftActivity.decodeBase64(listing.optString("title"))
                                if (title.isBlank()) {
                                    title = "TV guide is not available"
                                }
                                val description = TimeShiftActivity.decodeBase64(listing.optString("description"))
                                val startText = listing.optString("start")
                                val endText = listing.optString("end")
                                val startDate = TimeShiftActivity.parseDate(startText)
                                if (startDate != null) {
                                    val start = UiUtils.withTimestamp(startDate, listing.optDouble("start_timestamp"))
                                    val endDate = TimeShiftActivity.parseDate(endText)
                                    if (endDate != null) {
                                        val end = UiUtils.withTimestamp(endDate, listing.optDouble("stop_timestamp"))
                                        val now = Calendar.getInstance()
                                        val startCalendar = Calendar.getInstance()
                                        startCalendar.setTime(start)
                                        // Day label: today, yesterday or the plain date
                                        val dayHeader = if (TimeShiftActivity.isSameDay(now, startCalendar)) "Aujourd'hui - " + TimeShiftActivity.formatDayHeader(start) else {
                                            val calendar = now.clone() as Calendar
                                            // Field 6 is Calendar.DAY_OF_YEAR, so subtracting one
                                            // from a copy of now gives yesterday without changing
                                            // now. For example, a program that started yesterday
                                            // at 23:00 gets Hier - plus the formatted day.
                                            calendar.add(6, -1)
                                            if (TimeShiftActivity.isSameDay(calendar, startCalendar)) "Hier - " + TimeShiftActivity.formatDayHeader(start) else TimeShiftActivity.formatDayHeader(start)
                                        }
                                        val startTime = SimpleDateFormat("HH:mm", Locale.FRANCE).format(start)
                                        val endTime = SimpleDateFormat("HH:mm", Locale.FRANCE).format(end)
                                        var minutes = (end.getTime() - start.getTime()) / 60000
                                        if (minutes < 0) {
                                            minutes = 0
                                        }
                                        val minutesPerHour = 60
                                        val hours = minutes / minutesPerHour
                                        val restMinutes = minutes % minutesPerHour
                                        var duration = if (hours > 0 && restMinutes > 0) hours.toString() + "h" + restMinutes.toString().padStart(2, '0') else if (hours > 0) hours.toString() + "h" else restMinutes.toString() + " min"

                                        programs.add(EpgProgram(dayHeader, startTime, endTime, duration, title, description, start, end))
                                    }
                                }
                            }
                        }
                    }
                    // Every listing can be filtered out even when the array was non-empty, so the
                    // empty check is repeated here.
                    if (programs.isEmpty()) {
                        emptyList<EpgGroup>()
                    } else {
                        val grouped = LinkedHashMap<String, MutableList<EpgProgram>>()
                        // Programs are sorted by start first, then bucketed by title after
                        // TitleCleaner.normalizeForSearch and trim. LinkedHashMap keeps the groups
                        // in the order of each title's earliest program, and each group stays in
                        // start order.
                        for (program in programs.sortedWith(EpgStartComparator(20))) {
                            val key = TitleCleaner.normalizeForSearch(program.title).trim()
                            var group = grouped[key]
                            if (group == null) {
                                group = ArrayList()
                                grouped[key] = group
                            }
                            group.add(program)
                        }
                        val groups = ArrayList<EpgGroup>(grouped.values.size)
                        for (list in grouped.values) {
                            // A group is named after its first program's original title. Titles
                            // that differ only in what normalization removes share one group,
                            // under the earliest program's spelling.
                            groups.add(EpgGroup(list.first().title, list))
                        }
                        groups
                    }
                }
            }

            // Calls the activation endpoint with the code, the device id twice and the owner
            // suffix as path segments, none of them URL-encoded. readBytes loads the whole body,
            // and any I/O error, including one raised by an HTTP error status, propagates to the
            // caller.
            12 -> {
                val hUrl = URL(
                    "https://cms.provider.example/activation/actifcode/" + (input as String) + "/" + AppConfig.getDeviceId() + "/" + AppConfig.getDeviceId() + "/" + (owner as String)
                )
                val activationResponse = String(hUrl.readBytes(), kotlin.text.Charsets.UTF_8)
                // The body is returned as raw UTF-8 text for the caller to interpret.
                activationResponse
            }

            else -> {
                // Fallback for every other taskId: renders a QR code with zxing's MARGIN hint set
                // to 0, which asks for no quiet zone around the code.
                val condValue = input
                val qr = encodeQr(
                    condValue as String,
                    mapOf(EncodeHintType.MARGIN to 0)
                )
                // 250000 is 500 × 500 pixels. The array is row-major, so index x*500+y is row x,
                // column y, and it reads cell get(y, x), giving the same orientation as task 4.
                // For example, index 501 is row 1, column 1.
                val pixels = IntArray(250000)
                for (x in 0 until 500) {
                    for (y in 0 until 500) {
                        pixels[x * 500 + y] = if (qr.get(y, x)) -16777216 else -1
                    }
                }
                // createBitmap copies the color array into a new 500×500 RGB_565 bitmap, with each
                // row 500 entries long.
                val qrBitmap = Bitmap.createBitmap(pixels, 500, 500, Bitmap.Config.RGB_565)
                qrBitmap
            }
        }
    }
}
