package app.tv

/** What EpgFetchCoroutine reports on the main thread: the now/next of a channel, and whether it has any. */
interface EpgCallback {
    fun onEpgUpdated(titreActuel: String, descActuel: String, startTime: String, endTime: String, titreSuivant: String, progression: Float)
    fun onAvailableChanged(epgIsAvailable: Boolean, isLoading: Boolean)
}
