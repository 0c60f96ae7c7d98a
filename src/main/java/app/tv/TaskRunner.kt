package app.tv

// The periodic runnables built as TaskRunner(kind, target) (MenuActivity's clock, Playlists,
// Search): the same kinds as OverlayUpdater, which reposts this very instance.
class TaskRunner(kind: Int, target: Any) : OverlayUpdater(kind, target)
