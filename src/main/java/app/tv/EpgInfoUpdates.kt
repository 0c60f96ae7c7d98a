package app.tv

import org.json.JSONArray

// EpgFetchTask2's steps on the main thread: the get_short_epg answer written to the info bar.

/** The programme at [index] and the two after it, with the current one's [progress]. */
fun ProgramUpdate(target: ProgramInfoUpdater, index: Int, progress: Float, listings: JSONArray) {
    target.updateProgramInfo(
        EpgFetchTask2.getProgramTitle(listings, index), EpgFetchTask2.getStartTime(listings, index), EpgFetchTask2.getStopTime(listings, index),
        EpgFetchTask2.getProgramTitle(listings, index + 1), EpgFetchTask2.getStartTime(listings, index + 1), EpgFetchTask2.getStopTime(listings, index + 1),
        EpgFetchTask2.getProgramTitle(listings, index + 2), EpgFetchTask2.getStartTime(listings, index + 2), EpgFetchTask2.getStopTime(listings, index + 2),
        progress
    )
}

/**
 * No programme to show: status 0 nothing airs now, 1 the request failed, 2 the answer could not be
 * read. The bar shows the no-information text without times.
 */
fun StatusUpdate(target: ProgramInfoUpdater, listings: JSONArray?, status: Int) {
    val none = if (target.variant == 0) "No Information" else "No Program Information"
    target.updateProgramInfo(none, "", "", "", "", "", "", "", "", 0f)
}
