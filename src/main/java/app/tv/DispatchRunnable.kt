/*
 * Runs one of many unrelated UI, network and playback operations on whatever thread executes it,
 * choosing the operation by the integer kind given at construction. Each kind expects particular
 * types for target and argument, and run casts both unchecked, so a mismatch surfaces as a
 * ClassCastException only when the runnable executes. Several branches start further work, such as
 * delayed settings actions, a coroutine task or a network receiver, so one dispatch can begin a
 * sequence of later steps. Any kind without its own branch falls into the final text-fitting
 * branch.
 */
package app.tv

import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.PlaybackStateEvent
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.ui.PlayerView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.NotificationsActivity
import com.bridatia.tv.myandroidtv.Profile
import com.bridatia.tv.myandroidtv.Settings
import com.bridatia.tv.myandroidtv.Settings2
import com.bridatia.tv.myandroidtv.WelcomeActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * DispatchRunnable is a class that implements Runnable interface. It's a generic container
 * for tasks, where the specific operation is determined by the [kind] identifier.
 */
class DispatchRunnable(
    /** An integer identifier indicating the type of action to be performed. */
    val kind: Int,
    /** The object on which the action will be performed. */
    val target: Any?,
    /** An additional argument required for the action. */
    val argument: Any?
) : Runnable {
    /** The form without an argument (CacheOpenAction 9's kind 27). */
    constructor(kind: Int, target: Any?) : this(kind, target, null)

    /**
     * Only kind 4 catches exceptions, so a failing cast or call in any other branch propagates to
     * whatever executes this runnable.
     */
    override fun run() {
        /**
         * run is the execution method from the Runnable interface. The actual logic is encapsulated
         * in the when expression based on the value of [kind].
         */
        when (kind) {
            0 -> {
                /**
                 * report playback event
                 */
                val holder = target as PlaybackHolder
                // The event is passed as is to the holder's session; nothing is recorded locally.
                holder.playbackSession.reportPlaybackStateEvent(argument as PlaybackStateEvent)
            }

            1 -> {
                /**
                 * pass the argument to the consumer
                 */
                @Suppress("UNCHECKED_CAST") val consumer = target as androidx.media3.common.util.Consumer<Any>
                // The !! makes a null argument throw NullPointerException before the consumer sees
                // anything, while the unchecked cast lets any non-null value through to accept.
                consumer.accept(argument!!)
            }

            2 -> {
                /**
                 * apply a gradient to the menu text
                 */
                val textView = target as TextView
                val activity = argument as MenuActivity
                // Horizontal gradient from x = 0 to the view's current width between the two focus
                // colors; CLAMP repeats the edge colors past either end.
                val shader = LinearGradient(
                    0f, 0f,
                    textView.width.toFloat(), 0f,
                    activity.getColor(R.color.bt_focus),
                    activity.getColor(R.color.bt_focus2),
                    Shader.TileMode.CLAMP
                )
                textView.paint.shader = shader
                // Setting a shader on the paint does not redraw the view; invalidate makes the
                // gradient appear.
                textView.invalidate()
            }

            3 -> {
                /**
                 * register a connectivity receiver
                 */
                val sink = target as NetworkStatusSink
                val context = argument as Context
                // The receiver built next is given code 2 and the sink, so connectivity broadcasts
                // reach the sink through it.
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                val networkReceiver = NetworkReceiver(2, sink)
                context.registerReceiver(networkReceiver, filter)
            }

            4 -> {
                val receiver = target as NetworkReceiver
                val context = argument as Context
                val sink = receiver.sink as NetworkStatusSink
                // Also stays 0 when the connectivity service is unavailable.
                var nft = 0
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                if (connectivityManager != null) {
                    try {
                        val info = connectivityManager.activeNetworkInfo
                        // Classifies the active network into an integer code: absent or
                        // disconnected gives 1, Wi-Fi 2, mobile types depend on the radio subtype,
                        // WiMAX 5, Ethernet 7 and any other type 8.
                        nft = when {
                            info == null || !info.isConnected -> 1
                            info.type == ConnectivityManager.TYPE_WIFI -> 2
                            info.type == ConnectivityManager.TYPE_MOBILE ||
                                info.type == ConnectivityManager.TYPE_MOBILE_DUN ||
                                info.type == ConnectivityManager.TYPE_MOBILE_HIPRI -> when (info.subtype) {
                                // For mobile networks: GPRS or EDGE give 3, the group below 4, LTE
                                // 5, IWLAN 2 like Wi-Fi, NR as described next, and any other
                                // subtype 6.
                                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE ->
                                    3
                                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                                TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B,
                                TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
                                TelephonyManager.NETWORK_TYPE_TD_SCDMA ->
                                    4
                                TelephonyManager.NETWORK_TYPE_LTE -> 5
                                TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                                // NR gives 9 only on API 29 and later; on older releases it yields
                                // 0, the same code as an unreadable state.
                                TelephonyManager.NETWORK_TYPE_NR ->
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 9 else 0
                                else -> 6
                            }
                            info.type == ConnectivityManager.TYPE_WIMAX -> 5
                            info.type == ConnectivityManager.TYPE_ETHERNET -> 7
                            else -> 8
                        }
                    } catch (e: SecurityException) {
                        // Network state not readable: reported as unknown (0)
                    }
                }
                // The else belongs to this combined test: any code other than 5, or code 5 below
                // API 31, goes straight to the sink. Example: an LTE or WiMAX network on API 31 or
                // later yields 5 and takes the telephony path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && nft == 5) {
                    // A RuntimeException from the telephony calls falls back to reporting 5 to the
                    // sink directly.
                    try {
                        // Android 12+ (API 31+) via TelephonyCallback
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val cb = DisplayInfoCallback(sink)
                        tm.registerTelephonyCallback(sink.executor, cb)
                        tm.unregisterTelephonyCallback(cb)
                    } catch (e: RuntimeException) { sink.updateNetworkType(5) }
                }

                else {
                    sink.updateNetworkType(nft)
                }

            }
            5 -> {
                val item = target as NotificationItem
                val activity = argument as NotificationsActivity
                val id = item.messageId
                // Hidden items skip all read bookkeeping, but the selected row is still refreshed
                // below.
                if (!MessageCenter.isHidden(item)) {

                    MessageCenter.readIds.add(id)
                    // The id is recorded and persisted before the request is posted, so the local
                    // read state does not wait on the request.
                    MessageCenter.saveMessages()
                    // Sends the pair e=read plus the message id, with DelayedAction(6) as the
                    // result handler.
                    MessageCenter.postRequest(
                        ListFactory.mapOfPairs(
                            KeyValuePair("e", "read"),
                            KeyValuePair("id", id)
                        ), onResult = DelayedAction(6))
                    val callback = MessageCenter.onChangedCallback
                    // Listeners set through onChangedCallback, such as kind 27 below, are notified
                    // only for items that were not hidden.
                    callback?.invoke()
                }
                // Refreshes just the selected row; if no adapter is set, nothing happens.
                activity.recyclerView.adapter?.notifyItemChanged(activity.selectedIndex)

            }

            // If the player view has no exo_image child, the bitmap is dropped without error.
            6 -> {
                (target as PlayerView).findViewById<android.widget.ImageView>(androidx.media3.ui.R.id.exo_image)?.setImageBitmap(argument as Bitmap)
            }

            7 -> {
                (target as Profile).apply {
                    val captionPair = argument as KeyValuePair
                    val captionText = captionPair.value as CharSequence

                    captionTitle.text = captionText
                    // Fades the caption box to full opacity over 1000 ms, starting from whatever
                    // alpha it currently has.
                    captionBox.animate().alpha(1.0f).setDuration(1000).start()

                }
            }

            8 -> {
                (target as MediaSource).setSource(argument as SeekableSource)

            }

            9 -> {
                (target as Context2).applyTypeface(argument as Typeface)
            }

            10 -> {
                val fragment = target as SeriesFragment
                val url = argument as String
                // Only acts if the fragment still shows this URL; a request for a preview that has
                // since changed is dropped, so late callbacks start no stale work.
                if (fragment.currentPreviewUrl == url) {
                    val scope = LifecycleScopes.scopeOf(fragment.l())
                    // Launches the task built with kind 13 in the scope from LifecycleScopes; run
                    // returns without waiting for it.
                    scope.launch(
                        block =
                            LiveCoroutineTask(fragment, url, null, kind = 13)
                    )
                }
            }

            11 -> {
                val tv = target as TextView
                val activity = argument as Settings
                // Focus moves first; the settings action with code 5 then runs 150 ms later
                // through the view's message queue.
                tv.requestFocus()
                tv.postDelayed(SettingsAction(activity, 5), 150)
            }

            12 -> {
                // The button is read from the ref when run executes, not when the runnable was
                // built, so a later reassignment of the ref is seen here.
                val btnRef = target as Ref.ObjectRef<*>
                val activity = argument as Settings
                (btnRef.element as View).requestFocus()
                (btnRef.element as View).postDelayed(SettingsAction(activity, 8), 200)
            }

            13 -> {
                val btnRef = target as Ref.ObjectRef<*>
                // Same pattern as kind 12, but for Settings2, with DelayedAction2 code 4 after 200
                // ms.
                val activity = argument as Settings2
                (btnRef.element as View).requestFocus()
                (btnRef.element as View).postDelayed(DelayedAction2(activity, 4), 200)
            }

            14 -> {
                val holder = target as TextureHolder
                val texture = argument as SurfaceTexture

                val oldTexture = holder.surfaceTexture
                val oldSurface = holder.surface

                // The new surface is stored and handed to every session before the old texture and
                // surface are released, so no session is left holding only a released surface.
                val newSurface = Surface(texture)
                holder.surfaceTexture = texture
                holder.surface = newSurface

                holder.sessions.forEach { session ->
                    session.onVideoSurfaceCreated(newSurface)
                }

                // On the first texture both old values are null and nothing is released.
                oldTexture?.release()
                oldSurface?.release()
            }

            15 -> {
                val handler = target as VideoRendererEventListener.EventDispatcher
                val event = argument as SessionEvent
                // Kinds 15 to 18 each forward one renderer event to the dispatcher; this runnable
                // only decides the thread they run on.
                handler.enabled(event)

            }

            16 -> {
                val handler = target as VideoRendererEventListener.EventDispatcher
                val state = argument as VideoSize
                handler.videoSizeChanged(state)

            }

            17 -> {
                val handler = target as VideoRendererEventListener.EventDispatcher
                val error = argument as Exception
                handler.videoCodecError(error)

            }

            18 -> {
                val handler = target as VideoRendererEventListener.EventDispatcher
                val techMeta = argument as String
                handler.decoderReleased(techMeta)
            }

            27 -> {
                // MessageCenter's change callback while the notifications screen is resumed
                // (CacheOpenAction 9): the list is rebuilt, keeping the selection where it was.
                (target as NotificationsActivity).refreshList(false)
            }

            else -> {
                val activity = target as WelcomeActivity
                val text = argument as TextView

                // Example: a 1920-pixel-wide display gives maxWidth 1344.
                val maxWidth = (activity.resources.displayMetrics.widthPixels * 0.7f).toInt()
                // 25 is only the starting counter and is never applied: the first check measures
                // the text at its current size, and the first shrink sets 24sp.
                var size = 25f
                // Shrink the text until it fits 70% of the screen width, down to 14sp
                while (text.paint.measureText(text.text.toString()) > maxWidth && size > 14f) {
                    // Because of the pre-decrement there are at most 11 steps, 24sp down to 14sp;
                    // the loop stops once the text fits or 14sp is reached, even if it is still
                    // too wide.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, --size)
                }
            }
        }
    }
}
