package app.tv

// MovieFragment's callback is its language tab row (ProfileLoader2.loadCategories builds a LanguageTabs into it)
typealias FragmentUiCallback = LanguageTabs
