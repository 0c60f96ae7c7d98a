/*
 * Routes SearchActivity events by kind: 0 passes a KeyEvent to the activity's default dispatch, 1
 * edits the query from an on-screen key, 2 replaces the query with a category, and any other kind
 * opens a selected SearchItem. Kinds 1 and 2 both edit activity.queryBuilder and copy it into
 * queryText after each change. Items with a stream_id open MovieInfoActivity from a coroutine, and
 * other items go through openMovieInfo.
 */
package app.tv

import android.content.Intent
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import com.bridatia.tv.myandroidtv.SearchActivity
import kotlinx.coroutines.launch

class SearchKeyCallback(
    private val activity: SearchActivity,
    private val kind: Int
) : Action {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SearchActivity.callSuperDispatchKeyEvent(activity, p1 as KeyEvent)

        1 -> {
            val key = p1 as String
            val builder = activity.queryBuilder

            // Named keys edit the buffer and any other text is appended as typed. For example,
            // DELETE on "abc" gives "ab", and on an empty buffer it does nothing.
            when (key) {
                "SPACE" -> builder.append(" ")
                "DELETE" -> if (builder.length > 0) builder.deleteCharAt(builder.length - 1)
                "CLEAR" -> builder.clear()
                else -> builder.append(key)
            }

            activity.queryText.text = builder.toString()

            // Typing refilters only once searchDone is set; before that, only the displayed text
            // changes.
            if (activity.searchDone) {
                activity.filterItems()
            }
            Unit
        }

        2 -> {
            val category = p1 as String

            val builder = activity.queryBuilder
            builder.clear()
            builder.append(category)

            activity.queryText.text = builder.toString()
            // Filtering runs now and again in a runnable posted to gridList, so it also runs after
            // work already queued on that view.
            activity.filterItems()

            activity.gridList.post {
                activity.filterItems()
            }
            Unit
        }

        else -> {
            val item = p1 as SearchItem
            val map = item.rawItem

            // An empty rawItem is ignored.
            if (!map.isEmpty()) {
                val streamId = map["stream_id"]?.toString()?.substringBefore(".") ?: ""
                if (streamId.isBlank()) {
                    activity.openMovieInfo(map as Map<String, Any?>)
                } else {
                    // The map is copied before the coroutine starts, and the extras are read from
                    // that copy.
                    val mapItem = LinkedHashMap(map)
                    activity.lifecycleScope.launch {
                        val intent = Intent(
                            activity,
                            MovieInfoActivity::class.java
                        ).apply {
                            // This check drops only the literal "null" text, so a blank id is
                            // passed through as is; a missing key gives "".
                            putExtra("tmdb_id", mapItem["tmdb_id"]?.toString()?.takeIf {
                                it != null && it != "null"
                            } ?: "")
                            putExtra(
                                "stream_id",
                                mapItem["stream_id"]?.toString()?.substringBefore(".") ?: ""
                            )
                            putExtra(
                                "movie_name",
                                AppConfig.cleanName(mapItem["name"]?.toString() ?: "")
                            )
                            // image is preferred over cover, and each is skipped when missing or
                            // "null".
                            putExtra(
                                "movie_poster",
                                mapItem["image"]?.toString()?.takeIf {
                                    it != null && it != "null"
                                } ?: mapItem["cover"]?.toString()?.takeIf {
                                    it != null && it != "null"
                                } ?: ""
                            )
                            putExtra(
                                "movie_release",
                                mapItem["releaseDate"]?.toString()?.takeIf {
                                    it != null && !it.isBlank() && it != "null"
                                } ?: ""
                            )
                            putExtra(
                                "movie_duration",
                                mapItem["duration"]?.toString()?.takeIf {
                                    it != null && !it.isBlank() && it != "null"
                                } ?: ""
                            )
                            putExtra(
                                "movie_genre",
                                mapItem["genre"]?.toString()?.takeIf {
                                    it != null && !it.isBlank() && it != "null"
                                } ?: ""
                            )
                            putExtra(
                                "extension",
                                mapItem["container_extension"]?.toString()?.substringBefore(".") ?: ""
                            )
                            putExtra(
                                "movie_backdrop",
                                Home.getBackdropPath(mapItem as Map<String, Any?>)
                            )

                            // Unlike the movie path in HomeItemCallback, this path adds a
                            // movie_logo extra: the first list element or a single string,
                            // otherwise "".
                            val logo = when (val logos = mapItem["logos"]) {
                                is List<*> -> (logos.firstOrNull())?.toString() ?: ""
                                is String -> logos
                                else -> ""
                            }
                            putExtra("movie_logo", logo)
                        }

                        activity.startActivity(intent)
                    }
                }
            }
            Unit
        }
    }
}
