package app

/** The activity base, as ShiftActivity imports it. */
typealias HostActivity = app.tv.BaseActivity
