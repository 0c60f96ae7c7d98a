/*
 * Handles Home row events: kind 0 reacts to a new current item, and any other kind opens that
 * item's detail screen. Kind 0 stores the item, cancels queued tasks, resets the backdrop and
 * preview views, and stops the player. It then queues a preview task on Home.handler after 3500 ms
 * and a header update on Home.mainHandler after hideDelayMillis. The other kind cancels the same
 * tasks, stops the player and starts SerieInfoActivity or MovieInfoActivity with the item's fields
 * as string extras. Home.pendingHide and Home.pendingUpdate are the shared slots that let each new
 * event cancel the previous event's tasks.
 */
package app.tv

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import com.bridatia.tv.myandroidtv.SerieInfoActivity
import kotlinx.coroutines.launch

class HomeItemCallback(
    private val home: Home,
    private val kind: Int
) : Action {
    /**
     * p1 must be a Map<String, Any>, because the cast throws ClassCastException for anything else;
     * both branches return Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val mapItem = p1 as Map<String, Any>

            val h = home
            h.cachedItems = mapItem
            val delay = h.hideDelayMillis
            val handler = h.mainHandler
            val ui = h.handler

            // The last queued preview task and hidePreviewTask are both removed from the handler
            // they were posted on, so a previous item's preview cannot start once a newer item
            // arrives.
            val pending = h.pendingHide
            if (pending != null) ui.removeCallbacks(pending)
            ui.removeCallbacks(h.hidePreviewTask)

            // The views are reset with the backdrop and player view fully opaque before any new
            // preview is scheduled.
            h.previewActive = false
            h.backdropImage.visibility = View.VISIBLE
            h.backdropImage.alpha = 1f
            h.headerOverlay?.visibility = View.VISIBLE
            h.previewPlayerView.visibility = View.VISIBLE
            h.previewPlayerView.alpha = 1f

            // The player is stopped and emptied only if its timeline has at least one window; a
            // null player is skipped.
            h.player?.let { p ->
                if (p.currentTimeline.windowCount > 0) {
                    p.setPlayWhenReady(false); p.stop(); p.clearMediaItems()
                }
            }
            val isSeries = Home.hasSeriesId(mapItem)
            if (isSeries) {
                // Numeric ids may arrive as text like "1234.0", which substringBefore(".") cuts to
                // "1234". A missing key gives "", and then nothing is scheduled.
                val s = mapItem["series_id"]?.toString()?.substringBefore(".") ?: ""
                if (!s.isBlank()) {
                    h.currentPreviewId = "series_$s"

                    // The task is stored in pendingHide before it is posted so that the next event
                    // can cancel it.
                    val task = TaskRunner2(18, h, s).also { h.pendingHide = it }
                    ui.postDelayed(task, 3500)
                }
            } else {
                val streamId = mapItem["stream_id"]?.toString()?.substringBefore(".") ?: ""
                if (!streamId.isBlank()) {
                    // A missing container_extension becomes "" rather than null, and trim drops
                    // surrounding spaces.
                    val ext = mapItem["container_extension"]?.toString()?.trim() ?: ""
                    h.currentPreviewId = "movie_$streamId"

                    val task = BackgroundTask(h, streamId, ext, 5).also { h.pendingHide = it }
                    ui.postDelayed(task, 3500)
                }
            }
            // HeaderUpdateTask gets kind 1 for series and kind 0 otherwise. Each path first
            // removes the previous pendingUpdate from mainHandler, so only the newest item's
            // header update stays queued.
            if (Home.hasSeriesId(mapItem)) {
                h.currentInfoMap = mapItem
                val pu = h.pendingUpdate
                if (pu != null) handler.removeCallbacks(pu)

                val update = HeaderUpdateTask(h, 1).also { h.pendingUpdate = it }
                handler.postDelayed(update, delay)
            } else {
                h.currentInfoMap = mapItem
                val pu = h.pendingUpdate
                if (pu != null) handler.removeCallbacks(pu)

                val update = HeaderUpdateTask(h, 0).also { h.pendingUpdate = it }
                handler.postDelayed(update, delay)
            }
            Unit
        }
        else -> {
            val mapItem = p1 as Map<String, Any>

            val h = home

            // cancel timers/updates
            h.pendingHide?.let { h.handler.removeCallbacks(it) }
            // Clearing the fields after removing the callbacks means a later kind 0 event finds no
            // old task reference.
            h.pendingHide = null

            h.pendingUpdate?.let { h.mainHandler.removeCallbacks(it) }
            h.pendingUpdate = null

            // detach the preview player
            h.previewPlayerView.setPlayer(null)
            h.player?.let { it.setPlayWhenReady(false); it.pause(); it.stop() }
            h.backdropImage.visibility = View.VISIBLE
            h.backdropImage.alpha = 1f
            h.headerOverlay?.visibility = View.VISIBLE
            if (Home.hasSeriesId(mapItem)) {
                val intent = Intent(h.G(), SerieInfoActivity::class.java).apply {
                    // takeIf drops a stored literal "null" string, and a missing key yields an
                    // empty string.
                    putExtra("tmdb_id", mapItem["tmdb_id"]?.toString()?.takeIf {
                        it != null && it != "null"
                    } ?: "")
                    putExtra("series_id", mapItem["series_id"]?.toString()?.substringBefore(".") ?: "")
                    putExtra("series_name", AppConfig.cleanName(mapItem["name"]?.toString() ?: ""))
                    putExtra(
                        "series_release", mapItem["releaseDate"]?.toString()?.takeIf {
                            it != null && !it.isBlank() && it != "null"
                        } ?: ""
                    )
                    putExtra(
                        "series_duration", mapItem["duration"]?.toString()?.takeIf {
                            it != null && !it.isBlank() && it != "null"
                        } ?: ""
                    )
                    putExtra(
                        "series_genre", mapItem["genre"]?.toString()?.takeIf {
                            it != null && !it.isBlank() && it != "null"
                        } ?: ""
                    )
                    // The plot falls back to description when plot is missing, blank or "null"; if
                    // both fail, the extra is "".
                    putExtra(
                        "series_plot",
                        (mapItem["plot"]?.toString()?.takeIf {
                            it != null && !it.isBlank() && it != "null"
                        } ?: mapItem["description"]?.toString()?.takeIf {
                            it != null && !it.isBlank() && it != "null"
                        }) ?: ""
                    )

                    putExtra("series_backdrop", Home.getBackdropPath(mapItem))
                    // logos may be a list, whose first element is used, or a single string; any
                    // other type or a missing key gives "".
                    putExtra("series_logo", when (val logos = mapItem["logos"]) {
                        is List<*> -> (logos.firstOrNull())?.toString() ?: ""
                        is String -> logos
                        else -> ""
                    })
                    putExtra("series_poster", mapItem["cover"]?.toString() ?: "")
                }
                h.startActivity(intent)
            } else {
                val streamId = mapItem["stream_id"]?.toString()?.substringBefore(".") ?: ""
                // Without a non-blank stream_id no activity is started, but the cancellations
                // above have still taken effect.
                if (!streamId.isBlank()) {
                    h.l().lifecycleScope.launch {
                        val intent = Intent(h.G(), MovieInfoActivity::class.java).apply {
                            // A String tmdb_id is used if it is non-blank and not "null".
                            // Otherwise the value goes through toString, so a number 550 becomes
                            // "550", and "null" or a missing key gives "".
                            val tmdbId =
                                (mapItem["tmdb_id"] as? String)?.takeIf { it.isNotBlank() && it != "null" }
                                    ?: mapItem["tmdb_id"]?.toString().let { v ->
                                        if (v == null || v == "null") null else v
                                    } ?: ""
                            putExtra("tmdb_id", tmdbId)

                            putExtra("stream_id", mapItem["stream_id"]?.toString()?.substringBefore(".") ?: "")
                            putExtra("movie_name", AppConfig.cleanName(mapItem["name"]?.toString() ?: ""))
                            // image is preferred over cover, and each is skipped when missing or
                            // equal to the text "null".
                            putExtra(
                                "movie_poster", mapItem["image"]?.toString().let { v ->
                                    if (v == null || v == "null") null else v
                                } ?: mapItem["cover"]?.toString().let { v ->
                                    if (v == null || v == "null") null else v
                                } ?: ""
                            )

                            putExtra(
                                "movie_release", mapItem["releaseDate"]?.toString()?.takeIf {
                                    !(it.isBlank()) && it != "null"
                                } ?: ""
                            )

                            putExtra(
                                "movie_duration", mapItem["duration"]?.toString()?.takeIf {
                                    !(it.isBlank()) && it != "null"
                                } ?: ""
                            )

                            putExtra(
                                "movie_genre", mapItem["genre"]?.toString()?.takeIf {
                                    !(it.isBlank()) && it != "null"
                                } ?: ""
                            )

                            // The extension is cut at the first dot, so "mkv" stays "mkv" but
                            // ".mkv" becomes "".
                            putExtra(
                                "extension",
                                mapItem["container_extension"]?.toString()?.substringBefore(".") ?: ""
                            )
                            putExtra("movie_backdrop", Home.getBackdropPath(mapItem))
                        }
                        h.startActivity(intent)
                    }
                }
            }
            Unit
        }
    }
}
