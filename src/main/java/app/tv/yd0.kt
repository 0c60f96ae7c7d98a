package app.tv

/**
 * A no-argument callback returning a value: Kotlin's () -> Any? under a short name, so Java classes
 * (HomeAction, the Callback implementations) pass where Kotlin expects a function, e.g. lazy(...).
 * Callback is the same shape under its long name and extends it.
 */
interface yd0 : () -> Any?
