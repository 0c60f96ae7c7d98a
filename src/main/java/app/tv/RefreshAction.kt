/*
 * Starts one of two background probes on a new IO scope: kind 0 starts a latency probe and any
 * other kind a bitrate probe. Before launching, the target shows "…" and refresh is called, so the
 * placeholder appears while the probe runs.
 */
package app.tv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RefreshAction(val kind: Int, val target: ProbeState) : Function1<Callback, Unit> {
    override fun invoke(refresh: Callback) {
        when (kind) {
            0 -> {
                target.element = "…"
                refresh.invoke()
                val cb = TextSetter(target, refresh, 0)
                CoroutineScope(Dispatchers.IO).launch(block = LatencyProbe(cb, null))
            }
            else -> {
                target.element = "…"
                refresh.invoke()
                val cb = TextSetter(target, refresh, 1)
                CoroutineScope(Dispatchers.IO).launch(block = StreamBitrateProbe(cb, null))
            }
        }
        return
    }
}
