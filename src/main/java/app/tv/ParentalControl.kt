package app.tv

import android.content.Context
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.bridatia.tv.myandroidtv.Settings
import java.io.File
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import okhttp3.Request

object ParentalControl {

    /**
     * This only updates an existing profile keyed by AppConfig.serverUrl. It returns without
     * writing if the file, "profiles" or that profile is missing, and any error is swallowed.
     */
    fun savePin(host: Settings, pin: String?, locked: Boolean) {
        try {
            val profilesFile = File(host.filesDir, "profiles/data.json")
            if (!profilesFile.exists()) return
            val root     = JSONObject(FileUtils.readText(profilesFile))
            val profiles = root.optJSONObject("profiles") ?: return
            val profile  = profiles.optJSONObject(AppConfig.serverUrl) ?: return

            val pc = profile.optJSONObject("parental") ?: JSONObject()
            // A null pin keeps the stored pin and changes only the lock flag.
            pin?.let { pc.put("pin", it) }
            pc.put("lock", locked)
            // "1111" is written only when no pin has ever been stored.
            if (!pc.has("pin")) pc.put("pin", "1111")

            profile.put("parental", pc)
            profiles.put(AppConfig.serverUrl, profile)
            root.put("profiles", profiles)
            FileUtils.writeText(profilesFile, root.toString(4))
        } catch (_: Exception) {}
    }

    fun refreshPinDots(
        labels: List<TextView>,
        selectedRow: IntHolder,
        dotsPerRow: ArrayList<List<TextView>>,
        entries: Array<String>
    ) {
        // Exactly three rows are assumed, so labels, dotsPerRow and entries each need at least
        // three elements.
        for (r in 0..2) {
            labels[r].setTextColor(if (r == selectedRow.value) 0xFFFEEE5C.toInt() else 0xFFFFFFFF.toInt())
            dotsPerRow[r].forEachIndexed { i, d ->
                d.text = if (i < entries[r].length) "•" else ""
                // The dot at the next empty slot is marked selected. With two digits entered, dot
                // 2 is selected, and no dot is selected once the row is full.
                d.isSelected = (r == selectedRow.value && i == entries[r].length)
            }
        }
    }

    /** refreshPinDots for Settings' parental page, which keeps the selected row in a Ref.IntRef. */
    fun updatePinBoxes(
        labels: List<TextView>,
        selectedRow: kotlin.jvm.internal.Ref.IntRef,
        dotsPerRow: List<List<TextView>>,
        entries: Array<String>
    ) {
        val row = IntHolder()
        row.value = selectedRow.element
        refreshPinDots(labels, row, ArrayList(dotsPerRow), entries)
        lastPinRows = { refreshPinDots(labels, IntHolder().also { it.value = selectedRow.element }, ArrayList(dotsPerRow), entries) }
    }

    @JvmStatic
    fun resetPinEntry(
        entries: Array<String>,
        selectedRow: IntHolder,
        labels: List<TextView>,
        dotsPerRow: ArrayList<List<TextView>>,
        fromRow: Int
    ) {
        // Rows before fromRow keep their digits, and focus moves back to fromRow.
        for (r in fromRow..2) entries[r] = ""
        selectedRow.value = fromRow
        refreshPinDots(labels, selectedRow, dotsPerRow, entries)
    }

    /** The PIN last set through the parental page's pad, and whether entry is unlocked for this run. */
    var pinCode = ""
    var isUnlocked = false
    /** The switch state of the parental page; a failed save puts the switch back to it. */
    var parentalEnabled = false

    /** Redraws the PIN rows of the parental page last drawn (updatePinBoxes / resetPinEntry). */
    private var lastPinRows: (() -> Unit)? = null

    /** ActionClickListener's names for savePin and setStatusText. */
    @JvmStatic
    fun save(host: Settings, pin: String?, locked: Boolean) = savePin(host, pin, locked)

    @JvmStatic
    fun showMessage(statusView: TextView, color: Int, value: String, isSuccess: Boolean) =
        setStatusText(statusView, color, value, isSuccess)

    /** resetPinEntry for Settings' parental page: the selected row in a Ref.IntRef, the rows as plain lists. */
    @Suppress("UNCHECKED_CAST")
    fun resetPinEntry(entries: Array<String>, selectedRow: Ref.IntRef, labels: List<*>, dotsPerRow: List<*>, fromRow: Int) {
        for (r in fromRow..2) entries[r] = ""
        selectedRow.element = fromRow
        updatePinBoxes(labels as List<TextView>, selectedRow, dotsPerRow as List<List<TextView>>, entries)
    }

