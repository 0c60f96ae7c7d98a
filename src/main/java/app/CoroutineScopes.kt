package app

// ShiftActivity's name for app.tv.LifecycleScopes (lifecycleScope of an activity).
typealias CoroutineScopes = app.tv.LifecycleScopes
