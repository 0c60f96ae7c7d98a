package app.tv

// Home's sections adapter: one row per MovieSection.
typealias ej0 = MovieSectionAdapter
