package app.tv

import java.security.MessageDigest

// Signs the CMS requests (sync, addMac). The original signer and its salt are hidden: the salt
// holders stay empty (zeros of the length the callers read) and the signature is a plain digest of
// the device id and the token in the "?dp=" query form the callers expect; no stand-in checks it.
object RequestSigner {
    @JvmField
    val saltData = IntArray(21)

    @JvmField
    val saltMask = IntArray(21)

    @JvmStatic
    fun sign(deviceId: String, token: String): String {
        val digest = MessageDigest.getInstance("MD5").digest("$deviceId/$token".toByteArray(kotlin.text.Charsets.UTF_8))
        return "?dp=" + digest.joinToString("") { "%02x".format(it) }
    }
}
