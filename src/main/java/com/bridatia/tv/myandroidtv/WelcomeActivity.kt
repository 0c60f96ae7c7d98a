package com.bridatia.tv.myandroidtv

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.tv.ActionTask
import app.tv.AsyncLoadTask
import app.tv.BaseActivity
import app.tv.DecorViewPoster
import app.tv.DelayedTask
import app.tv.DigitKeyListener
import app.tv.DispatchRunnable
import app.tv.FocusListener2
import app.tv.IptvRepository
import app.tv.KeyHandler
import app.tv.LifecycleScopes
import app.tv.ProfileLoader2
import app.tv.UiUtils
import app.tv.WelcomeQrCoroutine
import com.Baydeck.Baytv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale

/**
 * Welcome screen with two login panels, one showing a device ID and QR code and one with an
 * on-screen digit pad for typing an activation code. While the screen is resumed, a poll is posted
 * to `handler`, and a successful activation also calls `checkPlaylist`, which opens `Profile` once
 * playlists exist.
 */
class WelcomeActivity : BaseActivity() {

    // Activity-level state
    lateinit var btnPhone: TextView
    lateinit var btnRemote: TextView
    lateinit var phoneContent: View
    lateinit var remoteContent: View
    lateinit var keyOne: TextView
    lateinit var inputCode: EditText
    lateinit var txtCodeError: TextView

    /**
     * Keeps the poll that is currently posted so that `cancelPolling` can remove exactly that
     * runnable; it is null when nothing is scheduled.
     */
    var pollTask: DelayedTask? = null
    /**
     * Bound to the main looper, so the posted poll runs on the UI thread, the same thread that
     * updates the views.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Turns true only in `checkPlaylist`, just before the screen starts `Profile` and finishes.
     * Once it is set, `checkPlaylist` returns at once and `activateDevice` no longer switches back
     * to the phone panel.
     */
    var defaultFlag = false
    // The name DelayedTask reads: set once the screen is leaving, so the poll stops reposting.
    val stopped: Boolean get() = defaultFlag
    /**
     * Set while one `checkPlaylist` call is in progress. It is cleared in `finally`, so an early
     * return or an exception never leaves it stuck true.
     */
    var checkingPlaylist = false // 🔥 évite spam

    /**
     * Computed at most once, on the first read in `checkPlaylist`. That value is cast to Boolean
     * and then reused for the life of the activity.
     */
    val playlistState: Lazy<Any?> = lazy(ActionTask(14, this))

    /**
     * One listener instance is shared by both mode buttons.
     */
    val keyListener = KeyHandler(14, this)

    override fun onCreate(savedInstanceState: Bundle?) {

        // Passed to every `DigitKeyListener` together with the value 5.
        val topRowKeys = listOf(
            R.id.key_1,
            R.id.key_2,
            R.id.key_3
        )

        // The ten keys whose click appends their own label to the code field; delete and OK are
        // left out because they have their own click handlers.
        val digitsKeys = listOf(
            R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
            R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_0
        )

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_welcome)

        btnPhone = findViewById(R.id.btnPhone)
        btnRemote = findViewById(R.id.btnRemote)
        phoneContent = findViewById(R.id.phoneContent)
        remoteContent = findViewById(R.id.remoteContent)

        // The pad views are looked up inside `remoteContent`, so these IDs must exist in that
        // sub-layout rather than elsewhere in the activity layout.
        keyOne = remoteContent.findViewById<TextView>(R.id.key_1)
        inputCode = remoteContent.findViewById(R.id.input_email)
        txtCodeError = remoteContent.findViewById(R.id.txtCodeError)

        // Empêcher saisie clavier
        inputCode.isFocusable = false
        // With the field unfocusable, the code can be edited only through the on-screen keys
        // below, not with a system keyboard.
        inputCode.isFocusableInTouchMode = false

        // 🔥 Device ID
        if (IptvRepository.getDeviceId().isBlank()) {
            IptvRepository.deviceId = LifecycleScopes.deviceIdOf(this)
        }

        val txtDeviceId = phoneContent
            .findViewById<TextView>(R.id.txtDeviceId)
        // Safe call, so a layout without `txtDeviceId` simply skips showing the ID.
        txtDeviceId?.text = IptvRepository.getDeviceId()

        val imgQrCode = phoneContent.findViewById<View>(R.id.imgQrCode)
        UiUtils.roundCorners(imgQrCode, 11f)

