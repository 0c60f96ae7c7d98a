package common

/** The activity base, as Settings and SearchseriesActivity import it. */
typealias HostActivity = app.tv.BaseActivity
