package app.tv

// The Kotlin callers' name for QueryBuilder (catalogue versions: labels, version buttons, resume dialog, cache).
typealias MovieVersions = QueryBuilder
