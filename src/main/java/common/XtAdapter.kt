package common

// Settings' menu adapter: app.tv.ItemAdapter (its (Settings, titles, callback) form, type 12).
typealias XtAdapter = app.tv.ItemAdapter
