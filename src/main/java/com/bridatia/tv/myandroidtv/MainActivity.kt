/*
 * Runs the launch screen: in debuggable builds, intent extras can open a test player, show a
 * status dialog or open a preview of WelcomeActivity instead of the normal start. Otherwise it
 * clears the cache directory and plays a bundled intro video, handing the video view, the loading
 * layout and this activity to the prepared, completion and error listeners.
 * checkConnectionAndStart stores the app context and device id in AppConfig and then either
 * launches ProfileLoader2 in the lifecycle scope or shows a "no connection" dialog.
 * showStatusDialog turns a numeric status into a localized title and message.
 */
package com.bridatia.tv.myandroidtv

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import app.tv.AppConfig
import app.tv.AppUtils
import app.tv.BaseActivity
import app.tv.FileUtils
import app.tv.KeyValuePair
import app.tv.LifecycleScopes
import app.tv.ProfileLoader2
import app.tv.UiUtils
import app.tv.ActionTask
import app.tv.ValueProvider
import app.tv.VideoCompletionListener
import app.tv.VideoErrorListener
import app.tv.VideoPreparedListener
import com.Baydeck.Baytv.R
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {

    companion object {
        /** Read by the intro's prepared listener. */
        @JvmField var initialCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Debug-only hooks driven by intent extras
        if (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            // No return follows this branch, so the player opens on top while this activity goes
            // on to load its layout and intro video underneath.
            val bt_play = intent.getStringExtra("bt_play_url")
            if (!bt_play.isNullOrBlank()) {
                startActivity(
                    android.content.Intent(this, EPlayer::class.java)
                        .putExtra("video_url", intent.getStringExtra("bt_play_url"))
                        .putExtra("title", "Essai audio")
                        .putExtra("movie_name", "Essai audio")
                        .putExtra("stream_id", "bt-essai")
                        .putExtra("bt_start", 0L)
                )
            }
        }

        // A status of 0 is also the default for a missing extra, so only a nonzero code takes this
        // branch.
        if (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0 &&
            intent.getIntExtra("bt_show_status", 0) != 0
        ) {
            showStatusDialog(intent.getIntExtra("bt_show_status", 0))
            // Returning here skips setContentView and the intro, so the dialog is shown over an
            // activity with no layout.
            return
        }

        if (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0 &&
            intent.getBooleanExtra("bt_show_login", false)
        ) {
            startActivity(
                android.content.Intent(this, WelcomeActivity::class.java)
                    .putExtra("bt_preview", true)
            )
            // Finishing removes this activity from the back stack, so leaving the preview does not
            // return to the launch screen.
            finish()
            return
        }

        setContentView(R.layout.activity_main)

        try {
            // The cache is emptied on every launch; a failure is only printed, so startup still
            // goes on.
            FileUtils.clearDirectory(cacheDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val videoView = findViewById<VideoView>(R.id.video_launcher)
        val loadingLayout = findViewById<View>(R.id.loading_layout)

        // The loading layout starts hidden while the intro plays; both views go to the completion
        // and error listeners below.
        loadingLayout.visibility = View.GONE
        videoView.visibility = View.VISIBLE

        // The resource URI combines the package name with the raw resource id of the intro video.
        val uri = Uri.parse("android.resource://$packageName/${R.raw.welcome_bay_tv}")
        videoView.setVideoURI(uri)

        videoView.setOnPreparedListener(VideoPreparedListener(videoView))
        videoView.setOnCompletionListener(VideoCompletionListener(videoView, loadingLayout, this))
        videoView.setOnErrorListener(VideoErrorListener(videoView, loadingLayout, this))
    }

    /** Affiche le modal d'erreur approprié selon le code de statut */
    fun showStatusDialog(status: Int) {
        // Several codes share a message: 204, 300 and 2022 give "no playlist", 303 and 400 give
        // "trial ended", and any code not listed, such as 500 or -1, falls through to "connection
        // failed".
        val msg = when (status) {
            204, 300, 2022 -> KeyValuePair(
                UiUtils.localized("Aucune playlist", "No playlist"),
                UiUtils.localized(
                    "Ajoutez une playlist sur cms.novaview.example/account, puis relancez l'application.",
                    "Add a playlist at cms.novaview.example/account, then restart the app."
                )
            )
            305 -> KeyValuePair(
                UiUtils.localized("Appareil bloqué", "Device blocked"),
                UiUtils.localized(
                    "Cet appareil a été bloqué. Contactez votre revendeur.",
                    "This device has been blocked. Contact your reseller."
                )
            )
            303, 400 -> KeyValuePair(
                UiUtils.localized("Essai terminé", "Trial ended"),
                UiUtils.localized(
                    "Votre période d'essai est terminée. Activez NOVAVIEW sur cms.novaview.example/account.",
                    "Your trial period has ended. Activate NOVAVIEW at cms.novaview.example/account."
                )
            )
            else -> KeyValuePair(
                UiUtils.localized("Connexion impossible", "Connection failed"),
                UiUtils.localized(
                    "Le serveur ne répond pas. Vérifiez votre connexion puis réessayez.",
                    "The server is not responding. Check your connection and try again."
                )
            )
        }
        // Key and value are cast to String because KeyValuePair is used here as a title/message
        // pair; ActionTask(7, this) is passed as the dialog's action.
        AppUtils.showMessageDialog(this, msg.key as String, msg.value as String, ActionTask(7, this))
    }

    fun checkConnectionAndStart() {
        // AppConfig is filled in before the network checks, so these values are set even when the
        // device turns out to be offline.
        AppConfig.appContext = applicationContext
        AppConfig.deviceId = LifecycleScopes.deviceId(this)
        AppConfig.getDeviceId()

        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                // Only Wi-Fi, Ethernet or cellular transports count; an active network on any
                // other transport falls through to the dialog.
                val hasTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

                if (hasTransport) {
                    // The network must also report Internet capability
                    var hasInternet = false
                    // The active network is looked up again; hasInternet stays false if that
                    // lookup or its capabilities come back null.
                    val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = manager.activeNetwork
                    if (network != null) {
                        val networkCapabilities = manager.getNetworkCapabilities(network)
                        if (networkCapabilities != null) {
                            hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        }
                    }
                    if (hasInternet) {
                        val scope = LifecycleScopes.scope(this)
                        // The return keeps the dialog below from showing once the loader has been
                        // launched.
                        scope.launch(block = ProfileLoader2(this, null, 3))
                        return
                    }
                }
            }
        }

        // This dialog is reached when any check fails: no active network, no capabilities, none of
        // the three transports, or no Internet capability.
        AppUtils.showMessageDialog(
            this,
            UiUtils.localized("Pas de connexion", "No connection"),
            UiUtils.localized(
                "Aucune connexion Internet ou réseau local. Vérifiez le Wi-Fi ou le câble.",
                "No internet or local network connection. Check Wi-Fi or the cable."
            ),
            ValueProvider(4)
        )
    }
}
