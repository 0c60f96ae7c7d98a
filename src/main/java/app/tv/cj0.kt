package app.tv

// A Home row: title, items, top-10 flag.
typealias cj0 = MovieSection