        val txtTitle = findViewById<TextView>(R.id.txtWelcomeTitle)
        txtTitle.text = UiUtils.localized(
            "Choisissez comment vous connecter",
            "Choose how to log in"
        )
        // Posted so that it runs after the title view has been attached and laid out.
        txtTitle.post(DispatchRunnable(19, this, txtTitle))

        btnPhone.text = UiUtils.localized("Utilisez le téléphone", "Use the phone")
        btnRemote.text = UiUtils.localized("Utilisez la télécommande", "Use the remote control")
        phoneContent.findViewById<TextView>(R.id.txtStep1).text = UiUtils.localized(
            "Scannez ce code à l'aide de votre téléphone ou de votre tablette, ou allez sur\nhttps://cms.novaview.example/my-tv",
            "Scan this code using your phone or tablet, or go to\nhttps://cms.novaview.example/my-tv"
        )
        phoneContent.findViewById<TextView>(R.id.txtStep2).text = UiUtils.localized(
            "Sur votre appareil, allez sur\nhttps://cms.novaview.example/my-tv\net confirmez ce code.",
            "On your device, go to\nhttps://cms.novaview.example/my-tv\nand confirm this code."
        )
        findViewById<TextView>(R.id.txtWelcomeHelp).text = UiUtils.localized(
            "Besoin d'aide pour vous identifier ? Rendez-vous sur https://cms.novaview.example",
            "Need help identifying yourself? Go to https://cms.novaview.example"
        )
        remoteContent.findViewById<TextView>(R.id.key_delete).text =
            UiUtils.localized("SUPPRIMER", "DELETE")
        remoteContent.findViewById<TextView>(R.id.btn_next).text =
            UiUtils.localized("VALIDER", "OK")
        // Fills the status block and key-code line from the current repository state before any
        // registration result arrives.
        updateStatusTexts()
        // 🔥 Clavier

        val numsKeys = listOf(
            R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6,
            R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_delete, R.id.key_0, R.id.btn_next
        )

        // All twelve pad keys get a key listener, including delete and OK, but only the digit keys
        // get the append click handler below.
        numsKeys.forEach {
            remoteContent.findViewById<TextView>(it)
                .setOnKeyListener(DigitKeyListener(it, 5, topRowKeys, this))
        }

        digitsKeys
            .forEach {
                remoteContent.findViewById<TextView>(it).apply {
                    setOnClickListener {
                        // The digit comes from the key's displayed text, so relabelling a key
                        // changes what it types.
                        inputCode.append(text)
                    }
                }
            }

        remoteContent
            .findViewById<TextView>(R.id.key_delete)
            .setOnClickListener {
                val text = inputCode.text
                // Removes the last character only; on an empty field nothing happens.
                if (text.isNotEmpty()) text.delete(
                    text.length - 1,
                    text.length
                )
            }

        remoteContent
            .findViewById<TextView>(R.id.btn_next)
            .setOnClickListener {
                val code = inputCode.text.toString()

                // An empty code is ignored, so no network request is made.
                if (code.isEmpty()) return@setOnClickListener

                LifecycleScopes.scopeOf(this).launch {
                    activateDevice(code)
                }
            }

        // Lets D-pad left and right move focus between the two mode buttons.
        btnPhone.nextFocusRightId = R.id.btnRemote
        btnRemote.nextFocusLeftId = R.id.btnPhone

        btnPhone.setOnClickListener { showPhoneContent() }
        btnRemote.setOnClickListener { showRemoteContent() }

        btnPhone.onFocusChangeListener = FocusListener2(this, 0)
        btnRemote.onFocusChangeListener = FocusListener2(this, 1)

        btnPhone.setOnKeyListener(keyListener)
        btnRemote.setOnKeyListener(keyListener)

        // The phone panel is the one shown first.
        showPhoneContent()

