package common

// The security page's MAC lock switch keys: app.tv.NavKeyListener's settings-switch branch (any type
// above 2), which toggles the switch, rewrites its status and saves the lock (ToggleRunnable).
typealias ToggleKeyListener = app.tv.NavKeyListener
