package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's state checks and panel actions (LiveChannelChecks) as a Kotlin function, so that
// holders typed () -> Boolean / () -> Int take them while Java casts still see LiveChannelChecks.
class LiveProvider<T>(activity: LiveActivity, kind: Int) : LiveChannelChecks(activity, kind), () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = super.invoke() as T
}
