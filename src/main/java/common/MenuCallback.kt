package common

// Settings' menu selection callback: app.tv.ActionFunction (kind 11 calls Settings.selectOption).
typealias MenuCallback = app.tv.ActionFunction
