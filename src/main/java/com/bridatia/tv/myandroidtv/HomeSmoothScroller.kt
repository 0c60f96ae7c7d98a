package com.bridatia.tv.myandroidtv

// Home's rows scroller: the slow smooth scroller beside it (same constructor and role).
typealias HomeSmoothScroller = SlowSmoothScroller
