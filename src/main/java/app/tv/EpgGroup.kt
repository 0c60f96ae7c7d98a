package app.tv

// The broadcasts of one programme title in the catch-up list (TimeShiftActivity.days): the title
// and its programmes in start order.
class EpgGroup(@JvmField val title: String, @JvmField val programs: List<EpgProgram>)
