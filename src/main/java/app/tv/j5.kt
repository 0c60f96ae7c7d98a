package app.tv

/** Activity base of the menu and movie-info screens: the same base as BaseActivity under a short name. */
open class j5 : BaseActivity()
