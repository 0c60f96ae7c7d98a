package app.tv

// generateSequence(seed, next) under the app's name: seedFunction gives the first value,
// nextFunction each following one from the previous; a null ends the sequence (GeneratorIterator).
class SequenceGenerator(
    val seedFunction: () -> Any?,
    val nextFunction: (Any) -> Any?,
) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = GeneratorIterator(this)
}
