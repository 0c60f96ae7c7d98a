package app.tv

// Other names the Kotlin files use for AppConfig (see IptvRepository.kt)
typealias IptvRepository = AppConfig
typealias wk0 = AppConfig
