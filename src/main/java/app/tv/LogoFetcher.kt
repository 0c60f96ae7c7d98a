package app.tv

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// MovieFragment's get_vod_info fetch for one stream id, run on IO by LogoLoader (kind 0: the first
// logo of the info, or null) and by MovieFragmentInfoLoader/MovieInfoCurrentLoader (kinds 1, 2: the
// whole answer as a JSONObject, or null).
class LogoFetcher(
    private val fragment: MovieFragment,
    private val streamId: String,
    completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val answer: JSONObject? = with(MovieFragment) { fragment.fetchVodInfo(streamId) }
        return if (kind == 0) MovieFragment.pickLogo(answer?.optJSONObject("info")) else answer
    }
}
