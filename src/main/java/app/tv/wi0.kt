package app.tv

// Home's lambdas built as wi0(home, kind): HomeAction (0 sections adapter, 1 reset preview,
// 2 post sections update, 3 rebuild sections).
typealias wi0 = HomeAction
