package app.tv

/** androidx LifecycleOwner under a local name (the owner a Listener2 is told about). */
typealias LifecycleOwner2 = androidx.lifecycle.LifecycleOwner
