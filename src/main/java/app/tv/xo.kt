package app.tv

import java.nio.charset.Charset

/** Charsets: xo.a is UTF-8. */
object xo {
    @JvmField
    val a: Charset = kotlin.text.Charsets.UTF_8
}
