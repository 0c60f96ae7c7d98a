/*
 * Runs one deferred UI step on a SeriesFragment, chosen by the mode passed in, so the fragment can
 * post focus, scroll, selection and loading work onto a view's queue. Modes 5 and 6 scroll the
 * category list to the selected index and then post a new instance: mode 9 after 120 ms, or mode 7
 * on the next pass. This way focus is requested once the scrolled row can be found. Modes 4, 7 and
 * 9, and any unlisted value, focus that row.
 */
package app.tv

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.launch

class CategoryFocusRunnable(
    private val owner: SeriesFragment,
    private val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0, 1, 2 -> {
                owner.setCategoriesPaneVisible()
            }

            3 -> {
                val info = owner.contentDecorations ?: return
                // The id is cut at the first dot, so a value of 12.0 gives "12". A missing id
                // gives an empty string, and then nothing loads.
                val sid = info["series_id"]?.toString()?.substringBefore(".").orEmpty()
                if (sid.isNotBlank()) {
                    owner.currentSeriesId = sid
                    // The previous load is cancelled so that only the latest series request runs.
                    owner.loadJob?.cancel()
                    owner.loadJob = owner.viewLifecycleOwner.lifecycleScope.launch {
                        owner.loadSeriesInfo(sid, info)
                    }
                }
            }

            4, 7, 9 -> {
                val vh = owner.rvCategories.findViewHolderForAdapterPosition(owner.selectedCategoryIndex)
                vh?.itemView?.requestFocus()
            }

            5 -> {
                // Scroll to item first, then focus
                owner.rvCategories.scrollToPosition(owner.selectedCategoryIndex)
                owner.rvCategories.postDelayed(
                    CategoryFocusRunnable(
                        owner,
                        9,
                    ),
                    120L,
                )
            }

            6 -> {
                // Scroll to item first, then focus
                owner.rvCategories.scrollToPosition(owner.selectedCategoryIndex)
                owner.rvCategories.post(
                    CategoryFocusRunnable(
                        owner,
                        7,
                    ),
                )
            }

            8 -> {
                // Skipped until the fragment is resumed and has both an adapter and category
                // names.
                if (!owner.isResumed ||
                    owner.categoryAdapter == null ||
                    owner.categoryNames.isEmpty()
                ) {
                    return
                }

                owner.selectCategory(owner.selectedCategoryIndex)
            }

            10 -> {
                val lm = owner.rvContent.layoutManager as? GridLayoutManager
                val firstVisiblePos = lm?.findFirstVisibleItemPosition() ?: -1
                if (firstVisiblePos != -1) {
                    val firstView = lm?.findViewByPosition(firstVisiblePos)
                    firstView?.requestFocus()
                }
            }

            else -> {
                val vh = owner.rvCategories.findViewHolderForAdapterPosition(owner.selectedCategoryIndex)
                vh?.itemView?.requestFocus()
            }
        }
    }
}
