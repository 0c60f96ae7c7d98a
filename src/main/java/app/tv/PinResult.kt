package app.tv

/** The outcome of a parental PIN check, in ActionDispatcher kind 0's ordinal order. */
enum class PinResult { OK, WRONG, BLOCKED }

/** PinEntryAction's name for the PIN check (checkParentalPin, SuspendTask.kt): the result goes to onResult on the main thread. */
suspend fun verifyPin(host: HostActivity, pin: String, onResult: ActionDispatcher) = (host as BaseActivity).checkParentalPin(pin, onResult)
