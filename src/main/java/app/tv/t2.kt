package app.tv

// Home's hidePreviewTask: the runnable of OverlayUpdater (kind 14 watches the header preview).
typealias t2 = OverlayUpdater
