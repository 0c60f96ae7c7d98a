package app.tv

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/** Edge-to-edge drawing for a screen; hands on to androidx.activity's enableEdgeToEdge. */
object EdgeToEdgeSetup {
    @JvmStatic
    fun enable(activity: ComponentActivity) {
        activity.enableEdgeToEdge()
    }
}
