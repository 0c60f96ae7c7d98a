package app.tv

// The EPG row holder under the name the Kotlin files use: one channel row (logo cell, programme
// strip, date) is ProgramRowViewHolder.
typealias EpgRowHolder = ProgramRowViewHolder
