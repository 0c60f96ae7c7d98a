package app.tv

/** Glide's request builder under its short name: the app's ImageRequest (load(...).b() gives one). */
typealias bg1 = ImageRequest
