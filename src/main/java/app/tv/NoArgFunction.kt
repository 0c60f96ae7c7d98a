package app.tv

/** A function of no argument (Kotlin's Function0 under a local name), as ChannelSwitcher's actions. */
fun interface NoArgFunction {
    fun invoke(): Any?
}
