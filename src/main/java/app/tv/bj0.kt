package app.tv

// Home's header pager adapter built as bj0(viewType): ImageAdapter, as MovieFragment uses it.
typealias bj0 = ImageAdapter
