package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's state checks and panel actions (LiveChannelChecks) as the Kotlin function its holder
// expects (() -> Boolean, () -> Int, () -> Any?). Kotlin cannot give one class both Callback's
// () -> Any? and () -> T, so the object made is a plain LiveChannelChecks (Java casts still hold)
// typed as () -> T; each kind returns the type its holder reads (kind 1 Boolean, kind 3 Int, ...).
@Suppress("UNCHECKED_CAST", "FunctionName")
fun <T> LiveProvider(activity: LiveActivity, kind: Int): () -> T = LiveChannelChecks(activity, kind) as () -> T
