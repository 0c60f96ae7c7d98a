package app.tv

// What the live PIN dialog runs once the PIN is right: kind 6 runs the waiting ChannelAction;
// any other target is run as a plain action.
class PinUnlockCallback(@JvmField val kind: Int, @JvmField val target: Any?) : () -> Unit {
    override fun invoke() {
        when (val t = target) {
            is ChannelAction -> t.invoke()
            is Function0<*> -> t.invoke()
            is Runnable -> t.run()
        }
    }
}