    fun applyPinFieldColors() {
        lastPinRows?.invoke()
    }

    /** Sets the switch without going through its row's click handler, and remembers the state. */
    fun applyCheckedSilently(switch: Switch, checked: Boolean) {
        switch.isChecked = checked
        parentalEnabled = checked
    }

    /** Shows or hides the PIN rows (views, or lists of views) and the hint under them. */
    fun setPinPadVisible(label: TextView, hint: TextView, views: List<*>, visible: Boolean, showNumbers: Boolean) {
        val state = if (visible) View.VISIBLE else View.GONE
        for (v in views) {
            if (v is View) v.visibility = state
            else if (v is List<*>) v.forEach { (it as? View)?.visibility = state }
        }
        hint.visibility = if (showNumbers) View.VISIBLE else View.GONE
        label.visibility = View.VISIBLE
    }

    /**
     * After a PIN change the server accepted: the profile keeps the new PIN with the lock on, and
     * bt_parental drops the failure count and block and records the server's PIN.
     */
    fun clearPinPrefs(host: Settings) {
        savePin(host, pinCode, true)
        host.getSharedPreferences("bt_parental", Context.MODE_PRIVATE).edit()
            .remove("fails").remove("blockedUntil")
            .putString("serverPin", pinCode).putBoolean("synced", true).apply()
    }

    /** Changes the PIN at the backend (parental change/old/new); null on success, else the message to show. */
    suspend fun changePinOnServer(oldPin: String, newPin: String): String? {
        val data = fetchParentalData("change/$oldPin/$newPin")
            ?: return LocalizedText.pick(fr = "Erreur du serveur", en = "Server error")
        return when (data.optInt("status", 0)) {
            200 -> null
            403 -> LocalizedText.pick(fr = "Code PIN actuel incorrect", en = "Current PIN is incorrect")
            429 -> LocalizedText.pick(fr = "Trop d'essais, réessayez plus tard", en = "Too many attempts, try again later")
            else -> data.optString("message").ifBlank { LocalizedText.pick(fr = "Erreur du serveur", en = "Server error") }
        }
    }

    @JvmStatic
    fun setStatusText(statusView: TextView, getTextColor: Int, value: String, isSuccess: Boolean) {
        statusView.text = value
        statusView.setTextColor(if (isSuccess) getTextColor else 0xFFFF8A8F.toInt())
    }

    // ===== Server API helpers =====

    suspend fun fetchParentalData(action: String): JSONObject? {
        return try {
            val token = AppConfig.fetchToken()
            // Returns null without a request when the token or device id is missing. Exceptions
            // and responses without "data" also yield null.
            if (token.isEmpty() || AppConfig.getDeviceId().isBlank()) return null
            val req = Request.Builder()
                .url("https://cms.tvprovider.example/parental/$token/${AppConfig.getDeviceId()}/$action")
                .build()
            AppConfig.httpClient.newCall(req).execute().use { resp ->
                JSONObject(resp.body?.string() ?: "{}").optJSONObject("data")
            }
        } catch (_: Exception) { null }
    }

    /**
     * Returns null when status is unavailable or not 200, and true when the server reports a
     * custom PIN. Otherwise it returns false, or whether the push succeeded.
     */
    suspend fun syncParentalPin(context: Context): Boolean? {
        val statusData = fetchParentalData("status") ?: return null
        if (statusData.optInt("status", 0) != 200) return null
        val isCustom = statusData.optBoolean("custom", false)
        if (isCustom) {
            context.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
                .edit().putBoolean("synced", true).apply()
            return isCustom
        }
        val synced = context.getSharedPreferences("bt_parental", Context.MODE_PRIVATE).getBoolean("synced", false)
        if (synced) {
            context.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
                .edit().putBoolean("synced", true).apply()
            return isCustom
        }
        val profile = AppUtils.loadProfile(context)
        val localPin = profile?.optJSONObject("parental")?.optString("pin", "1111") ?: "1111"
        // Only a four-character PIN other than "1111" or "0000" is pushed. Anything else is marked
        // synced with no request.
        if (localPin.length != 4 || localPin == "1111" || localPin == "0000") {
            context.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
                .edit().putBoolean("synced", true).apply()
            return isCustom
        }
        // The change assumes the server still holds "1111" as the old PIN.
        val changeData = fetchParentalData("change/1111/$localPin")
        val success = changeData?.optInt("status", 0) == 200
        if (success) {
            context.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
                .edit().putString("serverPin", localPin).apply()
        }
        // The synced flag is set even when the change fails, so the push is not retried.
        context.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
            .edit().putBoolean("synced", true).apply()
        return success
    }
}
