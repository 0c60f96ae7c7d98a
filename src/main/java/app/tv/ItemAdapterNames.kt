package app.tv

// ItemAdapter's other names for classes that exist: the settings menus' callback is ActionFunction
// (Settings2 passes ActionFunction(12, ...)); the type-1 picker row has the type-0 row's views; the
// series poster cell is the film poster cell; series suggestions are text rows like the film ones;
// an EPG day's programme list is ContentListAdapter's (list, DayHandler) form; the profile keys are
// AppConfig's accountKey/profileKey.
typealias MenuSelectHandler = ActionFunction
typealias ItemViewHolder2 = ItemViewHolder
typealias SeriesKeyHolder = PosterHolder
typealias SeriesHistoryHolder = TextViewHolder2
typealias DayProgramAdapter = ContentListAdapter
typealias ProfileState = AppConfig
