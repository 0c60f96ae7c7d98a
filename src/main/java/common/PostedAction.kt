package common

// Settings' posted steps: app.tv.SettingsAction (settings, action): 0 scrolls to and focuses the selected row, 3 shows section 0.
typealias PostedAction = app.tv.SettingsAction