        LifecycleScopes.scopeOf(this).launch(block = WelcomeQrCoroutine(this, null, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also called from `onPause`, so any poll is already gone by the time the activity is
        // destroyed; the second call is harmless because `cancelPolling` tolerates null.
        cancelPolling()
    }

    override fun onPause() {
        super.onPause()
        cancelPolling()
    }

    override fun onResume() {
        super.onResume()
        btnPhone.post(DecorViewPoster(12, this))
        // Removes any earlier poll first, so repeated resumes never leave two polls queued on
        // `handler`.
        cancelPolling()

        pollTask = DelayedTask(1, this)

        // The first poll fires 20000 ms (20 s) after resume.
        handler.postDelayed(pollTask!!, 20000)

        LifecycleScopes.scopeOf(this).launch(block = WelcomeQrCoroutine(this, null, 1))
    }

    /**
     * Idempotent: calling it when no poll is posted does nothing beyond keeping `pollTask` null.
     */
    fun cancelPolling() {
        pollTask?.let { handler.removeCallbacks(it) }
        pollTask = null
    }

    suspend fun checkPlaylist() {

        // Guards against overlapping runs, for example the poll and `activateDevice`, and against
        // running after navigation to `Profile` has started.
        if (checkingPlaylist || defaultFlag) return

        checkingPlaylist = true

        try {
            val status = IptvRepository.registerDevice()

            // Any positive status refreshes the status texts; zero or a negative value leaves them
            // as they are.
            if (status > 0) {
                updateStatusTexts()
            }

            // Only 200 and 202 go on to the playlist check. For example, a 305 updates the texts
            // and then stops here.
            if (status != 200 && status != 202) {
                return
            }

            val playlists = IptvRepository.playlists

            // Navigation needs at least one playlist and a false lazy state; otherwise the method
            // returns and the next poll or activation tries again.
            if (playlists.isEmpty() || playlistState.value as Boolean) return

            // Set before cancelling and navigating, so a poll that has already been posted sees
            // `stopped` and does not repost.
            defaultFlag = true
            cancelPolling()
            IptvRepository.serverPath = "Active"
            // The profile loading runs on the IO dispatcher and is awaited, so `Profile` starts
            // only after it completes.
            withContext(Dispatchers.IO, ProfileLoader2(applicationContext, null, 2))
            startActivity(Intent(this, Profile::class.java))
            finish()

        } catch (e: Exception) {
            // Registration, cast or loading failures are only logged, and the screen stays as it
            // is.
            Log.e("REGISTRE", "Erreur checkplaylist", e)

        } finally {
            checkingPlaylist = false
        }
    }

    fun updateStatusTexts() {
        val txtStatusTitle = phoneContent.findViewById<TextView>(R.id.txtStatusTitle)
        val txtStatusMessage = phoneContent.findViewById<TextView>(R.id.txtWelcomeMessage)
        val txtStatusPrice = phoneContent.findViewById<TextView>(R.id.txtStatusPrice)
        val txtKeyCode = phoneContent.findViewById<TextView>(R.id.txtKeyCode)

        // Show key code below the QR code when available
        txtKeyCode.text = if (IptvRepository.keycode.isBlank()) ""
            else "Key code : ${IptvRepository.keycode}"
        txtKeyCode.visibility = if (IptvRepository.keycode.isBlank()) View.GONE else View.VISIBLE

        var title = ""
        var message = ""
        var price = ""
        var isError = false

        // Status 305 is the only case shown as an error; 204, 300/2022 and 303 each have their own
        // title. Any other value shows only the generic trial message, with no title.
        when (UiUtils.deviceStatus) {
            305 -> {
                title = UiUtils.localized("Appareil bloqué", "Device blocked")
                message = UiUtils.localized(
                    "Cet appareil a été bloqué. Contactez le support sur https://cms.novaview.example.",
                    "This device has been blocked. Contact support at https://cms.novaview.example."
                )
                isError = true
            }
            204 -> {
                title = UiUtils.localized("Votre TV est activée", "Your TV is activated")
                message = UiUtils.localized(
                    "Vous n'avez pas encore de playlist. Ajoutez-la sur cms.novaview.example/my-tv, puis relancez l'application.",
                    "You don't have a playlist yet. Add it at cms.novaview.example/my-tv, then restart the app."
                )
            }
            300, 2022 -> {
                title = UiUtils.localized("Essai gratuit de 7 jours", "7-day free trial")
                message = UiUtils.localized(
                    "Ajoutez votre playlist sur cms.novaview.example/my-tv. Ensuite, 10 € / 110 MAD une seule fois pour garder NOVAVIEW à vie.",
                    "Add your playlist at cms.novaview.example/my-tv. After that, 10 € / 110 MAD once to keep NOVAVIEW for life."
                )
            }
            303 -> {
                title = UiUtils.localized("Votre essai gratuit est terminé", "Your free trial has ended")
                message = UiUtils.localized(
                    "Activez NOVAVIEW à vie avec un seul paiement, sans abonnement. Vos playlists sont conservées. Scannez le QR code pour activer.",
                    "Activate NOVAVIEW for life with a single payment, no subscription. Your playlists are kept. Scan the QR code to activate."
                )
                // Only status 303 fills `price`, so the price line is visible in that case alone.
                price = UiUtils.localized("10 € / 110 MAD · une fois · à vie", "10 € / 110 MAD · one time · for life")
            }
            else -> {
                message = UiUtils.localized(
                    "Essai gratuit de 7 jours, puis 10 € / 110 MAD une seule fois pour garder NOVAVIEW à vie. Sans abonnement.",
                    "7-day free trial, then 10 € / 110 MAD once to keep NOVAVIEW for life. No subscription."
                )
            }
        }

        txtStatusTitle.text = title
        // An empty title, which is the default branch, hides the title view.
        txtStatusTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The colour switches between an error colour and the normal title colour depending on
        // `isError`.
        txtStatusTitle.setTextColor(Color.parseColor(if (isError) "#FF6B6B" else "#FEEE5C"))
        txtStatusMessage.text = message

        txtStatusPrice.text = price
        txtStatusPrice.visibility = if (price.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Shows exactly one panel and marks only its button as selected; `showRemoteContent` is the
     * mirror image.
     */
    fun showPhoneContent() {
        phoneContent.visibility = View.VISIBLE
        remoteContent.visibility = View.GONE
        btnPhone.isSelected = true
        btnRemote.isSelected = false
    }

    fun showRemoteContent() {
        phoneContent.visibility = View.GONE
        remoteContent.visibility = View.VISIBLE
        btnRemote.isSelected = true
        btnPhone.isSelected = false
    }

    suspend fun activateDevice(code: String) {
        // 🔹 Vérifier token
        val token2 = IptvRepository.fetchToken()

        // An empty token stops activation before any request. The error text follows the app
        // language, falling back to the device locale when that is blank; for example, a blank app
        // language on a device set to "fr" gives the French message.
        if (token2.isEmpty()) {
            txtCodeError.text =
                if (IptvRepository.language
                        .ifBlank { java.util.Locale.getDefault().language }
                        .lowercase(java.util.Locale.ROOT).startsWith("fr")
                ) "Connexion impossible. Réessayez."
                else "Connection failed. Try again."
            return
        }

        try {
            // 🔹 Appel API activation (IO thread)
            val response = withContext(
                kotlinx.coroutines.Dispatchers.IO,
                AsyncLoadTask(
                    token2,
                    code,
                    12 // the activation (actifcode) task
                )
            ) as String

            // A body that is not valid JSON throws here and ends in the connection-failed branch
            // below.
            val json = org.json.JSONObject(response)

            val data = json.optJSONObject("data")

            // Success requires a `data` object whose `status` is 200. A missing status defaults to
            // -1, so it is treated as an incorrect code.
            if (data == null || data.optInt("status", -1) != 200) {
                txtCodeError.text =
                    if (IptvRepository.language
                            .ifBlank { java.util.Locale.getDefault().language }
                            .lowercase(java.util.Locale.ROOT).startsWith("fr")
                    ) "Code incorrect"
                    else "Incorrect code"
                return
            }

            inputCode.text.clear()

            // Waits one second after a successful activation before asking the server again for
            // the playlist state.
            kotlinx.coroutines.delay(1000)

            // If a poll is already running `checkPlaylist`, this call returns immediately without
            // waiting for it.
            checkPlaylist()

            // While the screen is not leaving, the user is sent back to the phone panel so the
            // refreshed status texts are visible.
            if(!defaultFlag) showPhoneContent()

        } catch (e: Exception) {
            // Covers network, cast and JSON errors. A null exception message is logged as a fixed
            // fallback text.
            android.util.Log.e("ACTIVATION_ERROR", e.message ?: "Erreur inconnue")

            txtCodeError.text =
                if (IptvRepository.language
                        .ifBlank { java.util.Locale.getDefault().language }
                        .lowercase(java.util.Locale.ROOT).startsWith("fr")
                ) "Connexion impossible. Réessayez."
                else "Connection failed. Try again."
        }
    }

    companion object {

        /**
         * Both constants are compile-time values; `stable` has the same value as `DEFAULT_FLAG`.
         */
        const val DEFAULT_FLAG = 0
        /** KeyHandler reads the default flag under this name. */
        const val stable = DEFAULT_FLAG

    }
}
