package app.tv

import androidx.recyclerview.widget.RecyclerView

/** RecyclerView.State under its short name (Kotlin callers; Java callers use RecyclerView.State). */
typealias pe1 = RecyclerView.State
