package common

/** The French/English text picker, as Settings and SearchseriesActivity import it. */
typealias LocalizedText = app.tv.LocalizedText
