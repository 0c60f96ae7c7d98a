package app.tv

// MovieFragment's language-tab and category callbacks (ProfileLoader2.loadCategories):
// 4 a tab was clicked: focus goes back to the category list; 5 leaving the tabs upwards: the VOD
// menu item; 6 leaving the tabs downwards: the selected category; 7 a category was selected: the
// content list starts at its top.
class MovieCategoryAction(private val fragment: MovieFragment, private val kind: Int) : () -> Any?, CategoryAction {
    override fun invoke(): Any? {
        when (kind) {
            4 -> fragment.restoreFocus()
            5 -> fragment.focusVodMenuItem()
            6 -> fragment.scrollToSelectedCategory()
            else -> fragment.scrollContentToTop()
        }
        return Unit
    }
}
