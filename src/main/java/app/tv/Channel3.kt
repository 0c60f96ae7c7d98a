package app.tv

// One catalogue version of a movie or series (QueryBuilder's version index, resume and info openers).
class Channel3(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val title: String,
    @JvmField val poster: String,
    @JvmField val streamId: String,
    @JvmField val extension: String,
    @JvmField val tmdbId: String,
    @JvmField val provider: String,
    @JvmField val group: String,
    @JvmField val category: String,
    @JvmField val knownTitle: String,
) {
    // Versions of one title share their normalized title as group key (QueryBuilder.indexVersion).
    @JvmField val groupKey = CachedExecutor({ QueryBuilder.normalizeTitle(name) })

    // The normalized name, the de-duplication key of PrefHandler ("i:" + id when it is empty).
    @JvmField val nameLazy: Lazy<String> = lazy { QueryBuilder.normalizeTitle(name) }

    // The label shown in the version chooser, e.g. "FR · FHD · MULTI".
    @JvmField val label: String = QueryBuilder.buildVersionLabel(this)
}
