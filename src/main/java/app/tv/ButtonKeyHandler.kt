package app.tv

// The keyboard's bottom buttons (4: delete, between the language and OK buttons; 5: OK) are
// DpadKeyHandler's kinds 4 and 5.
typealias ButtonKeyHandler = DpadKeyHandler
