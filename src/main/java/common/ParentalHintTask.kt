package common

// The parental page's hint load, ParentalHintTask(settings, hint, null, 0): app.tv.LiveCoroutineTask
// task 0 (PIN sync with the backend, then StoreResultJob 1 writes the hint).
typealias ParentalHintTask = app.tv.LiveCoroutineTask
