package app.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import androidx.annotation.RequiresApi
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/** Holds the current network type code (DispatchRunnable 4's codes, media3's C.NETWORK_TYPE_* values) and tells its listeners. */
open class NetworkStatusSink @JvmOverloads constructor(@JvmField val executor: Executor = Executor { it.run() }) {
    @Volatile @JvmField var networkType = 0
    @JvmField val listeners = CopyOnWriteArrayList<(Int) -> Unit>()

    fun updateNetworkType(type: Int) {
        networkType = type
        listeners.forEach { it(type) }
    }
}

/** The connectivity broadcast receiver (DispatchRunnable 3): each broadcast re-reads the network type on the sink's executor. */
class NetworkReceiver(@JvmField val kind: Int, @JvmField val sink: Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (sink as NetworkStatusSink).executor.execute(DispatchRunnable(4, this, context))
    }
}

/** Android 12+: LTE that the display info reports as 5G NSA is sent as 10, plain LTE as 5. */
@RequiresApi(Build.VERSION_CODES.S)
class DisplayInfoCallback(@JvmField val sink: NetworkStatusSink) : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
    override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
        val override = info.overrideNetworkType
        val nrNsa = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
            override == 4 /* NR_NSA_MMWAVE */ ||
            override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED
        sink.updateNetworkType(if (nrNsa) 10 else 5)
    }
}
