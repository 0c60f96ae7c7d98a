package app.tv

/** media3's ConditionVariable under its short name (opened once the AudioManager is set). */
typealias gs = androidx.media3.common.util.ConditionVariable
