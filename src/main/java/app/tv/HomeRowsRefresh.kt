package app.tv

/**
 * Holder of the callback that rebuilds Home's rows; Home sets rebuild on resume (its HomeAction kind 3)
 * so code that changes the stored lists can refresh the rows shown.
 */
object HomeRowsRefresh {
    @JvmField
    var rebuild: (() -> Any?)? = null
}
