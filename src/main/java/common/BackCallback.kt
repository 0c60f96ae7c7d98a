package common

// Settings' back-press callback: app.tv.BackPressDispatcher (branch 11 is Settings), an OnBackPressedCallback.
typealias BackCallback = app.tv.BackPressDispatcher
