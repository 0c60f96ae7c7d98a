package app.tv

// Player listener built as c40(kind, owner, player): PlayerEventHandler (kind 1 is Home's preview).
typealias c40 = PlayerEventHandler
