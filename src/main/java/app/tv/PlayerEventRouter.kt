package app.tv

// The player callbacks routed by owner kind (0 PiP, 2 LiveActivity, 5 TimeShifPlayer ...) are
// PlayerListener's.
typealias PlayerEventRouter = PlayerListener
