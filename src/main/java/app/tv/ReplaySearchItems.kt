package app.tv

import java.util.Date

// ReplaySearchItem (a Java class) under the named-argument form SearchTimeshiftActivity uses:
// startTime and endTime are its startDate and endDate.
private typealias JavaReplaySearchItem = ReplaySearchItem

fun ReplaySearchItem(
    title: String,
    description: String,
    start: String,
    end: String,
    durationLabel: CharSequence,
    startTime: Date,
    endTime: Date,
): ReplaySearchItem = JavaReplaySearchItem(title, description, start, end, durationLabel.toString(), startTime, endTime)
