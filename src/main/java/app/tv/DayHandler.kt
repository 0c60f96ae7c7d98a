package app.tv

// The EPG day list's two handlers (ItemAdapter type 2): the day-select callback and the handler
// that gets each day's inner programme list once its adapter is set.
interface DayHandler : (Any?) -> Any?
