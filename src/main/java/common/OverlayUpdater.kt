package common

// Searchseries' posted runnable: app.tv.OverlayUpdater (kind, target).
typealias OverlayUpdater = app.tv.OverlayUpdater
