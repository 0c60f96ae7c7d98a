package common

// Settings' key listener: app.tv.KeyHandler (kind, target).
typealias KeyHandler = app.tv.KeyHandler
