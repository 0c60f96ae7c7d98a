package app

// app.AppConfig is the app's configuration holder app.tv.AppConfig
typealias AppConfig = app.tv.AppConfig
