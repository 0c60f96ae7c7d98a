package app.tv

/** kotlinx FlowCollector under its short name (what LiveCoroutineTask 11 collects a gd1 into). */
typealias ul0 = kotlinx.coroutines.flow.FlowCollector<Any?>
