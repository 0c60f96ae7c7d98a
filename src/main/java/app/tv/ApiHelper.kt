package app.tv

import org.json.JSONObject

// Registration helpers of the CMS calls (addMac): the masked salt halves that CoroutineTask (kind 4)
// unmasks for the token, the addMac signature and the account data of the last answer.
// The salt halves are hidden in the original and stay empty here (zeros of the length the code reads).
object ApiHelper {
    @JvmField
    val saltPartA = IntArray(21)

    @JvmField
    val saltPartB = IntArray(21)

    // Account data ("data" of the addMac answer) by device id
    @JvmField
    val accounts = HashMap<String, JSONObject>()

    // Query appended to the addMac URL; the signer itself is hidden and stays out (see RequestSigner)
    @JvmStatic
    fun signature(deviceId: String, token: String): String = RequestSigner.sign(deviceId, token)

    // Keeps the account data of the addMac answer (a missing "data" forgets the device's entry)
    @JvmStatic
    fun storeAccountData(deviceId: String, data: JSONObject?) {
        synchronized(accounts) {
            if (data == null) accounts.remove(deviceId) else accounts[deviceId] = data
        }
    }
}
