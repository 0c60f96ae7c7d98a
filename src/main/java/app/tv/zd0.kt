package app.tv

/**
 * A one-argument callback returning a value: Kotlin's (Any?) -> Any? under a short name (LanguageTabs'
 * listener, FormPostTask's callback). Callback2 is the same shape under its long name and extends it.
 */
interface zd0 : (Any?) -> Any?
