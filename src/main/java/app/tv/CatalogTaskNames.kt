package app.tv

// ContentLoader's mode 2 refreshes the movie list: the same block as MovieLoader (get_vod_streams).
typealias VodRefreshTask = MovieLoader

// MovieFragment's header/language-tabs binding that KeyHandler 9 reads as fragment.callback.
typealias FragmentUiCallback = LanguageTabs
