package app.tv

// Title-logo load listener built as bk(kind, screen): ImageLoadListener (kind 1 is Home).
typealias bk = ImageLoadListener
