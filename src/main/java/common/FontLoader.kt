package common

/** The font cache, as Settings and SearchseriesActivity import it. */
typealias FontLoader = app.tv.FontLoader
