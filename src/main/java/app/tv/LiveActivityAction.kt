/*
 * Routes LiveActivity events through one callback whose kind, fixed at construction, picks the
 * branch and the type the argument is cast to. Kind 0 plays a channel or shows its info, kind 1
 * restarts logo loads and moves focus, kind 3 centres a category, kind 4 switches category, and
 * any other kind swaps in a new category list. Branches share state only through the activity's
 * fields, and an argument of the wrong type throws ClassCastException.
 */
package app.tv

import android.view.View
import android.view.ViewGroup

import coil.load

import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager
import com.bridatia.tv.myandroidtv.LiveActivity

// Actions de la LiveActivity : sélection de chaîne, focus et mise à jour des catégories
open class LiveActivityAction(private val activity: LiveActivity, private val kind: Int) : Callback2 {
    override open fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val item = arg as Map<String, Any?>
                // The id is cut at its first dot, so "123.ts" gives "123"; an id without a dot is
                // kept whole, and a missing one gives an empty string, which skips the branch.
                val playId = item["stream_id"]?.toString()?.substringBefore(".") ?: ""
                if (playId.isNotEmpty()) {
                    val url = "${IptvRepository.scheme}://${IptvRepository.host}:${IptvRepository.port}${IptvRepository.livePath}/${IptvRepository.username}/${IptvRepository.password}/$playId"
                    activity.currentChannelId = playId
                    // pendingChannelId makes selection toggle: the first pick of 123 plays it and
                    // stores 123, a second pick shows info and clears it, so a third pick plays
                    // again.
                    if (playId == activity.pendingChannelId) {
                        // Même chaîne sélectionnée une 2e fois → info plein écran
                        activity.showFullscreenInfo(); activity.pendingChannelId = null
                    } else {
                        // Sinon → lecture de la chaîne
                        activity.playUrl(url); activity.pendingChannelId = playId
                    }
                }
            }
            1 -> {
                val newCategoryIndex = arg as Int
                // Relance le chargement des logos encore marqués (tag = URL) sur les chaînes visibles
                for (i in 0 until activity.rvChannels.childCount) {
                    val vh = activity.rvChannels.getChildViewHolder(activity.rvChannels.getChildAt(i)) as? ChannelHolder ?: continue
                    vh.logoView.let { iv ->
                        val url = iv.tag as? String ?: return@let
                        iv.tag = null
                        iv.load(url)
                    }
                }
                activity.selectedChannelIndex = newCategoryIndex
                // The holder exists only while that row is laid out; otherwise the list scrolls to
                // the index instead of focusing it.
                val after = activity.rvChannels.findViewHolderForAdapterPosition(newCategoryIndex)
                if (after != null) {
                    after.itemView.requestFocus()
                } else {
                    activity.scrollToIndex(newCategoryIndex)
                }
            }
            2 -> { // nom sélectionné : aucune action
                arg as String
            }
            3 -> {
                val position = arg as Int
                // Centre la catégorie à la position donnée
                (activity.rvCategories.layoutManager as FixedCenterLayoutManager).scrollItemToCenter(activity.rvCategories, position)
            }
            4 -> {
                // Sélection d'une catégorie : en-tête, liste des chaînes rendue visible puis chargement
                val result = arg as Map<String, Any?>
                val catId = result["category_id"].toString()
                val catName = result["category_name"].toString()
                val isFavCat = result["is_favorite_category"]?.toString()?.toBoolean() ?: false
                val isWatchList = result["is_watch_list"]?.toString()?.toBoolean() ?: false
                activity.watchListMode = isWatchList
                activity.selectedCategoryId = catId
                activity.txtHeaderTitle.text = catName.trim()
                activity.rvChannels.visibility = View.VISIBLE
                activity.rvChannels.alpha = 1f
                activity.rvChannels.isFocusable = true
                activity.rvChannels.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                // Favorites win over the watch list when both flags are set; otherwise the
                // category id drives the load.
                if (isFavCat) activity.loadFavorites(catName) else if (isWatchList) activity.loadWatchList() else activity.loadCategory(catId)
            }
            else -> { // Remplace la liste des catégories en notifiant le minimum de changements
                val newList = arg as List<Map<String, Any?>>
                val adapter = activity.categoryAdapter
                val oldList = adapter.items
                adapter.items = newList
                if (newList.size == oldList.size) {
                    adapter.notifyItemRangeChanged(0, newList.size)
                } else if (newList.size == oldList.size - 1) {
                    // Une seule catégorie retirée : premier index qui diffère
                    val removed = oldList.indices.firstOrNull { it >= newList.size || oldList[it] !== newList[it] } ?: newList.size
                    // Rows are compared by identity: with old [A,B,C,D] and new [A,C,D], index 1
                    // differs, so row 1 is removed and rows 1 to 2 are rebound. Dropping the last
                    // row gives an index equal to the new size and an empty range.
                    adapter.notifyItemRemoved(removed)
                    adapter.notifyItemRangeChanged(removed, newList.size - removed)
                } else {
                    // Any other change in size, growth included, resets the whole adapter.
                    adapter.notifyDataSetChanged()
                }
            }
        }
        return Unit
    }
}
