package com.bridatia.tv.myandroidtv

// The channel list with an archive that TimeShiftActivity's back button returns to: ShiftActivity.
typealias ChannelsActivity = ShiftActivity
